// Stand-in for IntelliJ IDEA: a list of paths.
package com.intellij.util;

import java.util.Arrays;
import java.util.List;

public class PathsList {
    private final List<String> paths;

    public PathsList(String... paths) {
        this.paths = Arrays.asList(paths);
    }

    public List<String> getPathList() {
        return paths;
    }
}
