// Stand-in for IntelliJ IDEA: an array type.
package com.intellij.psi;

import javax.lang.model.type.ArrayType;
import javax.lang.model.type.TypeMirror;

public class PsiArrayType extends PsiType {
    PsiArrayType(JavaPsiFacade facade, TypeMirror type) {
        super(facade, type);
    }

    public PsiType getComponentType() {
        return facade.toType(((ArrayType) type).getComponentType());
    }
}
