// Stand-in for IntelliJ IDEA: an action of a menu or group.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public abstract class AnAction {
    private String text;

    protected AnAction() {
    }

    /**
     * The description and icon are ignored in this stub; only the text is kept.
     */
    protected AnAction(String text, String description, Icon icon) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public abstract void actionPerformed(AnActionEvent e);
}
