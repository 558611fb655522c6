/*
 * Shows a dialog for picking a session type, a named configuration and a profile, plus one
 * checkbox option, and returns them as a ProfileConfig. The constructor lays out the form, reads
 * session names and their profile names from an XML file beside the installation directory, and
 * fills the boxes. Changing the configuration box calls refreshProfiles through
 * ProfileSelectListener, which reloads the profile box from the map built by loadConfigs.
 * editSettings preselects values from an existing ProfileConfig, shows the dialog and builds the
 * result from the current selections only when the user confirmed. UI text keys and XML names come
 * from the static string table.
 */
package com.zendeno.integrations.idea.dialog;

import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.util.MessageUtil;

import java.awt.Component;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdom.Document;
import org.jdom.Element;
import org.jetbrains.annotations.Nullable;

class ProfilingConfigDialog extends DialogWrapper {
   /**
    * Session names in XML document order; each becomes an item of configBox after its fixed first
    * entry.
    */
   private final List<String> sessionNames;
   /**
    * Profile names per session name, filled by loadConfigs and read by refreshProfiles; a
    * duplicate session name replaces the earlier list here but appears twice in sessionNames.
    */
   private final Map<String, List<String>> profilesBySession;
   private JPanel panel;
   private JComboBox sessionBox;
   private JComboBox configBox;
   private JComboBox profileBox;
   private JCheckBox checkBox;
   /**
    * Filled by the static initializer; entries serve as message keys, resource bundle names and
    * keys, and XML element and attribute names.
    */
   private static final String[] strings;

   ProfilingConfigDialog(Component eventComponent) {
      // The second argument is DialogWrapper's canBeParent flag.
      super(eventComponent, false);
      // Read once; while it is false every loop below visits all of its items.
      boolean halted = ControlFlags.halted;
      // Must come first, because it creates the combo boxes and panel that the following lines
      // fill.
      this.buildUi();
      this.sessionNames = new ArrayList();
      this.profilesBySession = new HashMap();
      this.setTitle(MessageUtil.getMessage(strings[18]));
      // Must follow the two collection assignments above, since it appends to both.
      this.loadConfigs();
      // Ten fixed localized entries, shown in the order added here.
      this.sessionBox.addItem(MessageUtil.getMessage(strings[25]));
      this.sessionBox.addItem(MessageUtil.getMessage(strings[15]));
      this.sessionBox.addItem(MessageUtil.getMessage(strings[16]));
      this.sessionBox.addItem(MessageUtil.getMessage(strings[23]));
      this.sessionBox.addItem(MessageUtil.getMessage(strings[21]));
      this.sessionBox.addItem(MessageUtil.getMessage(strings[17]));
      this.sessionBox.addItem(MessageUtil.getMessage(strings[19]));
      this.sessionBox.addItem(MessageUtil.getMessage(strings[20]));
      this.sessionBox.addItem(MessageUtil.getMessage(strings[22]));
      this.sessionBox.addItem(MessageUtil.getMessage(strings[26]));
      // Fixed leading entry, so index 0 of configBox is never an XML session and refreshProfiles
      // finds no profiles for it unless a session shares its text.
      this.configBox.addItem(MessageUtil.getMessage(strings[27]));
      Iterator<String> iterator = this.sessionNames.iterator();

      // Adds each loaded session name after the fixed entry; the exit branch runs once the
      // iterator is exhausted.
      do {
         if(!iterator.hasNext()) {
            // The profile box starts with one fixed entry; refreshProfiles replaces its contents
            // on the first configuration change.
            this.profileBox.addItem(MessageUtil.getMessage(strings[24]));
            // Registered after configBox is filled, so the selection made by the first addItem
            // does not trigger a refresh.
            this.configBox.addItemListener(new ProfileSelectListener(this));
            // DialogWrapper.init builds the window and asks createCenterPanel for its content, so
            // panel must already exist.
            this.init();
            return;
         }

         String sessionName = iterator.next();
         this.configBox.addItem(sessionName);
         if(halted) {
            break;
         }

         if(halted) {
            MessageUtil.toggled = !MessageUtil.toggled;
            break;
         }
      } while(!halted);

   }

