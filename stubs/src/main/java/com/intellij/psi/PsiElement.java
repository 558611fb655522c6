// Stand-in for IntelliJ IDEA: an element of a Java program in the compiler's model (JavaPsiFacade). Its tree holds
// the classes alone; navigating prints the element's file:line and remembers it in `navigated`.
package com.intellij.psi;

import com.intellij.pom.Navigatable;
import com.sun.source.tree.BlockTree;
import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.util.TreePath;
import com.sun.source.util.TreePathScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.lang.model.element.Element;
import javax.lang.model.element.Modifier;

public abstract class PsiElement implements Navigatable {
    public static volatile String navigated;
    final JavaPsiFacade facade;
    /** The compiler's element; null for a class initializer. */
    final Element element;
    /** Where the element stands in the sources; null without source. */
    final TreePath path;

    PsiElement(JavaPsiFacade facade, Element element, TreePath path) {
        this.facade = facade;
        this.element = element;
        this.path = path;
    }

    public PsiElement getParent() {
        // Only an enclosing class counts as a parent here, so a top-level class gives null, unlike
        // IntelliJ, which returns the file.
        for (TreePath parent = path == null ? null : path.getParentPath(); parent != null; parent = parent.getParentPath()) {
            if (parent.getLeaf() instanceof ClassTree) {
                return facade.toClass(facade.trees.getElement(parent));
            }
        }
        return null;
    }

    public PsiElement[] getChildren() {
        List<PsiElement> children = new ArrayList<>();
        if (path != null) {
            // Only nested class declarations become children here, unlike IntelliJ, where every
            // child element appears.
            new TreePathScanner<Void, Void>() {
                @Override
                public Void visitClass(ClassTree tree, Void unused) {
                    if (tree == path.getLeaf()) {
                        return super.visitClass(tree, unused);
                    }
                    children.add(facade.toClass(facade.trees.getElement(getCurrentPath())));
                    return null;
                }
            }.scan(path, null);
        }
        return children.toArray(new PsiElement[0]);
    }

    public boolean hasModifierProperty(String name) {
        Set<Modifier> modifiers = element != null ? element.getModifiers()
            : ((BlockTree) path.getLeaf()).isStatic() ? Set.of(Modifier.STATIC) : Set.of();
        // "packageLocal" never matches here, unlike IntelliJ, where package-private members have
        // it.
        return modifiers.stream().anyMatch(modifier -> modifier.toString().equals(name));
    }

    @Override
    public boolean canNavigate() {
        return path != null;
    }

    @Override
    public void navigate(boolean requestFocus) {
        CompilationUnitTree unit = path.getCompilationUnit();
        long position = facade.trees.getSourcePositions().getStartPosition(unit, path.getLeaf());
        navigated = new File(unit.getSourceFile().toUri()).getPath() + ':' + unit.getLineMap().getLineNumber(position);
        System.out.println(navigated);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PsiElement && key().equals(((PsiElement) other).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    private Object key() {
        return element != null ? element : path.getLeaf();
    }
}
