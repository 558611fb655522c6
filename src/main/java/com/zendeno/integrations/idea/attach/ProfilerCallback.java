/*
 * A profiling session tied to a project, using the project's location hash as its id. start() does
 * nothing, and the session counts as expired once the project is disposed.
 */
package com.zendeno.integrations.idea.attach;

import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.base.ProfilingSession;

import org.jetbrains.annotations.NotNull;

class ProfilerCallback extends ProfilingSession {
    ProfilerCallback(@NotNull Project project) {
        super(project.getLocationHash(), project);
    }

    @Override
    protected void start() {
    }

    @Override
    protected boolean isExpired() {
        return getProject().isDisposed();
    }
}
