// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package com.intellij.notification

import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.project.Project

enum class NotificationType { INFORMATION, WARNING, ERROR }

enum class NotificationDisplayType { NONE, BALLOON, STICKY_BALLOON, TOOL_WINDOW }

class BrowseNotificationAction(val text: String, val url: String)

class NotificationGroup private constructor(val displayId: String) {

    fun createNotification(content: String, type: NotificationType) = Notification(displayId, content, type)

    companion object {
        @JvmStatic
        fun create(displayId: String, displayType: NotificationDisplayType, isLogByDefault: Boolean, toolWindowId: String?,
                   title: String?, pluginId: PluginId?) = NotificationGroup(displayId)
    }
}

/** Printed to standard output, with its links, when notified. */
class Notification(val groupId: String, val content: String, val type: NotificationType) {
    var title: String? = ""
    private val actions = mutableListOf<BrowseNotificationAction>()

    fun addAction(action: BrowseNotificationAction): Notification = apply { actions.add(action) }

    /**
     * Prints one line to standard output instead of showing the notification in the IDE as the
     * platform does; the tests read this line back.
     */
    fun notify(project: Project?) =
        println("[通知 $type] $title：$content" + actions.joinToString("") { " [${it.text}: ${it.url}]" })
}
