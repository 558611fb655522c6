/*
 * Holds a run configuration's public JVM and WINDOW fields and turns JVM into the ConfigValues to
 * profile with.
 */
package com.zendeno.integrations.idea.config;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.text.StringUtil;
import com.zendeno.integrations.idea.runner.RunnerConfig;
import com.zendeno.integrations.idea.util.ConfigValues;

/**
 * The ZendeNo settings of a run configuration.
 */
public class ProfilerRunConfiguration extends RunnerConfig<ProfilerRunConfiguration> {

  /**
   * Home folder of the JVM to profile; empty for the SDK's.
   */
  public String JVM;

  public boolean WINDOW;

  /**
   * @return the values to profile with: the JVM when set, else the home of the SDK, else empty
   */
  public ConfigValues getValues(final Sdk sdk, final Project project) {
    if (!StringUtil.isEmpty(JVM)) {
      return new ConfigValues(JVM);
    }
    // Only JVM and the SDK's home decide the result. A null SDK, or one without a home, gives the
    // empty string.
    return new ConfigValues(sdk != null && sdk.getHomePath() != null ? sdk.getHomePath() : "");
  }
}
