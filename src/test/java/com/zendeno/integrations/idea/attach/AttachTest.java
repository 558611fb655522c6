/*
 * Drives the attach action end to end twice. The first run goes against a port nobody listens on
 * and expects the unreachable-profiler dialog. The second goes against a process started from
 * stubs/zendeno/bin/zendeno and expects it to print the request it received.
 */
package com.zendeno.integrations.idea.attach;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.zendeno.integrations.idea.Ui;
import com.zendeno.integrations.idea.util.MessageUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import org.junit.Test;

public class AttachTest {

    @Test(timeout = 120000)
    public void theAttachDialogSendsTheProjectToTheProfiler() throws Exception {
        Project project = Ui.project();
        AttachProfilerAction action = new AttachProfilerAction(new AttachAction(), "", "", null);
        AnActionEvent event = new AnActionEvent(null, Map.of(CommonDataKeys.PROJECT, project));

        // no profiler listening: the user is told
        System.setProperty("zendeno.port", String.valueOf(freePort()));
        String[] told = new String[1];
        // The second waiter starts only after the first dialog is answered; otherwise both would
        // seize the attach dialog.
        CompletableFuture<Void> answered = Ui.whenShown(dialog -> Ui.click(dialog, "OK")).thenCompose(v -> Ui.whenShown(dialog -> {
            told[0] = (String) Ui.find(dialog, JOptionPane.class).getMessage();
            Ui.click(dialog, "OK");
        }));
        action.actionPerformed(event);
        answered.get(30, SECONDS);
        // The expected text is the message with the ConnectException's own text filled in.
        assertEquals(MessageUtil.getMessage("profiler.unreachable", "Connection refused"), told[0]);

        // the profiler stand-in receives the project with the check box's value
        int port = freePort();
        Process profiler = new ProcessBuilder("stubs/zendeno/bin/zendeno", String.valueOf(port)).start();
        try {
            BufferedReader output = new BufferedReader(new InputStreamReader(profiler.getInputStream()));
            // Waits for the process's first line of output before the action is run against its
            // port.
            output.readLine();
            // The new port takes effect because the failed first attempt left the shared service
            // without a connection, so it connects again and reads the property.
            System.setProperty("zendeno.port", String.valueOf(port));
            answered = Ui.whenShown(dialog -> {
                Ui.find(dialog, JCheckBox.class).setSelected(true);
                Ui.click(dialog, "OK");
            });
            action.actionPerformed(event);
            answered.get(30, SECONDS);
            String id = project.getLocationHash();
            // The expected line joins the location hash, the check box's value, the project name,
            // its src and out folders, and a session made of hash, '#' and name.
            assertEquals("request " + id + ": option=true project=" + project.getName()
                         + " sources=[" + new File(project.getBasePath(), "src") + "] classes=["
                         + new File(project.getBasePath(), "out") + "] session=" + id + '#' + project.getName(),
                         output.readLine());
        } finally {
            profiler.destroy();
        }
    }

    private static int freePort() throws Exception {
        // Binds an ephemeral port and closes it at once, returning a number that was free a moment
        // ago.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
