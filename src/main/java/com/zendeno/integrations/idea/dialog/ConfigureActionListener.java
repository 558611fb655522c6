/*
 * Listener that lets the user edit a ConfigAction's profiling settings in a ProfilingConfigDialog
 * seeded with the current config.
 */
package com.zendeno.integrations.idea.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigureActionListener implements ActionListener {
   final ConfigAction configAction;

   ConfigureActionListener(ConfigAction configAction) {
      this.configAction = configAction;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      // editSettings returns null when the dialog is not confirmed, so setConfig then receives
      // null rather than the previous config.
      ConfigAction.setConfig(this.configAction, (new ProfilingConfigDialog(ConfigAction.getComponent(this.configAction))).editSettings(ConfigAction.getConfig(this.configAction)));
   }
}
