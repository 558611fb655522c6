/*
 * Wraps a modal background task so that it can be handed to code expecting a Runnable. When run,
 * it only queues the task, which then runs under its own progress dialog.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.progress.Task;

class ModalTaskRunnable implements Runnable {

    final Task.Modal modalTask;
    final TemplateCache cache;

    ModalTaskRunnable(TemplateCache templateCache, Task.Modal modalTask) {
        cache = templateCache;
        this.modalTask = modalTask;
    }

    @Override
    public void run() {
        modalTask.queue();
    }
}