   protected JComponent createCenterPanel() {
      return this.panel;
   }

   @Nullable
   ProfileConfig editSettings(ProfileConfig initialConfig) {
      this.selectItem(this.sessionBox, initialConfig.getSession());
      this.selectItem(this.configBox, initialConfig.getConfig());
      this.selectItem(this.profileBox, initialConfig.getProfile());
      this.checkBox.setSelected(initialConfig.isChecked());
      this.show();
      // Returns null unless the dialog was closed with OK.
      return this.isOK()?this.buildResult():null;
   }

   private ProfileConfig buildResult() {
      // Reads the visible selection of each box at the moment of the call.
      return new ProfileConfig(this.selectedText(this.sessionBox), this.selectedText(this.configBox), this.selectedText(this.profileBox), this.checkBox.isSelected());
   }

   /**
    * A null name clears the selection, which the check below turns into index 0; an unknown
    * non-null name leaves the prior selection in place.
    */
   private void selectItem(JComboBox combo, String itemName) {
      combo.setSelectedItem(itemName);
      if(combo.getSelectedIndex() < 0) {
         combo.setSelectedIndex(0);
      }

   }

   /**
    * Precondition: the box has a selected item, otherwise toString is called on null.
    */
   private String selectedText(JComboBox combo) {
      Object selected = combo.getSelectedItem();
      return selected.toString();
   }

   /**
    * Walks the XML tree: root, a container child, each session element, its profiles child and the
    * profile elements in it, collecting one attribute per profile and one name per session. A
    * failure at any step stops the load but keeps sessions already stored.
    */
   private void loadConfigs() {
      boolean halted = ControlFlags.halted;
      String installDir = ConfigUtil.getZendeNoInstallationDirectory(ConfigUtil.getExecutable());
      File installDirFile = new File(installDir);
      // getParent gives null for a path without a parent; File(null, name) then resolves the name
      // alone.
      String installParent = installDirFile.getParent();

      try {
         File sessionsXmlFile = new File(installParent, strings[11]);
         Document doc = JDOMUtil.loadDocument(sessionsXmlFile);
         Element rootElement = doc.getRootElement();
         Element sessionsContainer = rootElement.getChild(strings[12]);
         List sessions = sessionsContainer.getChildren(strings[10]);
         Iterator sessionIterator = sessions.iterator();

         while(true) {
            if(sessionIterator.hasNext()) {
               Element sessionElement = (Element)sessionIterator.next();
               // A fresh list per session, so each map entry owns its own list.
               ArrayList<String> profileNames = new ArrayList<>();
               if(halted) {
                  return;
               }

               Element profiles = sessionElement.getChild(strings[14]);
               List profileEls = profiles.getChildren(strings[9]);
               Iterator profileIterator = profileEls.iterator();

               while(profileIterator.hasNext()) {
                  Element profileEl = (Element)profileIterator.next();
                  // Inserting at index 0 reverses document order: profiles P1, P2, P3 become [P3,
                  // P2, P1], the order refreshProfiles shows.
                  profileNames.add(0, profileEl.getAttributeValue(strings[8]));
                  if(halted) {
                     break;
                  }

                  if(halted) {
                     return;
                  }
               }

               // The session is stored only after all its profiles are read, so a session with no
               // profiles child throws before it is registered.
               String sessionName = sessionElement.getAttributeValue(strings[13]);
               this.sessionNames.add(sessionName);
               this.profilesBySession.put(sessionName, profileNames);
               // continue resumes the outer loop; the return below runs once sessions are
               // exhausted or halted is set.
               if(!halted) {
                  continue;
               }
            }

            return;
         }
      } catch (Exception exception) {
         // The error is only printed; the dialog still opens with the fixed entries and any
         // sessions loaded before it.
         exception.printStackTrace();
      }
   }

