// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package com.intellij.ui.components

import java.awt.Component
import javax.swing.*

open class JBCheckBox(text: String? = null, selected: Boolean = false) : JCheckBox(text, selected)

open class JBRadioButton : JRadioButton()

open class JBLabel(text: String = "") : JLabel(text)

open class JBTextField : JTextField()

open class JBTextArea : JTextArea()

open class JBPanel<T : JBPanel<T>> : JPanel()

open class JBScrollPane(view: Component?) : JScrollPane(view)
