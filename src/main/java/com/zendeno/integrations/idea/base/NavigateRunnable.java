/*
 * Performs the deferred editor jump on the UI thread and then raises the project's window. It
 * reads the project from the computable that created it.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.wm.WindowManager;
import com.intellij.pom.Navigatable;

import java.awt.Window;

class NavigateRunnable implements Runnable {

    final Navigatable navigatable;
    final NavigateComputable parent;

    NavigateRunnable(NavigateComputable navigateComputable, Navigatable navigatable) {
        this.parent = navigateComputable;
        this.navigatable = navigatable;
    }

    @Override
    public void run() {
        // Passing true asks the editor to take focus.
        navigatable.navigate(true);
        // There may be no window for the project, so the null check is needed before raising it.
        Window window = WindowManager.getInstance().suggestParentWindow(parent.project);
        if (window != null) {
            window.toFront();
        }
    }
}
