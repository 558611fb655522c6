// Stand-in for IntelliJ IDEA: a group of actions, such as a menu.
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultActionGroup extends AnAction {
    private final List<AnAction> children = new ArrayList<>();

    public DefaultActionGroup(AnAction... actions) {
        children.addAll(Arrays.asList(actions));
    }

    public void add(AnAction action, Constraints constraints) {
        int at = children.indexOf(ActionManager.getInstance().getAction(constraints.relativeToActionId));
        if (constraints.anchor == Anchor.FIRST) {
            children.add(0, action);
        } else if (constraints.anchor == Anchor.LAST || at < 0) {
            children.add(action);
        } else {
            children.add(constraints.anchor == Anchor.BEFORE ? at : at + 1, action);
        }
    }

    /**
     * Takes no argument in this stub, unlike IntelliJ IDEA's getChildren, which takes an
     * AnActionEvent.
     */
    public AnAction[] getChildren() {
        return children.toArray(new AnAction[0]);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
    }
}
