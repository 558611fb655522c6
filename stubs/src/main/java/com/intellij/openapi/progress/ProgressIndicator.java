// Stand-in for IntelliJ IDEA: the progress of a running task.
package com.intellij.openapi.progress;

/**
 * Empty here; IntelliJ IDEA's has isCanceled, setText, setFraction and more.
 */
public interface ProgressIndicator {
}
