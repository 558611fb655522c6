// Stand-in for IntelliJ IDEA: a method or constructor of the compiler's model (JavaPsiFacade).
package com.intellij.psi;

import com.intellij.psi.util.MethodSignature;

import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;

public class PsiMethod extends PsiMember {
    PsiMethod(JavaPsiFacade facade, ExecutableElement element) {
        super(facade, element, facade.trees.getPath(element));
    }

    public boolean isConstructor() {
        return element.getKind() == ElementKind.CONSTRUCTOR;
    }

    /**
     * The substitutor is ignored here, unlike IntelliJ, which substitutes type parameters.
     */
    public MethodSignature getSignature(PsiSubstitutor substitutor) {
        PsiType[] types = ((ExecutableElement) element).getParameters().stream()
            .map(parameter -> facade.toType(parameter.asType())).toArray(PsiType[]::new);
        return () -> types;
    }
}
