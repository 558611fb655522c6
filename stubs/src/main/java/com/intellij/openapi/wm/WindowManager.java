// Stand-in for IntelliJ IDEA: the windows of open projects.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import java.awt.Window;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WindowManager {
    private static final WindowManager INSTANCE = new WindowManager();
    private final Map<Project, Window> frames = new ConcurrentHashMap<>();

    public static WindowManager getInstance() {
        return INSTANCE;
    }

    public void setFrame(Project project, Window frame) {
        frames.put(project, frame);
    }

    public Window suggestParentWindow(Project project) {
        // A null project, or one with no frame set, gives null in this stub, while IntelliJ IDEA
        // falls back to a focused window.
        return project == null ? null : frames.get(project);
    }
}
