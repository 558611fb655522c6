// Stand-in for IntelliJ IDEA: walks the tree of elements.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public final class PsiTreeUtil {
    private PsiTreeUtil() {
    }

    public static PsiElement[] collectElements(PsiElement element, PsiElementFilter filter) {
        List<PsiElement> found = new ArrayList<>();
        collect(element, filter, found);
        return found.toArray(new PsiElement[0]);
    }

    private static void collect(PsiElement element, PsiElementFilter filter, List<PsiElement> found) {
        if (filter.isAccepted(element)) {
            found.add(element);
        }
        // Only classes are visited, since getChildren gives only nested classes, unlike IntelliJ,
        // which walks every element.
        for (PsiElement child : element.getChildren()) {
            collect(child, filter, found);
        }
    }

    public static <T extends PsiElement> T getParentOfType(PsiElement element, Class<T> aClass) {
        for (PsiElement parent = element.getParent(); parent != null; parent = parent.getParent()) {
            if (aClass.isInstance(parent)) {
                return aClass.cast(parent);
            }
        }
        return null;
    }
}
