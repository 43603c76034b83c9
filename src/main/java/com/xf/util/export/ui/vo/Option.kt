/*
 * Holds one selectable entry (name, value, sort key, selection flag, group) that IntelliJ's XML
 * serializer persists, each property inside its own tag.
 */
package com.xf.util.export.ui.vo

import com.intellij.util.xmlb.annotations.Property
import com.intellij.util.xmlb.annotations.Tag
import java.io.Serializable

/**
 * The empty primary constructor lets the serializer create an instance before filling its fields.
 */
@Tag
class Option() : Serializable {

    /**组名*/
    @Property(surroundWithTag = true)
    var groupName: String = ""

    /**是否选中*/
    @Property(surroundWithTag = true)
    var selected: Boolean = false

    /**排序*/
    @Property(surroundWithTag = true)
    var sort: String = ""

    @Property(surroundWithTag = true)
    var value: String = ""

    @Property(surroundWithTag = true)
    var name: String = ""

    constructor(name: String, value: String, sort: String, selected: Boolean, groupName: String) : this() {
        this.groupName = groupName
        this.selected = selected
        this.sort = sort
        this.value = value
        this.name = name
    }

    /**
     * Only the name is returned, so value, sort and group never appear in the text form.
     */
    override fun toString(): String {
        return name
    }
}
