// Stand-in for IntelliJ IDEA: a class of the compiler's model (JavaPsiFacade).
package com.intellij.psi;

import com.sun.source.tree.ClassTree;
import com.sun.source.tree.Tree;
import com.sun.source.util.TreePath;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;

public class PsiClass extends PsiMember {
    PsiClass(JavaPsiFacade facade, TypeElement element) {
        super(facade, element, facade.trees.getPath(element));
    }

    public String getQualifiedName() {
        String name = ((TypeElement) element).getQualifiedName().toString();
        return name.isEmpty() ? null : name;
    }

    public PsiClass getSuperClass() {
        return facade.toClass(((TypeElement) element).getSuperclass());
    }

    public PsiClass findInnerClassByName(String name, boolean checkBases) {
        List<Element> classes = members(e -> (e.getKind().isClass() || e.getKind().isInterface())
            && e.getSimpleName().contentEquals(name), checkBases);
        return classes.isEmpty() ? null : facade.toClass(classes.get(0));
    }

    public PsiMethod[] findMethodsByName(String name, boolean checkBases) {
        return methods(e -> e.getKind() == ElementKind.METHOD && e.getSimpleName().contentEquals(name), checkBases);
    }

    public PsiMethod[] getConstructors() {
        return methods(e -> e.getKind() == ElementKind.CONSTRUCTOR, false);
    }

    public PsiClassInitializer[] getInitializers() {
        return path == null ? new PsiClassInitializer[0] : ((ClassTree) path.getLeaf()).getMembers().stream()
            .filter(member -> member.getKind() == Tree.Kind.BLOCK)
            .map(block -> new PsiClassInitializer(facade, new TreePath(path, block)))
            .toArray(PsiClassInitializer[]::new);
    }

    private PsiMethod[] methods(Predicate<Element> filter, boolean checkBases) {
        return members(filter, checkBases).stream()
            .map(method -> new PsiMethod(facade, (ExecutableElement) method)).toArray(PsiMethod[]::new);
    }

    private List<Element> members(Predicate<Element> filter, boolean checkBases) {
        List<Element> found = new ArrayList<>();
        // Only the superclass chain is searched here, never implemented interfaces, unlike
        // IntelliJ, whose checkBases also searches interfaces.
        for (PsiClass owner = this; owner != null; owner = checkBases ? owner.getSuperClass() : null) {
            for (Element member : owner.element.getEnclosedElements()) {
                if (filter.test(member)) {
                    found.add(member);
                }
            }
        }
        return found;
    }
}
