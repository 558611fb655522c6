// Stand-in for IntelliJ IDEA: finds classes of a project. Its model is the JDK compiler's, built from the
// project's sources against its class path; classes of the JDK resolve too, without source.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.psi.search.GlobalSearchScope;
import com.sun.source.util.JavacTask;
import com.sun.source.util.Trees;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.lang.model.element.Element;
import javax.lang.model.element.NestingKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.Elements;
import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class JavaPsiFacade {
    /**
     * One facade per project, kept for good; the model is never rebuilt, so later source edits go
     * unseen, whereas IntelliJ IDEA's PSI follows changes.
     */
    private static final Map<Project, JavaPsiFacade> FACADES = new HashMap<>();
    final Trees trees;
    private final Elements elements;

    private JavaPsiFacade(Project project) {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        StandardJavaFileManager files = compiler.getStandardFileManager(null, null, null);
        OrderEnumerator roots = OrderEnumerator.orderEntries(project);
        List<File> sources = new ArrayList<>();
        try {
            for (String root : roots.getSourcePathsList().getPathList()) {
                if (Files.isDirectory(Paths.get(root))) {
                    try (Stream<Path> walk = Files.walk(Paths.get(root))) {
                        walk.filter(p -> p.toString().endsWith(".java")).forEach(p -> sources.add(p.toFile()));
                    }
                }
            }
            // Diagnostics are dropped and annotation processing is off, so sources that fail to
            // compile still give a partial model without any error.
            JavacTask task = (JavacTask) compiler.getTask(null, files, diagnostic -> { },
                Arrays.asList("-proc:none", "-cp", String.join(File.pathSeparator, roots.getPathsList().getPathList())),
                null, files.getJavaFileObjectsFromFiles(sources));
            task.analyze();
            trees = Trees.instance(task);
            elements = task.getElements();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized JavaPsiFacade getInstance(Project project) {
        return FACADES.computeIfAbsent(project, JavaPsiFacade::new);
    }

    /**
     * The scope is ignored: any type the compiler sees, JDK classes included, is found.
     */
    public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
        TypeElement type = elements.getTypeElement(qualifiedName);
        return type == null ? null : toClass(type);
    }

    PsiClass toClass(Element element) {
        TypeElement type = (TypeElement) element;
        return type.getNestingKind() == NestingKind.ANONYMOUS ? new PsiAnonymousClass(this, type) : new PsiClass(this, type);
    }

    PsiClass toClass(TypeMirror type) {
        return type.getKind() == TypeKind.DECLARED ? toClass(((DeclaredType) type).asElement()) : null;
    }

    PsiType toType(TypeMirror type) {
        if (type.getKind() == TypeKind.ARRAY) {
            return new PsiArrayType(this, type);
        }
        return type.getKind() == TypeKind.DECLARED ? new PsiClassType(this, type) : new PsiType(this, type);
    }
}
