/*
 * Registers, when the application component starts, an action that opens the attach dialog, and
 * puts it into two existing action groups that are looked up by id. The action and a leading
 * separator are wrapped in one group, and that same group instance is added to both targets. The
 * action is built with a reference to this component, and handleAction is the static path that
 * forwards an action event into the private showAttachDialog. Everything after the dialog opens,
 * such as building and sending the request, happens in AttachDialog.
 */
package com.zendeno.integrations.idea.attach;

import com.intellij.ide.plugins.cl.PluginClassLoader;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Anchor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Constraints;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IconLoader;
import com.zendeno.integrations.idea.util.MessageUtil;
import com.zendeno.integrations.idea.runner.RunConfigurationRunner;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

class AttachAction implements ApplicationComponent {
    /**
     * Decoded once, during class initialisation; the entries are used as an anchor action id, an
     * icon path, message keys and group ids.
     */
    private static final String[] STRINGS = decode(new String[] {"", "", "", "", "", ""});

    // XOR-decodes the obfuscated string constants
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The mask repeats every five characters, so the character at position 7 (7 % 5 =
                // 2) is XORed with 66. XOR with the same mask restores the original, so the table
                // works in both directions.
                switch (pos % 5) {
                    case 0:
                        mask = 94;
                        break;
                    case 1:
                        mask = 72;
                        break;
                    case 2:
                        mask = 66;
                        break;
                    case 3:
                        mask = 93;
                        break;
                    default:
                        mask = 81;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interning makes equal decoded strings share one instance.
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    public void initComponent() {
        boolean enabled = RunConfigurationRunner.enabled;
        Icon icon = IconLoader.getIcon(STRINGS[1]);
        // The text and description come from the message bundle, looked up by key rather than
        // written inline.
        AnAction action = new AttachProfilerAction(this, MessageUtil.getMessage(STRINGS[2]),
                                                                                    MessageUtil.getMessage(STRINGS[4]),
                                                                                    icon);
        // The separator comes first, so the action shows up visually apart from the entries before
        // it.
        DefaultActionGroup group = new DefaultActionGroup(new AnAction[] { Separator.getInstance(), action });

        ActionManager actionManager = ActionManager.getInstance();
        // A missing id or a group of another type is skipped without error, and in that case the
        // action is also not registered.
        AnAction anchorGroup = actionManager.getAction(STRINGS[3]);

            if (anchorGroup instanceof DefaultActionGroup) {
                ((DefaultActionGroup) anchorGroup).add(group, new Constraints(Anchor.AFTER, STRINGS[0]));
                // The action is registered under its class name. The cast assumes this class was
                // loaded by a PluginClassLoader, and it throws ClassCastException otherwise.
                actionManager.registerAction(action.getClass().getName(), action,
                                ((PluginClassLoader) getClass().getClassLoader()).getPluginId());
            }

        AnAction lastGroup = actionManager.getAction(STRINGS[5]);
        try {
            if (lastGroup instanceof DefaultActionGroup) {
                ((DefaultActionGroup) lastGroup).add(group, new Constraints(Anchor.LAST, null));
            }
        } catch (IllegalStateException e) {
            throw e;
        }
        try {
            if (!enabled)
                return;
            try {
                MessageUtil.active = !(MessageUtil.active);
            } catch (IllegalStateException e) {
                throw e;
            }
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * Nothing is released, so the added groups and the registered action stay in place.
     */
    public void disposeComponent() {
    }

    @NotNull
    @NonNls
    public String getComponentName() {
        // The component is identified by its fully qualified class name.
        return getClass().getName();
    }

    private void showAttachDialog(AnActionEvent e) {
        // With no project in the event context, no dialog is shown.
        Project project = (Project) e.getData(CommonDataKeys.PROJECT);
        try {
            if (project != null) {
                AttachDialog dialog = new AttachDialog(project);
                dialog.show();
            }
        } catch (IllegalStateException ex) {
            throw ex;
        }
    }

    /**
     * Being static and package-private, this lets another class in the package route an event into
     * the private showAttachDialog.
     */
    static void handleAction(AttachAction attachAction, AnActionEvent e) {
        attachAction.showAttachDialog(e);
    }

}
