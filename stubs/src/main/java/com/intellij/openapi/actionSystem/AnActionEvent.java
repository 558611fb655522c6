// Stand-in for IntelliJ IDEA: the event an action is performed with, and the data of its context.
package com.intellij.openapi.actionSystem;

import java.awt.event.InputEvent;
import java.util.Map;

public class AnActionEvent {
    private final InputEvent inputEvent;
    private final Map<String, Object> data;

    public AnActionEvent(InputEvent inputEvent, Map<String, Object> data) {
        this.inputEvent = inputEvent;
        this.data = data;
    }

    public InputEvent getInputEvent() {
        return inputEvent;
    }

    /**
     * Takes a plain string name, where IntelliJ IDEA's getData takes a DataKey.
     */
    public Object getData(String dataId) {
        return data.get(dataId);
    }
}
