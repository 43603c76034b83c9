/*
 * Shows one labelled jar-name field per module, under a titled border, for the normal and PAK
 * patch panels. jarNameMapping reads the fields into a fresh map of trimmed, non-blank names.
 * Setting it fills every field, with an empty one for a module that has no entry.
 */
package com.xf.util.export.ui.panel

import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBTextField
import com.xf.util.export.helper.ConstraintsHelper
import javax.swing.BorderFactory

/**
 * A jar name for each module, as the normal and PAK patch panels edit it.
 */
class JarNameMappingPanel(moduleNameList: List<String>) : MyJBPanel(moduleNameList.size + 1, 2) {

    /**
     * Keys come from the same list the rows are built from, so the lookup's !! always finds a
     * field.
     */
    private val jarNameTextMap = moduleNameList.associateWith { JBTextField() }

    init {
        border = BorderFactory.createTitledBorder("模块对应的jar名称")
        moduleNameList.forEachIndexed { index, moduleName ->
            add(JBLabel("$moduleName：").apply { toolTipText = this.text },
                    ConstraintsHelper.getLabel(index, 0, ConstraintsHelper.widthSize120()))
            add(jarNameTextMap[moduleName]!!, ConstraintsHelper.getInputField(index, 1))
        }
    }

    /**
     * Blank names are left out.
     */
    var jarNameMapping: Map<String, String>
        get() = HashMap(jarNameTextMap.mapValues { it.value.text.trim() }.filterValues { it.isNotEmpty() })
        set(value) = jarNameTextMap.forEach { (moduleName, text) -> text.text = value[moduleName] ?: "" }
}
