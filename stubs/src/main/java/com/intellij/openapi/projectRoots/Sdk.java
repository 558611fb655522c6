// Stand-in for IntelliJ IDEA: the JDK of a project.
package com.intellij.openapi.projectRoots;

public interface Sdk {
    String getHomePath();
}
