/*
 * Resolves a profiler navigation request to a class and, where possible, a member, then lets
 * NavigateComputable open it in the editor. navigateTo finds the session by request id and runs
 * the lookup inside a read action. The class is resolved from the package and binary name, falling
 * back to a search part by part for nested and anonymous classes. The member search then walks up
 * the superclass chain, matching method names and parameter type names against PSI signatures.
 * Most loops read the shared ProfilingSession.abortRequested flag once at entry and stop early
 * when it is set.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassInitializer;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.zendeno.integrations.protocol.NavigationHandler;
import com.zendeno.integrations.protocol.NavigationRequest;

import org.jetbrains.annotations.Nullable;

/**
 * Handles a {@link com.zendeno.integrations.protocol.NavigationRequest} from a profiling agent
 * and finds the source position.
 *
 */
class ClassNavigationHandler implements NavigationHandler {

    private final SessionRegistry registry;

    ClassNavigationHandler(SessionRegistry registry) {
        this.registry = registry;
    }

    /**
     * Always reports availability; nothing is checked.
     */
    boolean isAvailable() {
        return true;
    }

    @Override
    public boolean navigateTo(NavigationRequest navigationRequest) {
        // An unknown request id yields no session, and the request is rejected with false.
        ProfilingSession session = registry.findSession(navigationRequest.getProfilingRequestId());
        return session != null && navigateInRead(session.getProject(), navigationRequest);
    }

    private boolean navigateInRead(final Project project, final NavigationRequest navigationRequest) {
        // PSI may only be read under a read lock. The result is the computable's answer, which is
        // true only once navigation has been scheduled.
        return ApplicationManager.getApplication().runReadAction(new NavigateComputable(this, project, navigationRequest));
    }

    private PsiClass findTargetClass(Project project, NavigationRequest navigationRequest) {
        String className = navigationRequest.getClassName();
        if (!StringUtil.isEmpty(navigationRequest.getPackageName())) {
            // For example, package "a.b" and class "Outer$Inner" give "a.b.Outer$Inner".
            className = navigationRequest.getPackageName() + '.' + className;
        }
        // The first attempt treats every '$' as a dot, so "a.b.Outer$Inner" is looked up as
        // "a.b.Outer.Inner". This resolves ordinary nested classes in one global lookup.
        PsiClass resolved = resolveClass(project, null, className.replace('$', '.'));
        if (resolved == null && className.indexOf('$') >= 0) {
            // Only names containing '$' get the slower fallback, which splits the name with the
            // separator from the lookup table.
            resolved = findNestedClass(project, null, className.split(strings[3]), 0);
        }
        return resolved;
    }

    @Nullable
    private PsiClass findNestedClass(Project project, PsiClass outerClass, String[] parts, int start) {
        boolean abort = ProfilingSession.abortRequested;
        int end = start;
        while (end < parts.length) {
            PsiClass found = resolveClass(project, outerClass, StringUtil.join(parts, start, end + 1, ""));
            if (found != null) {
                if (end + 1 < parts.length) {
                    found = findNestedClass(project, found, parts, end + 1);
                }
                if (found != null) {
                    return found;
                }
            }
            end++;
            if (abort) {
                break;
            }
        }
        return null;
    }

    @Nullable
    private PsiClass resolveClass(Project project, PsiClass psiClass, String name) {
        PsiClass resolved = null;
        if (psiClass == null) {
            // Only the outermost part is searched globally, across project and library scope, by
            // its full name.
            resolved = JavaPsiFacade.getInstance(project).findClass(name, GlobalSearchScope.allScope(project));
        } else if (Character.isJavaIdentifierStart(name.charAt(0))) {
            // Only direct inner classes are matched, not those inherited from superclasses.
            resolved = psiClass.findInnerClassByName(name, false);
        } else if (name.matches(strings[2])) {
            // A name that passes the table's pattern is read as a 1-based number, so a parsed
            // value of 1 selects index 0.
            resolved = findAnonymousClass(psiClass, Integer.parseInt(name) - 1);
        }
        return resolved;
    }

    @Nullable
    private PsiClass findAnonymousClass(PsiClass psiClass, int index) {
        PsiElement[] anonymousClasses = PsiTreeUtil.collectElements(psiClass, new AnonymousClassFilter(this, psiClass));
        // Out-of-range indexes, including those from a number of 0 or less, give null instead of
        // throwing.
        return (index < 0 || index >= anonymousClasses.length) ? null : (PsiClass) anonymousClasses[index];
    }

    @Nullable
    private PsiMember findTargetMember(PsiClass psiClass, NavigationRequest navigationRequest) {
        boolean abort = ProfilingSession.abortRequested;
        PsiMember member = null;
        while (psiClass != null) {
            if (abort) {
                return member;
            }
            if (member != null) {
                break;
            }
            String methodName = navigationRequest.getMethodName();
            lookup: {
                if (strings[1].equals(methodName)) {
                    member = findInitializer(psiClass);
                    if (!abort) {
                        break lookup;
                    }
                }
                if (strings[0].equals(methodName)) {
                    member = findConstructor(psiClass, navigationRequest.getParameterTypes());
                    if (!abort) {
                        break lookup;
                    }
                }
                // An empty or missing method name skips the lookup, leaving member null so the
                // search continues with the superclass.
                if (!StringUtil.isEmpty(methodName)) {
                    member = findMethod(psiClass, methodName, navigationRequest.getParameterTypes());
                }
            }
            psiClass = psiClass.getSuperClass();
            if (abort) {
                break;
            }
        }
        return member;
    }

