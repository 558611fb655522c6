/*
 * Wraps one home directory string and ranks run configurations by whether their Java home
 * qualifies.
 */
package com.zendeno.integrations.idea.util;

import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.config.ProfilerRunConfiguration;

/**
 * The values a run configuration is profiled with; as an application component, it ranks run configurations.
 */
public class ConfigValues {

    private final String homeDirectory;

    public ConfigValues() {
        this("");
    }

    public ConfigValues(String homeDirectory) {
        this.homeDirectory = homeDirectory;
    }

    public String getHomeDirectory() {
        return homeDirectory;
    }

    /**
     * @return 1 for a configuration whose Java home can be profiled, else 0
     */
    public int getPriority(ProfilerRunConfiguration configuration) {
        // The rank ignores this object's own home and passes no SDK, so only the configuration's
        // JVM field can make it 1.
        return ConfigUtil.isJavaHomeCandidate(configuration.getValues(null, null).getHomeDirectory()) ? 1 : 0;
    }
}
