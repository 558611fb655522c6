// Stand-in for IntelliJ IDEA: a text field with a button that chooses a file into it.
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TextFieldWithBrowseButton extends JPanel {
    private final JTextField field = new JTextField();
    private final JButton button = new JButton("...");

    public TextFieldWithBrowseButton() {
        super(new BorderLayout());
        add(field, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
    }

    /**
     * The description and project are ignored, and a plain Swing JFileChooser opens in place of
     * IntelliJ IDEA's file chooser.
     */
    public void addBrowseFolderListener(String title, String description, Project project, FileChooserDescriptor descriptor) {
        button.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser(getText());
            chooser.setDialogTitle(title);
            chooser.setFileSelectionMode(descriptor.isChooseFiles()
                ? (descriptor.isChooseFolders() ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.FILES_ONLY)
                : JFileChooser.DIRECTORIES_ONLY);
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                setText(chooser.getSelectedFile().getPath());
            }
        });
    }

    public String getText() {
        return field.getText();
    }

    public void setText(String text) {
        field.setText(text);
    }
}
