// Stand-in for IntelliJ IDEA: a type, named as the compiler names it.
package com.intellij.psi;

import javax.lang.model.type.TypeMirror;

public class PsiType {
    final JavaPsiFacade facade;
    final TypeMirror type;

    PsiType(JavaPsiFacade facade, TypeMirror type) {
        this.facade = facade;
        this.type = type;
    }

    public boolean equalsToText(String text) {
        return type.toString().equals(text);
    }
}
