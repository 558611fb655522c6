// Stand-in for IntelliJ IDEA: where an action goes in its group.
package com.intellij.openapi.actionSystem;

public enum Anchor {
    FIRST, LAST, BEFORE, AFTER
}
