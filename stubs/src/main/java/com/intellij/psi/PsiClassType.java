// Stand-in for IntelliJ IDEA: a class type, generic or not.
package com.intellij.psi;

import javax.lang.model.type.TypeMirror;

public class PsiClassType extends PsiType {
    PsiClassType(JavaPsiFacade facade, TypeMirror type) {
        super(facade, type);
    }

    public ClassResolveResult resolveGenerics() {
        return () -> facade.toClass(type);
    }

    public interface ClassResolveResult {
        PsiClass getElement();
    }
}
