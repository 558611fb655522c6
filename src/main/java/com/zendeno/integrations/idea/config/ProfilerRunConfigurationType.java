/*
 * Supplies the profiler run configuration type. It recognizes ProfilerRunConfiguration settings,
 * creates new configurations and their ProfilerSettingsEditor, and validates the JVM field. It
 * builds the launch command line from the configuration's home directory through ProfilerService.
 * Ranking between configurations is left to the ConfigValues passed to the constructor, and
 * user-visible texts come from the STRINGS table decoded once in the static initializer.
 */
package com.zendeno.integrations.idea.config;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.base.ProfilerService;
import com.zendeno.integrations.idea.util.ConfigValues;
import com.zendeno.integrations.idea.util.MessageUtil;
import com.zendeno.integrations.idea.runner.RunConfigurationRunner;
import com.zendeno.integrations.idea.runner.RunnerConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @noinspection Duplicates
 */
public class ProfilerRunConfigurationType
  extends RunConfigurationRunner<ProfilerRunConfiguration>
{

  /**
   * Instance of configuration to determine the priority of a
   * configuration.
   */
  private final ConfigValues resolver;

  /**
   * Encoded resource strings, decoded when the class is initialized.
   */
  private static final String[] STRINGS;

  static {
    // Decodes each entry by XOR-ing every character with a mask chosen by its position modulo 5,
    // cycling through 50, 82, 125, 63 and 108. For example, the character at index 7 uses the mask
    // for 7 % 5 = 2, which is 125. Results are interned so equal texts share one instance.
    final String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
    STRINGS = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      final char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        final int mask;
        switch (i % 5) {
          case 0:
            mask = 50;
            break;
          case 1:
            mask = 82;
            break;
          case 2:
            mask = 125;
            break;
          case 3:
            mask = 63;
            break;
          default:
            mask = 108;
            break;
        }
        chars[i] = (char) (chars[i] ^ mask);
      }
      STRINGS[n] = new String(chars).intern();
    }
  }

  /**
   * Constructor.
   *
   * @param resolver Instance used to determine the priority of a
   *                 configuration.
   */
  public ProfilerRunConfigurationType(final ConfigValues resolver) {
    this.resolver = resolver;
  }

  @Override
  public boolean isApplicable(final RunnerSettings settings) {
    // Only ProfilerRunConfiguration instances are claimed; a null argument fails the instanceof
    // test and yields false.
    return settings instanceof ProfilerRunConfiguration;
  }

  @Override
  public RunnerConfig<?> createConfiguration() {
    return new ProfilerRunConfiguration();
  }

  @Override
  public SettingsEditor<ProfilerRunConfiguration> getSettingsEditor(@NotNull final Project project) {
    return new ProfilerSettingsEditor(project);
  }

  @Override
  public void checkConfiguration(final ProfilerRunConfiguration config) throws RuntimeConfigurationException {
    if (!ConfigUtil.isJavaHomeCandidate(config.JVM)) {
      // Rejects the configuration when ConfigUtil does not accept the JVM field as a Java home,
      // and reports the message that MessageUtil looks up with entry 4.
      throw new RuntimeConfigurationException(MessageUtil.getMessage(STRINGS[4]));
    }
  }

  @Override
  public String getCommandLine(final @Nullable Sdk sdk,
                               @NotNull Project project,
                               final ProfilerRunConfiguration config)
  {
    // The SDK may be null; both it and the project go to getValues, whose home directory is the
    // only input passed to the command-line builder.
    return ProfilerService.getInstance().buildCommandLine(config.getValues(sdk, project).getHomeDirectory());
  }

  @Override
  protected String getRunnerTitle(final RunProfile profile) {
    return STRINGS[9];
  }

  @Override
  protected int getPriority(final ProfilerRunConfiguration configuration) {
    // The priority is not computed here; the ConfigValues instance given to the constructor
    // decides it.
    return resolver.getPriority(configuration);
  }
}
