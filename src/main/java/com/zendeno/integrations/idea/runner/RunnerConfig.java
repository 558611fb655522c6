package com.zendeno.integrations.idea.runner;

import com.intellij.execution.configurations.RunnerSettings;

/**
 * Base of the settings that a {@link RunConfigurationRunner} keeps for a run configuration.
 */
public abstract class RunnerConfig<T extends RunnerConfig<T>> implements RunnerSettings {
}
