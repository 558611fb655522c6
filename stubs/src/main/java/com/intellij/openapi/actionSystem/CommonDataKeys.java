// Stand-in for IntelliJ IDEA: the names of an action event's data.
package com.intellij.openapi.actionSystem;

public final class CommonDataKeys {
    /**
     * A plain string here, unlike IntelliJ IDEA's DataKey.
     */
    public static final String PROJECT = "project";

    private CommonDataKeys() {
    }
}
