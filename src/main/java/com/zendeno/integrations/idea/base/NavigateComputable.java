/*
 * Runs the lookup for one navigation request under the read lock set up by ClassNavigationHandler.
 * It picks the member, or else the class, and schedules the editor jump for later on the UI
 * thread.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiClass;
import com.zendeno.integrations.protocol.NavigationRequest;

class NavigateComputable implements Computable<Boolean> {

    final Project project;
    final NavigationRequest request;
    final ClassNavigationHandler handler;

    NavigateComputable(ClassNavigationHandler classNavigationHandler, Project project, NavigationRequest request) {
        this.handler = classNavigationHandler;
        this.project = project;
        this.request = request;
    }

    @Override
    public Boolean compute() {
        PsiClass targetClass = ClassNavigationHandler.classOf(handler, project, request);
        Navigatable target = ClassNavigationHandler.memberOf(handler, targetClass, request);
        // If no member matches, navigation falls back to the class itself.
        if (target == null) {
            target = targetClass;
        }
        if (target == null || !target.canNavigate()) {
            return false;
        }
        // The jump is deferred with invokeLater so that it runs after the read action ends. True
        // means only that it was scheduled.
        ApplicationManager.getApplication().invokeLater(new NavigateRunnable(this, target));
        return true;
    }
}
