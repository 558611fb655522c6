// Stand-in for IntelliJ IDEA: the running IDE; read actions one at a time, UI work on the event thread.
package com.intellij.openapi.application;

import com.intellij.openapi.util.Computable;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class Application {
    /**
     * Synchronized, so read actions never overlap, unlike IntelliJ IDEA, where several threads can
     * read at once.
     */
    public synchronized <T> T runReadAction(Computable<T> computation) {
        return computation.compute();
    }

    public void invokeLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    public void invokeAndWait(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
