/*
 * Checks the runner against its settings. A JVM folder typed into the editor yields the agent
 * option and rank 1, and a folder without java is refused with rank 0. A home's agent option is
 * computed once until the executable's modification time moves.
 */
package com.zendeno.integrations.idea.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.Ui;
import com.zendeno.integrations.idea.base.ProfilerService;
import com.zendeno.integrations.idea.util.ConfigValues;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class RunnerTest {

    private final ProfilerRunConfigurationType runner = new ProfilerRunConfigurationType(new ConfigValues());
    private final ProfilerRunConfiguration settings = (ProfilerRunConfiguration) runner.createConfiguration();
    private final List<String> vmParameters = new ArrayList<>();
    private final String executable = ConfigUtil.getExecutable();

    @After
    public void restoreExecutable() {
        // The third test points zendeno.executable at a temporary file; restoring it after each
        // test keeps the others on the default executable.
        System.setProperty("zendeno.executable", executable);
    }

    @Test
    public void theRunnerAddsTheAgentForTheJavaHomeOfTheSettings() throws Exception {
        Project project = Ui.project();
        SettingsEditor<ProfilerRunConfiguration> editor = runner.getSettingsEditor(project);
        editor.resetFrom(settings);
        Ui.find(editor.getComponent(), JTextField.class).setText(System.getProperty("java.home"));
        editor.applyTo(settings);
        runner.check(settings);
        runner.patch(vmParameters, null, project, settings);
        // With the default executable, the install folder is stubs/zendeno and the architecture is
        // the running JVM's os.arch.
        assertEquals(List.of("-agentpath:" + new File("stubs/zendeno").getAbsolutePath() + "/bin/"
                             + System.getProperty("os.arch") + "/libzendeno.so"), vmParameters);
        assertEquals(1, runner.getRank(settings));
    }

    @Test
    public void aFolderWithoutJavaIsRefused() throws Exception {
        // A fresh empty folder has no java in it, so check throws and the rank is 0.
        settings.JVM = Files.createTempDirectory("jdk").toString();
        assertThrows(RuntimeConfigurationException.class, () -> runner.check(settings));
        assertEquals(0, runner.getRank(settings));
    }

    @Test
    public void theAgentOfAJavaHomeIsReadOnceUntilTheExecutableChanges() throws Exception {
        File home = Files.createTempDirectory("jdk").toFile();
        File runs = new File(home, "runs");
        File java = new File(home, "bin/java");
        java.getParentFile().mkdirs();
        // The script logs one line to runs per call and prints the os.arch line on standard error,
        // where java prints it.
        Files.writeString(java.toPath(), "#!/bin/sh\necho run >> " + runs + "\necho '    os.arch = testarch' >&2\n");
        java.setExecutable(true);
        File executable = new File(home, "zendeno/bin/zendeno");
        executable.getParentFile().mkdirs();
        executable.createNewFile();
        System.setProperty("zendeno.executable", executable.getPath());

        // an empty JVM stands for the SDK's home
        runner.patch(vmParameters, () -> home.getPath(), null, settings);
        String option = ProfilerService.getInstance().buildCommandLine(home.getPath());
        assertEquals(List.of(option), vmParameters);
        assertEquals("-agentpath:" + home + "/zendeno/bin/testarch/libzendeno.so", option);
        // One line in runs: the patch and the direct lookup share the service's cache, so java ran
        // only once.
        assertEquals(1, Files.readAllLines(runs.toPath()).size());

        // Ten seconds forward changes the time even where file systems keep it in whole seconds.
        // That clears the cache and runs java again.
        executable.setLastModified(executable.lastModified() + 10000);
        ProfilerService.getInstance().buildCommandLine(home.getPath());
        assertEquals(2, Files.readAllLines(runs.toPath()).size());
    }
}
