/*
 * Test helpers that act as the user. whenShown answers the next dialog from a background thread,
 * find searches a component tree, click presses a button by its text, and project lays out a
 * temporary project folder.
 */
package com.zendeno.integrations.idea;

import com.intellij.openapi.project.Project;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Plays the user of the tests: answers the next dialog, finds its parts; makes test projects.
 */
public final class Ui {

    private Ui() {
    }

    /**
     * Waits in the background for the next dialog to show and answers it on the event thread, a moment later as a
     * user would: a modal dialog closed before its show() starts waiting leaves that show() blocked for good.
     */
    public static CompletableFuture<Void> whenShown(Consumer<JDialog> answer) {
        return CompletableFuture.runAsync(() -> {
            try {
                while (true) {
                    // Takes the first showing JDialog. A dialog still open from before would be
                    // picked again, so a second waiter must start only after the first one's
                    // dialog is answered.
                    for (Window window : Window.getWindows()) {
                        if (window instanceof JDialog && window.isShowing()) {
                            Thread.sleep(100);
                            SwingUtilities.invokeAndWait(() -> answer.accept((JDialog) window));
                            return;
                        }
                    }
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                // Any failure, including an exception thrown by the answer, completes the future
                // exceptionally.
                throw new IllegalStateException(e);
            }
        });
    }

    public static <T extends Component> T find(Container container, Class<T> type) {
        return find(container, type, component -> true);
    }

    public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
        // Depth first: each component is tested before its children, and the first match in that
        // order is returned. Null when nothing matches.
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && test.test(type.cast(component))) {
                return type.cast(component);
            }
            T found = component instanceof Container ? find((Container) component, type, test) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void click(Container container, String text) {
        // A missing button makes find return null, and this call then throws NullPointerException.
        find(container, AbstractButton.class, button -> text.equals(button.getText())).doClick();
    }

    /**
     * @return an open project in a new folder, with src/ and out/ and the given Java sources in src/
     */
    public static Project project(String... pathsAndSources) throws IOException {
        File base = Files.createTempDirectory("project").toFile();
        new File(base, "out").mkdir();
        new File(base, "src").mkdir();
        // Arguments come in pairs of a path under src/ and its content, e.g. "p/Shapes.java",
        // SOURCE. Parent folders are created for package paths, and an odd count fails with
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pathsAndSources.length; i += 2) {
            File source = new File(base, "src/" + pathsAndSources[i]);
            source.getParentFile().mkdirs();
            Files.writeString(source.toPath(), pathsAndSources[i + 1]);
        }
        return new Project(base);
    }
}
