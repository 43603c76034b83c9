/*
 * Paints each `Option` in a `JList` as a radio button labelled with its name, filled exactly when
 * that row is selected.
 */
package com.xf.util.export.ui.panel

import com.intellij.ui.components.JBRadioButton
import com.xf.util.export.ui.vo.Option
import java.awt.Component
import javax.swing.JList
import javax.swing.ListCellRenderer

class JBRadioListCellRenderer : ListCellRenderer<Option> {

    override fun getListCellRendererComponent(
            list: JList<out Option>?,
            option: Option?,
            index: Int,
            isSelected: Boolean,
            cellHasFocus: Boolean): Component {
        // One radio button is reused for every cell, so each call resets text, background and
        // state; a null option leaves the label empty.
        radioButton.text = option?.name
        radioButton.background = if (isSelected) list?.selectionBackground else list?.background
        radioButton.isSelected = isSelected
        return radioButton
    }

    private val radioButton = JBRadioButton()
}
