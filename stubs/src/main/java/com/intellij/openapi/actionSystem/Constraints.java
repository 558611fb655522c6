// Stand-in for IntelliJ IDEA: the place of an action in its group.
package com.intellij.openapi.actionSystem;

public class Constraints {
    final Anchor anchor;
    final String relativeToActionId;

    public Constraints(Anchor anchor, String relativeToActionId) {
        this.anchor = anchor;
        this.relativeToActionId = relativeToActionId;
    }
}
