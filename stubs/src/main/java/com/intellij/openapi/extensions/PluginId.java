// Stand-in for IntelliJ IDEA: the id of a plug-in.
package com.intellij.openapi.extensions;

public final class PluginId {
    private final String id;

    private PluginId(String id) {
        this.id = id;
    }

    /**
     * A new object on each call, with no equals; IntelliJ IDEA caches one PluginId per id.
     */
    public static PluginId getId(String id) {
        return new PluginId(id);
    }

    public String getIdString() {
        return id;
    }
}
