/*
 * Listener that hands the project and the ConfigAction's component to AttachSupport.attach
 * whenever the action fires.
 */
package com.zendeno.integrations.idea.dialog;

import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.util.AttachSupport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LaunchActionListener implements ActionListener {
   final Project project;
   final ConfigAction configAction;

   LaunchActionListener(ConfigAction configAction, Project project) {
      this.configAction = configAction;
      this.project = project;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // The component is fetched from ConfigAction on every event rather than being stored in this
      // listener.
      AttachSupport.attach(this.project, ConfigAction.getComponent(this.configAction));
   }
}
