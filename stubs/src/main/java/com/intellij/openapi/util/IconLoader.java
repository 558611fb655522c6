// Stand-in for IntelliJ IDEA: loads icons from the class path; a blank icon where there is none.
package com.intellij.openapi.util;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class IconLoader {
    private IconLoader() {
    }

    public static Icon getIcon(String path) {
        URL url = IconLoader.class.getResource(path);
        return url == null ? new ImageIcon() : new ImageIcon(url);
    }
}
