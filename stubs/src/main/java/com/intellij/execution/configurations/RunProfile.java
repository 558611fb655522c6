// Stand-in for IntelliJ IDEA: what is run.
package com.intellij.execution.configurations;

/**
 * Empty in this stub; IntelliJ IDEA's RunProfile declares getName, getIcon and getState.
 */
public interface RunProfile {
}
