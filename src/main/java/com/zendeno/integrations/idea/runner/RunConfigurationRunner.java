/*
 * Adapts the IDE's ProgramRunner calls, which carry untyped RunnerSettings, to typed hooks. check,
 * patch and getRank cast the settings to T and call checkConfiguration, getCommandLine and
 * getPriority. getTitle forwards to getRunnerTitle.
 */
package com.zendeno.integrations.idea.runner;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;

import java.util.List;

/**
 * A program runner whose settings are of type T: the IDE's calls come in with plain settings and go on to the typed
 * hooks of the subclass.
 */
public abstract class RunConfigurationRunner<T extends RunnerConfig<T>> implements ProgramRunner {

    public static boolean enabled;

    @Override
    public abstract SettingsEditor<T> getSettingsEditor(Project project);

    public abstract void checkConfiguration(T config) throws RuntimeConfigurationException;

    /**
     * @return the VM option that profiles the launched JVM
     */
    public abstract String getCommandLine(Sdk sdk, Project project, T config);

    protected abstract String getRunnerTitle(RunProfile profile);

    protected abstract int getPriority(T configuration);

    @Override
    @SuppressWarnings("unchecked")
    public void check(RunnerSettings settings) throws RuntimeConfigurationException {
        // The cast is unchecked: T erases to RunnerConfig, so settings of another RunnerConfig
        // subclass pass here and fail only where the subclass uses them.
        checkConfiguration((T) settings);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void patch(List<String> vmParameters, Sdk sdk, Project project, RunnerSettings settings) {
        // Appends exactly one VM parameter, the option that getCommandLine returns.
        vmParameters.add(getCommandLine(sdk, project, (T) settings));
    }

    @Override
    public String getTitle(RunProfile profile) {
        return getRunnerTitle(profile);
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getRank(RunnerSettings settings) {
        // RunnerTest expects 1 for a JVM folder holding a real java and 0 for an empty folder.
        return getPriority((T) settings);
    }
}
