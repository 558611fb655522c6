// Stand-in for the ZendeNo integration library: the profiler asks the IDE to show a class or method.
package com.zendeno.integrations.protocol;

import java.io.Serializable;

public class NavigationRequest implements Serializable {
    private final String profilingRequestId;
    private final String packageName;
    private final String className;
    private final String methodName;
    private final String[] parameterTypes;

    public NavigationRequest(String profilingRequestId, String packageName, String className,
                             String methodName, String... parameterTypes) {
        this.profilingRequestId = profilingRequestId;
        this.packageName = packageName;
        this.className = className;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
    }

    public String getProfilingRequestId() {
        return profilingRequestId;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The class name within its package, nested classes after '$'. */
    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public String[] getParameterTypes() {
        return parameterTypes;
    }
}
