// Stand-in for IntelliJ IDEA: a class, method or initializer.
package com.intellij.psi;

import com.sun.source.util.TreePath;

import javax.lang.model.element.Element;

public class PsiMember extends PsiElement {
    PsiMember(JavaPsiFacade facade, Element element, TreePath path) {
        super(facade, element, path);
    }
}
