// Stand-in for IntelliJ IDEA: the settings that a program runner keeps for a run configuration.
package com.intellij.execution.configurations;

public interface RunnerSettings {
}
