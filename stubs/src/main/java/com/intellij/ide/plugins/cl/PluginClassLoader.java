// Stand-in for IntelliJ IDEA: the class loader of one plug-in; its own classes first, the IDE's from the parent.
package com.intellij.ide.plugins.cl;

import com.intellij.openapi.extensions.PluginId;

import java.net.URL;
import java.net.URLClassLoader;

public class PluginClassLoader extends URLClassLoader {
    private final PluginId pluginId;

    public PluginClassLoader(URL[] urls, ClassLoader parent, PluginId pluginId) {
        super(urls, parent);
        this.pluginId = pluginId;
    }

    public PluginId getPluginId() {
        return pluginId;
    }

    @Override
    protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Class<?> loaded = findLoadedClass(name);
        if (loaded != null) {
            return loaded;
        }
        try {
            return findClass(name);
        } catch (ClassNotFoundException e) {
            return super.loadClass(name, resolve);
        }
    }
}
