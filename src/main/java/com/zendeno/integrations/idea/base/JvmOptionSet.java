/*
 * Holds a list of JVM options with a checksum for the IntelliJ XML binding. The checksum is
 * written as an attribute, and each entry is written as its own "jvm" element.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Property;

import java.util.ArrayList;
import java.util.List;

public class JvmOptionSet {

    @Attribute("checksum")
    public long checksum;
    @Property(surroundWithTag = false)
    @AbstractCollection(surroundWithTag = false)
    public List<JvmOption> entries = new ArrayList();
}
