// Stand-in for IntelliJ IDEA: something that can be opened in the editor.
package com.intellij.pom;

/**
 * IntelliJ IDEA's Navigatable also declares canNavigateToSource.
 */
public interface Navigatable {
    boolean canNavigate();

    void navigate(boolean requestFocus);
}
