// Stand-in for IntelliJ IDEA: the registry of actions by id, holding the IDE's menu groups.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.extensions.PluginId;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionManager {
    private static final ActionManager INSTANCE = new ActionManager();
    private final Map<String, AnAction> actions = new LinkedHashMap<>();

    private ActionManager() {
        actions.put("ToolsMenu", new DefaultActionGroup());
        actions.put("RunMenu", new DefaultActionGroup());
    }

    public static ActionManager getInstance() {
        return INSTANCE;
    }

    public synchronized AnAction getAction(String id) {
        return actions.get(id);
    }

    /**
     * The pluginId is ignored and a duplicate id replaces the earlier action, whereas IntelliJ
     * IDEA reports the duplicate and keeps the first.
     */
    public synchronized void registerAction(String id, AnAction action, PluginId pluginId) {
        actions.put(id, action);
    }

    public synchronized String[] getActionIds(String idPrefix) {
        return actions.keySet().stream().filter(id -> id.startsWith(idPrefix)).toArray(String[]::new);
    }
}
