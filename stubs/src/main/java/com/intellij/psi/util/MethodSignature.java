// Stand-in for IntelliJ IDEA: the signature of a method.
package com.intellij.psi.util;

import com.intellij.psi.PsiType;

public interface MethodSignature {
    PsiType[] getParameterTypes();
}
