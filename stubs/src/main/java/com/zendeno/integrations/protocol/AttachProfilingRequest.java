// Stand-in for the ZendeNo integration library: the IDE asks the profiler to profile a project.
package com.zendeno.integrations.protocol;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;

public class AttachProfilingRequest implements Serializable {
    private final boolean option;
    private final String projectName;
    private final File[] sourceRoots;
    private final File[] classPath;
    private final String sessionName;

    public AttachProfilingRequest(boolean option, String projectName, File[] sourceRoots, File[] classPath,
                                  String sessionName) {
        this.option = option;
        this.projectName = projectName;
        this.sourceRoots = sourceRoots;
        this.classPath = classPath;
        this.sessionName = sessionName;
    }

    @Override
    public String toString() {
        return "option=" + option + " project=" + projectName + " sources=" + Arrays.toString(sourceRoots)
            + " classes=" + Arrays.toString(classPath) + " session=" + sessionName;
    }
}
