// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package com.intellij.openapi.application

import javax.swing.SwingUtilities

class Application {
    fun invokeLater(runnable: Runnable) = SwingUtilities.invokeLater(runnable)
}

object ApplicationManager {
    private val application = Application()

    @JvmStatic
    fun getApplication() = application
}
