// Stand-in for IntelliJ IDEA: a substitution of type parameters; only the empty one.
package com.intellij.psi;

public final class PsiSubstitutor {
    public static final PsiSubstitutor EMPTY = new PsiSubstitutor();

    private PsiSubstitutor() {
    }
}
