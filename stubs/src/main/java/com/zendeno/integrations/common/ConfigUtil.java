// Stand-in for the ZendeNo integration library: where ZendeNo is installed. The executable comes from the
// setting (system property) zendeno.executable; its installation is the folder that holds its bin/.
package com.zendeno.integrations.common;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ConfigUtil {
    private ConfigUtil() {
    }

    public static String getExecutable() {
        return System.getProperty("zendeno.executable", "");
    }

    public static String getZendeNoInstallationDirectory(String executable) {
        Path path = Paths.get(executable).toAbsolutePath();
        Path bin = path.getParent();
        return String.valueOf(bin != null && bin.getParent() != null ? bin.getParent() : path.getRoot());
    }

    public static boolean isJavaHomeCandidate(String path) {
        return path != null && !path.isEmpty() && new File(path, "bin/java").isFile();
    }
}
