// Stand-in for IntelliJ IDEA: an anonymous class.
package com.intellij.psi;

import javax.lang.model.element.TypeElement;

public class PsiAnonymousClass extends PsiClass {
    PsiAnonymousClass(JavaPsiFacade facade, TypeElement element) {
        super(facade, element);
    }
}
