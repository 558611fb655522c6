/*
 * Launches the executable named by ConfigUtil.getExecutable as a separate process. It runs in the
 * project's base folder, shares the IDE's standard streams, and is not waited for.
 */
package com.zendeno.integrations.idea.config;

import com.intellij.openapi.project.Project;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.util.MessageUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Starts the ZendeNo executable so that its own settings can be edited.
 */
class OpenSettingsListener implements ActionListener {
  private final ProfilerSettingsEditor editor;
  private final Project project;

  OpenSettingsListener(final ProfilerSettingsEditor editor, final Project project) {
    this.editor = editor;
    this.project = project;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    try {
      new ProcessBuilder(new File(ConfigUtil.getExecutable()).getAbsolutePath()).directory(new File(project.getBasePath())).inheritIO().start();
    } catch (IOException ex) {
      JOptionPane.showMessageDialog(ProfilerSettingsEditor.getPanelOf(editor),
          MessageUtil.getMessage("settings.failed", ex.getMessage()), MessageUtil.getMessage("title"),
          JOptionPane.ERROR_MESSAGE);
    }
  }
}
