// Stand-in for IntelliJ IDEA: the source roots and class path of a project.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.util.PathsList;

import java.io.File;

public class OrderEnumerator {
    private final Project project;

    private OrderEnumerator(Project project) {
        this.project = project;
    }

    public static OrderEnumerator orderEntries(Project project) {
        return new OrderEnumerator(project);
    }

    /**
     * Always the single folder src under the base path; IntelliJ IDEA collects the modules' source
     * roots.
     */
    public PathsList getSourcePathsList() {
        return new PathsList(new File(project.getBasePath(), "src").getPath());
    }

    public PathsList getPathsList() {
        return new PathsList(new File(project.getBasePath(), "out").getPath());
    }
}