   /**
    * Rebuilds profileBox as one fixed entry followed by the selected configuration's profiles;
    * with no selection or no map entry only the fixed entry remains.
    */
   private void refreshProfiles() {
      boolean halted = ControlFlags.halted;
      // After clearing, the first addItem selects its entry, so the profile choice resets to the
      // fixed entry on each change.
      this.profileBox.removeAllItems();
      this.profileBox.addItem(MessageUtil.getMessage(strings[28]));
      Object selectedConfigName = this.configBox.getSelectedItem();
      if(selectedConfigName != null) {
         // Looks up by the displayed text, the same strings loadConfigs used as keys.
         List<String> profiles = this.profilesBySession.get(selectedConfigName.toString());
         if(profiles != null) {
            Iterator<String> iterator = profiles.iterator();

            do {
               if(!iterator.hasNext()) {
                  return;
               }

               String profileName = iterator.next();
               this.profileBox.addItem(profileName);
            } while(!halted);
         }
      }

   }

   /**
    * Static bridge that lets ProfileSelectListener reach the private refreshProfiles.
    */
   static void onSessionChanged(ProfilingConfigDialog dialog) {
      dialog.refreshProfiles();
   }

   /**
    * Lays out a 2 by 4 grid: row 0 holds four label-over-control columns (session, configuration,
    * profile, checkbox) and row 1 holds a vertical spacer in column 0 that takes extra height.
    */
   private void buildUi() {
      this.panel = new JPanel();
      this.panel.setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
      Spacer spacer = new Spacer();
      this.panel.add(spacer, new GridConstraints(1, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
            GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
            null, null, null));
      JPanel panel2 = new JPanel();
      panel2.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, -1, false, false));
      this.panel.add(panel2, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            null, null, null));
      JLabel label1 = new JLabel();
      // Bundle texts may carry '&' mnemonic markers, which setLabelText strips and applies.
      setLabelText(label1, ResourceBundle.getBundle(strings[1]).getString(strings[4]));
      panel2.add(label1, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));
      this.sessionBox = new JComboBox();
      panel2.add(this.sessionBox, new GridConstraints(1, 0, 1, 1,
            GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));
      JPanel panel3 = new JPanel();
      panel3.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, -1, false, false));
      this.panel.add(panel3, new GridConstraints(0, 1, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            null, null, null));
      JLabel label2 = new JLabel();
      setLabelText(label2, ResourceBundle.getBundle(strings[3]).getString(strings[0]));
      panel3.add(label2, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));
      this.configBox = new JComboBox();
      panel3.add(this.configBox, new GridConstraints(1, 0, 1, 1,
            GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));
      JPanel panel4 = new JPanel();
      panel4.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, -1, false, false));
      this.panel.add(panel4, new GridConstraints(0, 2, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            null, null, null));
      JLabel label3 = new JLabel();
      setLabelText(label3, ResourceBundle.getBundle(strings[7]).getString(strings[5]));
      panel4.add(label3, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));
      this.profileBox = new JComboBox();
      panel4.add(this.profileBox, new GridConstraints(1, 0, 1, 1,
            GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));
      JPanel panel5 = new JPanel();
      panel5.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, -1, false, false));
      this.panel.add(panel5, new GridConstraints(0, 3, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            null, null, null));
      JLabel label4 = new JLabel();
      // A blank label keeps the checkbox level with the combo boxes that sit under their labels.
      label4.setText(" ");
      panel5.add(label4, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));
      this.checkBox = new JCheckBox();
      // Same '&' handling as the labels, applied to a button through setButtonText.
      setButtonText(this.checkBox, ResourceBundle.getBundle(strings[2]).getString(strings[6]));
      panel5.add(this.checkBox, new GridConstraints(1, 0, 1, 1,
            GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));
      // Linking each label to its box lets the label's mnemonic move focus to that box.
      label1.setLabelFor(this.sessionBox);
      label2.setLabelFor(this.configBox);
      label3.setLabelFor(this.profileBox);
      new ButtonGroup();
   }

   public JComponent getPanel() {
      return this.panel;
   }

   // Strips '&' markers from the text; the first marked character becomes the mnemonic.
   private void setLabelText(JLabel label, String text) {
      boolean halted = ControlFlags.halted;
      // Builds the visible text with markers removed while tracking the first mnemonic.
      StringBuffer result = new StringBuffer();
      boolean haveMnemonic = false;
      char mnemonic = 0;
      int mnemonicIndex = -1;

      char ch;
      int i = 0;
      while(true) {
         appendChars: {
            if(i < text.length()) {
               ch = text.charAt(i);
               if(halted) {
                  break;
               }

               // "&&" yields one literal '&' that is not taken as a mnemonic. Example: "Save &&
               // &Run" gives text "Save & Run" with mnemonic 'R' at index 7.
               if(ch == '&') {
                  ++i;
                  // A trailing '&' is dropped and ends the scan.
                  if(i == text.length()) {
                     break appendChars;
                  }

                  if(!haveMnemonic && text.charAt(i) != '&') {
                     haveMnemonic = true;
                     mnemonic = text.charAt(i);
                     // Position in the stripped text, where the mnemonic character is about to be
                     // appended.
                     mnemonicIndex = result.length();
                  }
               }

               result.append(text.charAt(i));
               ++i;
               if(!halted) {
                  continue;
               }
            }
         }

         label.setText(result.toString());
         // ch is reused as a flag that is nonzero only when a mnemonic was found.
         ch = (char)(haveMnemonic ? 1 : 0);
         break;
      }

      if(ch != 0) {
         label.setDisplayedMnemonic(mnemonic);
         // The index picks which occurrence is underlined when the character appears more than
         // once.
         label.setDisplayedMnemonicIndex(mnemonicIndex);
      }

   }

   // Strips '&' markers from the text; the first marked character becomes the mnemonic.
   private void setButtonText(AbstractButton button, String text) {
      boolean halted = ControlFlags.halted;
      // Uses the same '&' rules and mnemonic tracking as setLabelText.
      StringBuffer result = new StringBuffer();
      boolean haveMnemonic = false;
      char mnemonic = 0;
      int mnemonicIndex = -1;

      char ch;
      int i = 0;
      while(true) {
         appendChars: {
            if(i < text.length()) {
               ch = text.charAt(i);
               if(halted) {
                  break;
               }

               if(ch == '&') {
                  ++i;
                  if(i == text.length()) {
                     break appendChars;
                  }

                  if(!haveMnemonic && text.charAt(i) != '&') {
                     haveMnemonic = true;
                     mnemonic = text.charAt(i);
                     mnemonicIndex = result.length();
                  }
               }

               result.append(text.charAt(i));
               ++i;
               if(!halted) {
                  continue;
               }
            }
         }

         button.setText(result.toString());
         // ch again serves as the found-mnemonic flag.
         ch = (char)(haveMnemonic ? 1 : 0);
         break;
      }

      if(ch != 0) {
         // setMnemonic also makes the character activate the button from the keyboard.
         button.setMnemonic(mnemonic);
         button.setDisplayedMnemonicIndex(mnemonicIndex);
      }

   }

   // String table, decoded with a rotating XOR key.
   static {
      String[] encoded = new String[] {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", ""
      };
      // Sized for the 29 encoded entries; indexes 0 to 28 are used above.
      String[] decoded = new String[29];

      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();

         for(int pos = 0; pos < chars.length; pos++) {
            int key;
            // The key cycles with pos % 5; for pos 7 the remainder is 2, so the key is 60.
            switch(pos % 5) {
            case 0:
               key = 116;
               break;
            case 1:
               key = 44;
               break;
            case 2:
               key = 60;
               break;
            case 3:
               key = 122;
               break;
            default:
               key = 91;
            }

            chars[pos] = (char)(chars[pos] ^ key);
         }

         // intern makes equal decoded strings share one instance.
         decoded[index] = (new String(chars)).intern();
      }

      // Assigned after every entry is decoded, so the final field is set once with a complete
      // table.
      strings = decoded;
   }
}
