/*
 * Builds and drives the Swing panel for editing a ProfilerRunConfiguration: a folder-only path
 * field with a browse button, a window check box and a settings button, laid out on a grid of
 * three rows and four columns. The constructor must build the components before it attaches the
 * folder chooser and the settings listener, because those fields stay null until initComponents
 * runs. resetEditorFrom fills the controls from the configuration, taking the path from the
 * resolved values' home directory. applyEditorTo writes the path text into JVM and the check box
 * state into WINDOW. Label texts and the icon path come from the STRINGS table decoded at class
 * load.
 */
package com.zendeno.integrations.idea.config;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.zendeno.integrations.idea.util.MessageUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Controller of the UI fragment that allows editing of the ZendeNo specific
 * environment data.
 *
 * @noinspection Duplicates
 */
class ProfilerSettingsEditor extends SettingsEditor<ProfilerRunConfiguration> {
  /**
   * Created in initComponents; createEditor, getRootComponent and getPanelOf all return this same
   * panel.
   */
  private JPanel panel;
  private TextFieldWithBrowseButton pathField;
  private JCheckBox windowCheckBox;
  private JButton settingsButton;

  /**
   * The project that holds this configured run configuration
   */
  @NotNull
  private final Project project;

  /**
   * Encoded resource strings, decoded when the class is initialized.
   */
  private static final String[] STRINGS;

  static {
    // Each character is XOR-ed with a mask picked by its index modulo 5 from 5, 33, 68, 17 and 10,
    // so index 6 uses 33. The mask sequence restarts every five characters, and every decoded
    // entry is interned.
    final String[] encoded = {
        "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", ""
    };
    STRINGS = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      final char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        final int mask;
        switch (i % 5) {
          case 0:
            mask = 5;
            break;
          case 1:
            mask = 33;
            break;
          case 2:
            mask = 68;
            break;
          case 3:
            mask = 17;
            break;
          default:
            mask = 10;
            break;
        }
        chars[i] = (char) (chars[i] ^ mask);
      }
      STRINGS[n] = new String(chars).intern();
    }
  }

  /**
   * Constructor - initializes the underlying UI
   *
   * @param project The project that owns the configured run configuration
   */
  ProfilerSettingsEditor(@NotNull Project project) {
    this.project = project;
    // Runs first because the listener setup below dereferences pathField and settingsButton, which
    // would otherwise still be null.
    initComponents();

    //initializes the file selector at the browse button
    final String title = MessageUtil.getMessage(STRINGS[12]);
    final String description = MessageUtil.getMessage(STRINGS[14]);
    final boolean chooseFiles = false;
    final boolean chooseFolders = true;
    final boolean chooseJars = false;
    final boolean chooseClasses = false;
    final boolean chooseVirtualFiles = false;
    final boolean chooseMultiple = false;
    // Only a single folder can be picked: files, jars, classes, virtual files and multiple
    // selection are all switched off.
    final FileChooserDescriptor descriptor =
        new FileChooserDescriptor(chooseFiles, chooseFolders, chooseJars, chooseClasses, chooseVirtualFiles, chooseMultiple);
    pathField.addBrowseFolderListener(title, description, null, descriptor);
    // The listener is given both this editor and the owning project.
    settingsButton.addActionListener(new OpenSettingsListener(this, project));
  }

  @Override
  protected void resetEditorFrom(final ProfilerRunConfiguration configuration) {
    // The path shown is the home directory resolved by getValues with no SDK; the check box
    // mirrors the stored WINDOW flag.
    pathField.setText(configuration.getValues(null, project).getHomeDirectory());
    windowCheckBox.setSelected(configuration.WINDOW);
  }

  @Override
  protected void applyEditorTo(final ProfilerRunConfiguration configuration) throws ConfigurationException {
    // Copies the raw text without checking it here; the JVM value is validated by
    // checkConfiguration in the run configuration type.
    configuration.JVM = pathField.getText();
    configuration.WINDOW = windowCheckBox.isSelected();
  }

  @NotNull
  @Override
  protected JComponent createEditor() {
    return panel;
  }

  @Override
  protected void disposeEditor() {
    //no resources to dispose
  }


  /**
   * Returns the top-level panel of the given editor.
   */
  static JPanel getPanelOf(final ProfilerSettingsEditor editor) {
    // Package-private, so code in this package can reach the top-level panel of any editor; the
    // panel is set by initComponents, which the constructor always calls.
    return editor.panel;
  }

  private void initComponents() {
    panel = new JPanel();
        final JLabel label1 = new JLabel();
        pathField = new TextFieldWithBrowseButton();
        windowCheckBox = new JCheckBox();
        final Spacer spacer1 = new Spacer();
        final Spacer spacer2 = new Spacer();
        settingsButton = new JButton();

        //======== panel ========
        {
            // Sets up three rows and four columns with 5-pixel insets on every side; the -1 gaps
            // make the layout use its default spacing.
            panel.setLayout(new GridLayoutManager(3, 4, new Insets(5, 5, 5, 5), -1, -1, false, false));

            //---- label1 ----
            loadLabelText(label1, ResourceBundle.getBundle(STRINGS[3]).getString(STRINGS[2]));
            panel.add(label1, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
            // The path field spans columns 1 to 3 and grows horizontally, starting from a
            // preferred width of 150 pixels with the default height.
            panel.add(pathField, new GridConstraints(0, 1, 1, 3,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, new Dimension(150, -1), null));

            //---- windowCheckBox ----
            loadButtonText(windowCheckBox, ResourceBundle.getBundle(STRINGS[6]).getString(STRINGS[5]));
            panel.add(windowCheckBox, new GridConstraints(1, 1, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
            // This spacer in row 2 grows vertically to absorb extra height, so rows 0 and 1 stay
            // packed at the top.
            panel.add(spacer1, new GridConstraints(2, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                null, null, null));
            // This spacer in column 2 takes the spare width of row 1, which pushes the settings
            // button in column 3 to the right edge.
            panel.add(spacer2, new GridConstraints(1, 2, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
                null, null, null));

            //---- settingsButton ----
            settingsButton.setIcon(new ImageIcon(getClass().getResource(STRINGS[4])));
            loadButtonText(settingsButton, ResourceBundle.getBundle(STRINGS[1]).getString(STRINGS[0]));
            panel.add(settingsButton, new GridConstraints(1, 3, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

            //---- label1 ----
            label1.setLabelFor(pathField);
        }
  }

  public JComponent getRootComponent() {
    return panel;
  }

  /**
   * Sets the label text with the first '&amp;' marking the mnemonic character.
   */
  private void loadLabelText(final JLabel label, final String text) {
    // Strips the '&' markers. The character after the first single '&' becomes the mnemonic, '&&'
    // yields a literal '&', and a trailing '&' is dropped. For example, "Sa&ve" becomes "Save"
    // with mnemonic 'v' at index 2, and "A&&B" becomes "A&B" with no mnemonic.
    final StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        // Skips the marker so that the following character is appended instead of the '&' itself.
        i++;
        if (i == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          // The index is taken from the output length, so markers removed earlier do not shift the
          // underline position.
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    label.setText(result.toString());
    // Without a mnemonic, the label's mnemonic settings are left untouched.
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Sets the button text with the first '&amp;' marking the mnemonic character.
   */
  private void loadButtonText(final AbstractButton button, final String text) {
    // Uses the same parsing as loadLabelText, but applies the result through setMnemonic so that
    // pressing the mnemonic key activates the button.
    final StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    button.setText(result.toString());
    if (haveMnemonic) {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
