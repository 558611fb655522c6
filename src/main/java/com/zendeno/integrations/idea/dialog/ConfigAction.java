/*
 * Shows a popup with Configure and Launch entries at the top-left corner of the component that
 * raised the event. It keeps the last ProfileConfig between invocations. The listeners reach that
 * component and configuration through the static accessors.
 */
package com.zendeno.integrations.idea.dialog;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.util.MessageUtil;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * Pops up the profiling settings and the launch of an attach over the component of its event.
 */
public class ConfigAction extends AnAction {
   private Component component;
   private ProfileConfig config = new ProfileConfig(null, null, null, false);

   @Override
   public void actionPerformed(AnActionEvent e) {
      // The event must carry an input event. Its component is kept for the listeners to read
      // through getComponent.
      this.component = e.getInputEvent().getComponent();
      Project project = (Project)e.getData(CommonDataKeys.PROJECT);
      JPopupMenu popup = new JPopupMenu();
      popup.add(MessageUtil.getMessage("config.configure")).addActionListener(new ConfigureActionListener(this));
      popup.add(MessageUtil.getMessage("config.launch")).addActionListener(new LaunchActionListener(this, project));
      popup.show(this.component, 0, 0);
   }

   static Component getComponent(ConfigAction action) {
      return action.component;
   }

   static ProfileConfig getConfig(ConfigAction action) {
      return action.config;
   }

   static void setConfig(ConfigAction action, ProfileConfig config) {
      // A null leaves the earlier choice in place, so config is never null.
      if(config != null) {
         action.config = config;
      }
   }
}
