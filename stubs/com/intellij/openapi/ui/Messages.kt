// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package com.intellij.openapi.ui

/** Prints the message that the IDE would show in a dialog. */
object Messages {
    @JvmStatic
    fun showInfoMessage(message: String, title: String) = println("[消息框] $title：$message")
}
