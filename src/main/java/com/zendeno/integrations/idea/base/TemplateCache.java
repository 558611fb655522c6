/*
 * Computes the -agentpath option for a Java home once and reuses it until the profiler
 * executable's modification time changes. Each lookup compares that time with the stored one and
 * clears every entry when they differ. Otherwise it searches the entries by home. A miss runs that
 * home's java inside a modal task, handed to the event thread, to learn its architecture, and then
 * stores the result.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.util.MessageUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The VM option of the profiling agent per Java home. The checksum is the last-modified time of the ZendeNo
 * executable: when that changes, the options are built anew.
 */
class TemplateCache {

    private final JvmOptionSet options = new JvmOptionSet();

    synchronized String getOption(final String javaHome) {
        final String executable = ConfigUtil.getExecutable();
        // File.lastModified gives 0 for a missing file, so a missing executable still yields a
        // steady checksum.
        long checksum = new File(executable).lastModified();
        if (options.checksum != checksum) {
            options.entries.clear();
            options.checksum = checksum;
        }
        for (JvmOption option : options.entries) {
            if (option.name.equals(javaHome)) {
                return option.value;
            }
        }
        final JvmOption option = new JvmOption();
        option.name = javaHome;
        Task.Modal task = new Task.Modal(null, MessageUtil.getMessage("template.title"), false) {
            @Override
            public void run(ProgressIndicator indicator) {
                // Example from RunnerTest: the executable H/zendeno/bin/zendeno and a java
                // reporting testarch give -agentpath:H/zendeno/bin/testarch/libzendeno.so.
                option.value = "-agentpath:" + ConfigUtil.getZendeNoInstallationDirectory(executable) + "/bin/"
                               + readArch(javaHome) + "/libzendeno.so";
            }
        };
        ApplicationManager.getApplication().invokeAndWait(new ModalTaskRunnable(this, task));
        options.entries.add(option);
        return option.value;
    }

    /**
     * @return os.arch of the JVM of the given home, as it reports it
     */
    private static String readArch(String javaHome) {
        try {
            // The properties are printed on standard error, hence redirectErrorStream. Reading to
            // the end also drains all of the process's output.
            Process process = new ProcessBuilder(new File(javaHome, "bin/java").getPath(), "-XshowSettings:properties",
                                                 "-version").redirectErrorStream(true).start();
            String arch = null;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (line.trim().startsWith("os.arch =")) {
                        // When several lines match, the last os.arch line wins.
                        arch = line.substring(line.indexOf('=') + 1).trim();
                    }
                }
            }
            if (arch == null) {
                throw new IOException(javaHome + " reports no os.arch");
            }
            return arch;
        } catch (IOException e) {
            // Start and read failures, like a java that prints no os.arch, surface as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
