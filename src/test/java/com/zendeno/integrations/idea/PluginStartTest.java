/*
 * Loads the plug-in from target/classes the way the IDE would, and checks that it registers a
 * runner and a Tools menu action.
 */
package com.zendeno.integrations.idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.intellij.execution.runners.ProgramRunner;
import com.intellij.ide.plugins.cl.PluginClassLoader;
import com.intellij.idea.Main;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.zendeno.integrations.idea.config.ProfilerRunConfigurationType;
import com.zendeno.integrations.idea.dialog.ConfigAction;

import java.io.File;

import org.junit.Test;

public class PluginStartTest {

    @Test
    public void theIdeStartsThePluginAndFindsItsRunnerAndAction() throws Exception {
        Main.loadPlugin(new File("target/classes"));

        assertEquals(3, Main.COMPONENTS.size());
        // The third component is taken as the runner. Classes are compared by name because the
        // plug-in's classes come from its own class loader.
        ProgramRunner runner = (ProgramRunner) Main.COMPONENTS.get(2);
        assertEquals(ProfilerRunConfigurationType.class.getName(), runner.getClass().getName());
        assertTrue(runner.getClass().getClassLoader() instanceof PluginClassLoader);
        // the runner was handed the ConfigValues component, which ranks a configuration without a Java home low
        assertEquals(0, runner.getRank(runner.createConfiguration()));

        AnAction[] tools = ((DefaultActionGroup) ActionManager.getInstance().getAction("ToolsMenu")).getChildren();
        // The action must be the last child of ToolsMenu and the same object the manager returns
        // for the id ZendeNo.Config.
        assertEquals(ConfigAction.class.getName(), tools[tools.length - 1].getClass().getName());
        assertEquals(tools[tools.length - 1], ActionManager.getInstance().getAction("ZendeNo.Config"));
    }
}
