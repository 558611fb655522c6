// Stand-in for IntelliJ IDEA: the editor of one run configuration's settings.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public abstract class SettingsEditor<Settings> {
    private JComponent component;

    protected abstract void resetEditorFrom(Settings settings);

    protected abstract void applyEditorTo(Settings settings) throws ConfigurationException;

    protected abstract JComponent createEditor();

    /**
     * Nothing in this stub calls it, while IntelliJ IDEA's SettingsEditor calls it when the editor
     * is disposed.
     */
    protected abstract void disposeEditor();

    public final JComponent getComponent() {
        if (component == null) {
            component = createEditor();
        }
        return component;
    }

    public final void resetFrom(Settings settings) {
        resetEditorFrom(settings);
    }

    public final void applyTo(Settings settings) throws ConfigurationException {
        applyEditorTo(settings);
    }
}
