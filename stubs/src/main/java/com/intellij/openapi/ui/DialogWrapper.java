// Stand-in for IntelliJ IDEA: a modal dialog with OK and Cancel around a panel of the subclass.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.WindowManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class DialogWrapper {
    private final JDialog dialog;
    private boolean ok;

    protected DialogWrapper(Project project, boolean canBeParent) {
        this(WindowManager.getInstance().suggestParentWindow(project), canBeParent);
    }

    protected DialogWrapper(Component parent, boolean canBeParent) {
        Window owner = parent == null || parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        // canBeParent is ignored, and the dialog is always application-modal.
        dialog = new JDialog(owner, Dialog.ModalityType.APPLICATION_MODAL);
    }

    protected abstract JComponent createCenterPanel();

    protected void init() {
        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        okButton.addActionListener(e -> close(true));
        cancelButton.addActionListener(e -> close(false));
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);
        dialog.add(createCenterPanel(), BorderLayout.CENTER);
        dialog.add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(okButton);
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    public void show() {
        dialog.setVisible(true);
    }

    public boolean isOK() {
        return ok;
    }

    /**
     * OK and Cancel close the dialog at once; there is no doOKAction or doValidate to override, as
     * IntelliJ IDEA offers.
     */
    private void close(boolean ok) {
        this.ok = ok;
        dialog.dispose();
    }
}
