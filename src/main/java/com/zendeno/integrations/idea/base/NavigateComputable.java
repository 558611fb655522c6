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
        PsiClass findTargetClass = ClassNavigationHandler.classOf(handler, project, request);
        Navigatable findTargetMember = ClassNavigationHandler.memberOf(handler, findTargetClass, request);
        if (findTargetMember == null) {
            findTargetMember = findTargetClass;
        }
        if (findTargetMember == null || !findTargetMember.canNavigate()) {
            return false;
        }
        ApplicationManager.getApplication().invokeLater(new NavigateRunnable(this, findTargetMember));
        return true;
    }
}
