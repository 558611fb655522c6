// Stand-in for IntelliJ IDEA: facts about elements.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;

public final class PsiUtil {
    private PsiUtil() {
    }

    /** A class within another one that is not static, so its constructors take the outer instance first. */
    public static boolean isInnerClass(PsiClass aClass) {
        // Local classes also count as inner here, unlike IntelliJ, where a local class has no
        // containing class.
        return !aClass.hasModifierProperty("static") && aClass.getParent() instanceof PsiClass;
    }
}
