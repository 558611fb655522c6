// Stand-in for IntelliJ IDEA: an open project, a folder whose src/ is the source root and out/ the class path.
package com.intellij.openapi.project;

import java.io.File;

/**
 * A class here, while IntelliJ IDEA's Project is an interface.
 */
public class Project {
    private final File baseDir;
    private boolean disposed;

    public Project(File baseDir) {
        this.baseDir = baseDir.toPath().toAbsolutePath().normalize().toFile();
    }

    public String getName() {
        return baseDir.getName();
    }

    public String getBasePath() {
        return baseDir.getPath();
    }

    public String getLocationHash() {
        return getName() + Integer.toHexString(getBasePath().hashCode());
    }

    public boolean isOpen() {
        return !disposed;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        disposed = true;
    }
}
