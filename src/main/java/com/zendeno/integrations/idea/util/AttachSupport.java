/*
 * Checks that the profiler executable exists and the project is open. If both hold, it shows the
 * AttachDialog for the project; otherwise it shows an error dialog over the given component.
 */
package com.zendeno.integrations.idea.util;

import com.intellij.openapi.project.Project;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.attach.AttachDialog;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * Attaching the profiler to a project.
 */
public class AttachSupport {

    /**
     * @return true if the ZendeNo executable is installed and the project is open
     */
    public static boolean isSupported(Project project) {
        // Both conditions are tested on every call, so a project that is no longer open turns
        // support off at once.
        return new File(ConfigUtil.getExecutable()).exists() && project.isOpen();
    }

    public static void attach(Project project, Component component) {
        if (isSupported(project)) {
            new AttachDialog(project).show();
        } else {
            JOptionPane.showMessageDialog(component, MessageUtil.getMessage("attach.unsupported"),
                                          MessageUtil.getMessage("title"), JOptionPane.ERROR_MESSAGE);
        }
    }
}
