/*
 * Panel base whose extra constructors install a `GridLayoutManager` with the given row and column
 * counts, one-pixel gaps, and either no insets or the supplied ones.
 */
package com.xf.util.export.ui.panel

import com.intellij.ui.components.JBPanel
import com.intellij.uiDesigner.core.GridLayoutManager
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI

open class MyJBPanel() : JBPanel<MyJBPanel>() {

    constructor(rowCount: Int, columnCount: Int) : this() {
        layout = GridLayoutManager(rowCount, columnCount, JBUI.emptyInsets(), 1, 1)
    }

    /**
     * Chains to the two-argument constructor, then replaces that layout with one using the given
     * insets.
     */
    constructor(rowCount: Int, columnCount: Int, insets: JBInsets) : this(rowCount, columnCount) {
        layout = GridLayoutManager(rowCount, columnCount, insets, 1, 1)
    }
}
