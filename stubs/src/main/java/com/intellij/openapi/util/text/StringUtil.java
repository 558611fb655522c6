// Stand-in for IntelliJ IDEA: string helpers.
package com.intellij.openapi.util.text;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static String join(String[] strings, int startIndex, int endIndex, String separator) {
        return String.join(separator, java.util.Arrays.copyOfRange(strings, startIndex, endIndex));
    }
}
