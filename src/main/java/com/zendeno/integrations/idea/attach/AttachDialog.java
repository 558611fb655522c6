/*
 * Shows a dialog that asks whether to attach the profiler to a project, with one check box as the
 * only option. The constructor builds the Swing panel before calling init(), because
 * DialogWrapper's init() asks createCenterPanel for the panel field. After the user confirms,
 * show() checks AttachSupport and then sends an AttachProfilingRequest through ProfilerService.
 * That request carries the check box state, the project name, its source and class paths from
 * OrderEnumerator, and a session id, and it comes with a ProfilerCallback for the project. The
 * label and check box texts come from resource bundles, and the two text helpers turn '&' markers
 * into Swing mnemonics.
 */
package com.zendeno.integrations.idea.attach;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.PathsList;
import com.zendeno.integrations.idea.base.ProfilerService;
import com.zendeno.integrations.idea.util.AttachSupport;
import com.zendeno.integrations.idea.util.MessageUtil;
import com.zendeno.integrations.idea.runner.RunConfigurationRunner;
import com.zendeno.integrations.protocol.AttachProfilingRequest;

import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AttachDialog extends DialogWrapper {
    private JPanel panel;
    private JCheckBox checkBox;
    private final Project project;
    /**
     * Entries 0 to 5 serve as the title message key, bundle names, bundle keys and the icon
     * resource path used by setupUi.
     */
    private static final String[] STRINGS = decode(new String[] {"", "", "", "", "", ""});

    // XOR-decodes the obfuscated string constants
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // Each character's mask depends on its position modulo 5, so position 11 (11 % 5 =
                // 1) uses 66.
                switch (pos % 5) {
                    case 0:
                        mask = 83;
                        break;
                    case 1:
                        mask = 66;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 21;
                        break;
                    default:
                        mask = 7;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    public AttachDialog(Project project) {
        // The false argument means this dialog cannot act as the parent of other dialogs.
        super(project, false);
        boolean enabled = RunConfigurationRunner.enabled;
        this.project = project;
        // This must run before init(), otherwise createCenterPanel would return a null panel.
        setupUi();
        setTitle(MessageUtil.getMessage(STRINGS[0]));
        init();
        if (MessageUtil.active) {
            RunConfigurationRunner.enabled = !enabled;
        }
    }

    @Override
    protected JComponent createCenterPanel() {
        return panel;
    }

    @Override
    public void show() {
        // For a modal DialogWrapper this call blocks until the dialog closes, so isOK() below
        // reflects how the user closed it.
        super.show();
        try {
            if (isOK()) {
                try {
                    // If the project is not supported, the dialog simply closes and no request is
                    // sent.
                    if (AttachSupport.isSupported(this.project)) {
                        String projectName = this.project.getName();
                        // The source paths and the full class path both cover every order entry of
                        // the project, which includes modules and libraries.
                        File[] sources = toFileArray(OrderEnumerator.orderEntries(this.project).getSourcePathsList());
                        File[] classes = toFileArray(OrderEnumerator.orderEntries(this.project).getPathsList());
                        // The id joins the location hash and the name with '#', for example hash
                        // "a1b2" and name "demo" give "a1b2#demo". ProfilerCallback uses the same
                        // location hash on its own as its id.
                        String sessionId = this.project.getLocationHash() + '#' + projectName;
                        AttachProfilingRequest request = new AttachProfilingRequest(this.checkBox.isSelected(),
                                                                                    projectName, sources, classes, sessionId);
                        ProfilerService service = ProfilerService.getInstance();
                        // The callback is bound to this project, so it expires once the project is
                        // disposed.
                        service.sendRequest(request, new ProfilerCallback(this.project));
                    }
                } catch (IllegalStateException e) {
                    throw e;
                }
            }
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * Each path string becomes a File in list order, and no check is made that the path exists.
     */
    private File[] toFileArray(PathsList list) {
        boolean enabled = RunConfigurationRunner.enabled;
        List<File> files = new ArrayList<>();
        Iterator<String> iterator = list.getPathList().iterator();
        while (true) {
            try {
                if (iterator.hasNext()) {
                    String path = iterator.next();
                    if (enabled) {
                        break;
                    }
                    try {
                        files.add(new File(path));
                    } catch (IllegalStateException e) {
                        throw e;
                    }
                    continue;
                }
            } catch (IllegalStateException e) {
                throw e;
            }
            break;
        }

        return files.toArray(new File[files.size()]);
    }

    private void setupUi() {
        JPanel root = new JPanel();
        panel = root;
        // The layout is a grid of 4 rows by 2 columns with no insets and default gaps.
        root.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // This horizontal spacer in the last row takes up spare width next to the label and check
        // box column.
        root.add(new Spacer(), new GridConstraints(3, 1, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
                null, null, null));
        JLabel description = new JLabel();
        // The bundle name is STRINGS[5] and the key is STRINGS[3]; a missing bundle or key throws
        // MissingResourceException.
        setLabelText(description, ResourceBundle.getBundle(STRINGS[5]).getString(STRINGS[3]));
        root.add(description, new GridConstraints(0, 1, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        // This vertical spacer in row 2 absorbs extra height, which keeps the label and check box
        // at the top.
        root.add(new Spacer(), new GridConstraints(2, 1, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                null, null, null));
        JLabel iconLabel = new JLabel();
        // If the resource is missing, getResource returns null and the ImageIcon constructor
        // fails.
        iconLabel.setIcon(new ImageIcon(getClass().getResource(STRINGS[4])));
        iconLabel.setText("");
        // The icon spans all four rows of column 0, to the left of the rest of the content.
        root.add(iconLabel, new GridConstraints(0, 0, 4, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        JCheckBox box = new JCheckBox();
        this.checkBox = box;
        // The check box text comes from bundle STRINGS[1] with key STRINGS[2], and its state is
        // read in show().
        setButtonText(box, ResourceBundle.getBundle(STRINGS[1]).getString(STRINGS[2]));
        root.add(box, new GridConstraints(1, 1, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
    }

    /**
     * This returns the same panel that createCenterPanel hands to DialogWrapper.
     */
    public JComponent getPanel() {
        return this.panel;
    }

    private void setLabelText(JLabel component, String text) {
        boolean enabled = RunConfigurationRunner.enabled;
        StringBuffer sb = new StringBuffer();
        char mnemonic = Character.MIN_VALUE;
        int mnemonicIndex = -1;

        int i = 0;
        while (true) {
            try {
                if (i >= text.length()) {
                    break;
                }
                char c = text.charAt(i);
                if (enabled) {
                    if (c != 0) {
                        component.setDisplayedMnemonic(mnemonic);
                        component.setDisplayedMnemonicIndex(mnemonicIndex);
                    }
                    return;
                }
                // An '&' is dropped and the next character is taken as the mnemonic, but only for
                // the first such marker. For "Save &As" the result is text "Save As" with mnemonic
                // 'A' at index 5.
                if (c == '&') {
                    i++;
                    // A trailing lone '&' is dropped and ends the scan.
                    if (i == text.length()) {
                        break;
                    }
                    // "&&" yields a literal '&' that is not a mnemonic. For "A&&B" the result is
                    // text "A&B" with no mnemonic.
                    if ((mnemonic == 0) && (text.charAt(i) != '&')) {
                        mnemonic = text.charAt(i);
                        mnemonicIndex = sb.length();
                    }
                }
                sb.append(text.charAt(i++));
            } catch (IllegalStateException e) {
                throw e;
            }
        }
        component.setText(sb.toString());
        // When no marker was found, the component's existing mnemonic settings are left unchanged.
        if (mnemonic != 0) {
            component.setDisplayedMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * This applies the same '&' rules as setLabelText but sets the mnemonic on a button. For
     * "&Remember" the result is text "Remember" with mnemonic 'R' at index 0.
     */
    private void setButtonText(AbstractButton button, String label) {
        boolean enabled = RunConfigurationRunner.enabled;
        StringBuffer stringBuffer = new StringBuffer();
        char mnemonicChar = Character.MIN_VALUE;
        int mnemonicIndex = -1;
        int i = 0;
        while (true) {
            try {
                if (i >= label.length()) {
                    break;
                }
                char currentChar = label.charAt(i);
                if (enabled) {
                    if (currentChar != 0) {
                        button.setMnemonic(mnemonicChar);
                        button.setDisplayedMnemonicIndex(mnemonicIndex);
                    }
                    return;
                }

                if (currentChar == '&') {
                    i++;
                    if (i == label.length()) {
                        break;
                    }
                    // Only the first marker counts; a later '&' is removed and the character after
                    // it is kept as plain text.
                    if ((mnemonicChar == 0) && (label.charAt(i) != '&')) {
                        mnemonicChar = label.charAt(i);
                        mnemonicIndex = stringBuffer.length();
                    }
                }
                stringBuffer.append(label.charAt(i++));
            } catch (IllegalStateException e) {
                throw e;
            }
        }
        button.setText(stringBuffer.toString());
        if (mnemonicChar != 0) {
            button.setMnemonic(mnemonicChar);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
