/*
 * Drives ConfigAction through its popup. Configure stores what the dialog chose and shows it
 * again, and Cancel keeps the stored object. Launch for a disposed project shows the
 * attach-unsupported message.
 */
package com.zendeno.integrations.idea.dialog;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.Ui;
import com.zendeno.integrations.idea.util.MessageUtil;

import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import org.junit.Test;

public class ConfigActionTest {

    private final ConfigAction action = new ConfigAction();
    private AnActionEvent event;

    @Test(timeout = 120000)
    public void configureKeepsTheChosenSettingsAndLaunchTellsWhenAttachingIsNotSupported() throws Exception {
        JFrame frame = new JFrame();
        JPanel panel = new JPanel();
        frame.add(panel);
        frame.setSize(300, 200);
        // The frame must be visible so the popup can be shown over the panel.
        frame.setVisible(true);
        Project project = Ui.project();
        // A mouse event on the panel makes the panel the component the action pops up over.
        event = new AnActionEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, 1, false),
                                  Map.of(CommonDataKeys.PROJECT, project));

        choose("Configure...", dialog -> {
            Ui.find(dialog, JCheckBox.class).setSelected(true);
            Ui.click(dialog, "OK");
        });
        ProfileConfig chosen = ConfigAction.getConfig(action);
        assertTrue(chosen.isChecked());

        // the next Configure... shows what was chosen; Cancel keeps it
        boolean[] shown = new boolean[1];
        choose("Configure...", dialog -> {
            shown[0] = Ui.find(dialog, JCheckBox.class).isSelected();
            Ui.click(dialog, "Cancel");
        });
        assertTrue(shown[0]);
        assertSame(chosen, ConfigAction.getConfig(action));

        // The message expected below is the one AttachSupport.attach shows when attaching is not
        // supported.
        project.dispose();
        String[] told = new String[1];
        choose("Launch", dialog -> {
            told[0] = (String) Ui.find(dialog, JOptionPane.class).getMessage();
            Ui.click(dialog, "OK");
        });
        assertEquals(MessageUtil.getMessage("attach.unsupported"), told[0]);
    }

    private void choose(String item, Consumer<JDialog> answer) throws Exception {
        action.actionPerformed(event);
        // The popup shown by the action is the first element of the current menu selection.
        JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        // The waiter starts before the click: a menu item's listeners run inside doClick, and a
        // modal dialog blocks there until it is answered.
        CompletableFuture<Void> answered = Ui.whenShown(answer);
        Ui.click(popup, item);
        // Allows up to 30 seconds for the dialog to be answered.
        answered.get(30, SECONDS);
    }
}
