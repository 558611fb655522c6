package com.zendeno.integrations.idea.base;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * A profiling session identified by a request id and bound to a project.
 */
public abstract class ProfilingSession {

    private final String requestId;
    private final Project project;
    // Shared flag checked by the loops in this package to stop early
    public static boolean abortRequested;

    protected ProfilingSession(@NotNull String requestId, @NotNull Project project) {
        this.requestId = requestId;
        this.project = project;
    }

    @NotNull
    String getRequestId() {
        return requestId;
    }

    @NotNull
    protected Project getProject() {
        return project;
    }

    /**
     * Take any necessary actions to start the session
     */
    protected abstract void start();

    /**
     * @return true if this session can be dropped from the registry
     */
    protected abstract boolean isExpired();
}
