/*
 * Loads the messages bundle once at class initialization. getMessage fills an entry's {0}, {1}
 * placeholders from params; a missing key throws MissingResourceException.
 */
package com.zendeno.integrations.idea.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Texts of the plug-in, from its message bundle.
 */
public class MessageUtil {

    public static boolean active;
    public static boolean toggled;

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.zendeno.integrations.idea.util.messages");

    public static String getMessage(String key, Object... params) {
        return MessageFormat.format(BUNDLE.getString(key), params);
    }
}
