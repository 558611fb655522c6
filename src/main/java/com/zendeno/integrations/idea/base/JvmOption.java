/*
 * Holds one JVM option as a name and value pair, serialized by the IntelliJ XML binding as a "jvm"
 * element with two attributes.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;

@Tag("jvm")
public class JvmOption {

    @Attribute("name")
    public String name;
    @Attribute("value")
    public String value;
}
