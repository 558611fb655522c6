/*
 * Item listener that rebuilds a ProfilingConfigDialog's profile list when the selection in the box
 * it is registered on changes.
 */
package com.zendeno.integrations.idea.dialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProfileSelectListener implements ItemListener {
   final ProfilingConfigDialog dialog;

   ProfileSelectListener(ProfilingConfigDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      // A combo box selection change fires both a deselect and a select event, so the refresh runs
      // twice per change.
      ProfilingConfigDialog.onSessionChanged(this.dialog);
   }
}
