/*
 * Scroll pane that gives its content a gray line border and shows the vertical scrollbar only when
 * needed.
 */
package com.xf.util.export.ui.panel

import com.intellij.ui.JBColor
import com.intellij.ui.components.JBScrollPane
import java.awt.Component
import javax.swing.BorderFactory
import javax.swing.ScrollPaneConstants

class MyScrollPane(component: Component?) : JBScrollPane(component) {
    init {
        border = BorderFactory.createLineBorder(JBColor.GRAY)
        verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
    }
}
