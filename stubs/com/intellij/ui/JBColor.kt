// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package com.intellij.ui

import java.awt.Color

open class JBColor(regular: Color, dark: Color) : Color(regular.rgb) {
    companion object {
        @JvmField
        val GRAY: Color = JBColor(Color.GRAY, Color.GRAY)
    }
}
