/*
 * An IDE action with its own text, description and icon; each invocation passes its event,
 * together with the AttachAction it was built with, to AttachAction.handleAction.
 */
package com.zendeno.integrations.idea.attach;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import javax.swing.Icon;

class AttachProfilerAction extends AnAction {

    private final AttachAction owner;

    AttachProfilerAction(AttachAction owner, String text, String description, Icon icon) {
        super(text, description, icon);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
        AttachAction.handleAction(owner, e);
    }
}
