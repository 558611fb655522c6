// Stand-in for IntelliJ IDEA: an initializer block of a class.
package com.intellij.psi;

import com.sun.source.util.TreePath;

public class PsiClassInitializer extends PsiMember {
    PsiClassInitializer(JavaPsiFacade facade, TreePath path) {
        super(facade, null, path);
    }
}
