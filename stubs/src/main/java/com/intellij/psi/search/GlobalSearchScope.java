// Stand-in for IntelliJ IDEA: where a class is looked for; the stand-in always looks everywhere.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;

public final class GlobalSearchScope {
    private GlobalSearchScope() {
    }

    /**
     * The project is ignored here.
     */
    public static GlobalSearchScope allScope(Project project) {
        return new GlobalSearchScope();
    }
}
