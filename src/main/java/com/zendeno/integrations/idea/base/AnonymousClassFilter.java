/*
 * Accepts only those anonymous classes whose nearest enclosing class is the given one, so an
 * anonymous class nested inside another anonymous class is left out. The navigation handler passes
 * it to a tree walk to number anonymous classes in source order.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;

class AnonymousClassFilter implements PsiElementFilter {

    final PsiClass enclosingClass;
    final ClassNavigationHandler handler;

    AnonymousClassFilter(ClassNavigationHandler classNavigationHandler, PsiClass psiClass) {
        handler = classNavigationHandler;
        enclosingClass = psiClass;
    }

    public boolean isAccepted(PsiElement psiElement) {
        // getParentOfType starts above the element itself, so the anonymous class never counts as
        // its own enclosing class.
        return (psiElement instanceof PsiAnonymousClass) && enclosingClass.equals(PsiTreeUtil.getParentOfType(psiElement, PsiClass.class));
    }
}
