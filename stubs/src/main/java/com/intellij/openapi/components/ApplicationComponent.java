// Stand-in for IntelliJ IDEA: a component that the IDE creates once at its start.
package com.intellij.openapi.components;

public interface ApplicationComponent {
    void initComponent();

    void disposeComponent();

    String getComponentName();
}
