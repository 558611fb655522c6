// Stand-in for IntelliJ IDEA: chooses elements of a tree.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

public interface PsiElementFilter {
    boolean isAccepted(PsiElement element);
}
