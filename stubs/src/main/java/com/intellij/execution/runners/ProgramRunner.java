// Stand-in for IntelliJ IDEA: a program runner, as the IDE drives it when it launches a run configuration.
package com.intellij.execution.runners;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;

import java.util.List;

public interface ProgramRunner {
    boolean isApplicable(RunnerSettings settings);

    RunnerSettings createConfiguration();

    SettingsEditor<?> getSettingsEditor(Project project);

    void check(RunnerSettings settings) throws RuntimeConfigurationException;

    /** Adds what the runner needs to the VM parameters of the JVM that is launched. */
    void patch(List<String> vmParameters, Sdk sdk, Project project, RunnerSettings settings);

    String getTitle(RunProfile profile);

    int getRank(RunnerSettings settings);
}
