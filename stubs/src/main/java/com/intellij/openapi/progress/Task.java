// Stand-in for IntelliJ IDEA: a task with progress; a modal one runs to its end before queue() returns.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

public abstract class Task {
    public abstract void run(ProgressIndicator indicator);

    public abstract void queue();

    public abstract static class Modal extends Task {
        protected Modal(Project project, String title, boolean canBeCancelled) {
        }

        @Override
        public void queue() {
            // Runs in the calling thread with no progress dialog; the title and cancel flag go
            // unused.
            run(new ProgressIndicator() { });
        }
    }
}