    @Nullable
    private PsiMember findInitializer(PsiClass psiClass) {
        boolean abort = ProfilingSession.abortRequested;
        PsiClassInitializer[] initializers = psiClass.getInitializers();
        int length = initializers.length;
        int i = 0;
        while (i < length) {
            PsiClassInitializer psiClassInitializer = initializers[i];
            if (psiClassInitializer.hasModifierProperty(strings[4])) {
                return psiClassInitializer;
            }
            i++;
            if (abort) {
                return null;
            }
        }
        return null;
    }

    @Nullable
    private PsiMember findConstructor(PsiClass psiClass, String... typeNames) {
        boolean abort = ProfilingSession.abortRequested;
        PsiMethod[] constructors = psiClass.getConstructors();
        int length = constructors.length;
        int i = 0;
        while (i < length) {
            PsiMethod psiMethod = constructors[i];
            // A non-static inner class passes true so that the first requested type name is
            // skipped. The constructor's source signature does not list the enclosing instance the
            // JVM passes first.
            if (matchParameterTypes(psiMethod.getSignature(PsiSubstitutor.EMPTY).getParameterTypes(), typeNames, PsiUtil.isInnerClass(psiClass))) {
                return psiMethod;
            }
            i++;
            if (abort) {
                return null;
            }
        }
        return null;
    }

    @Nullable
    private PsiMember findMethod(PsiClass psiClass, String name, String... typeNames) {
        boolean abort = ProfilingSession.abortRequested;
        // Only methods declared in this class are searched; inherited ones are reached through the
        // superclass walk.
        PsiMethod[] methods = psiClass.findMethodsByName(name, false);
        int length = methods.length;
        int i = 0;
        while (i < length) {
            PsiMethod psiMethod = methods[i];
            // Constructors are excluded so that a lookup by name cannot return one.
            if (!psiMethod.isConstructor() && matchParameterTypes(psiMethod.getSignature(PsiSubstitutor.EMPTY).getParameterTypes(), typeNames, false)) {
                return psiMethod;
            }
            i++;
            if (abort) {
                return null;
            }
        }
        return null;
    }

    /**
     * The counts must agree after the skipped entry, so for an inner class 2 type names match 1
     * parameter. Zero parameters against zero names is a match. Pairs are then compared in order,
     * and '$' in each name becomes '.' to match source-style qualified names.
     */
    private boolean matchParameterTypes(PsiType[] types, String[] typeNames, boolean skipFirstName) {
        boolean abort = ProfilingSession.abortRequested;
        int i = 0;
        int offset = skipFirstName ? 1 : 0;
        boolean matches = types.length == typeNames.length - offset;
        int nameIndex = offset;
        while (matches) {
            if (abort) {
                return i != 0;
            }
            if (i >= types.length) {
                break;
            }
            matches = matchesType(types[i], typeNames[nameIndex].replace('$', '.'));
            i++;
            nameIndex++;
            if (abort) {
                break;
            }
        }
        return matches;
    }

    /**
     * Tries an exact text match first. Otherwise it strips one array level from the PSI type and
     * two trailing characters from the name at a time, while the type is an array and the name is
     * longer than 2. A class type left at the end is compared by the qualified name of its erased
     * class. For example, Map<K,V>[] against "java.util.Map[]" becomes Map<K,V> against
     * "java.util.Map", which matches because the generics are dropped.
     */
    private boolean matchesType(PsiType psiType, String typeName) {
        boolean abort = ProfilingSession.abortRequested;
        boolean equalsToText = psiType.equalsToText(typeName);
        if (!equalsToText) {
            int length;
            while (true) {
                if (psiType instanceof PsiArrayType) {
                    length = typeName.length();
                    if (abort) {
                        break;
                    }
                    if (length > 2) {
                        psiType = ((PsiArrayType) psiType).getComponentType();
                        typeName = typeName.substring(0, typeName.length() - 2);
                        if (!abort) {
                            continue;
                        }
                    }
                }
                length = psiType instanceof PsiClassType ? 1 : 0;
                break;
            }
            if (length != 0) {
                PsiClass element = ((PsiClassType) psiType).resolveGenerics().getElement();
                if (element != null) {
                    String qualifiedName = element.getQualifiedName();
                    equalsToText = qualifiedName != null ? qualifiedName.equals(typeName) : false;
                }
            }
        }
        return equalsToText;
    }

    /**
     * Static entry point used by NavigateComputable to reach the private class lookup.
     */
    static PsiClass classOf(ClassNavigationHandler handler, Project project, NavigationRequest request) {
        return handler.findTargetClass(project, request);
    }

    /**
     * Static entry point to the private member lookup; a null class yields null.
     */
    static PsiMember memberOf(ClassNavigationHandler handler, PsiClass psiClass, NavigationRequest request) {
        return handler.findTargetMember(psiClass, request);
    }

    /**
     * Five-entry table read by index for the special method names, the name pattern, the split
     * separator and the modifier. It is built once at class load.
     */
    private static final String[] strings;

    static {
        // Fills each slot in a fixed order by XOR-ing every character with a key that cycles
        // through five values by position, then interns the result.
        String[] decoded = new String[5];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int state = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 53;
                                break;
                            case 1:
                                key = 106;
                                break;
                            case 2:
                                key = 78;
                                break;
                            case 3:
                                key = 26;
                                break;
                            default:
                                key = 22;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int at = limit;
                    switch (state) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }
}
