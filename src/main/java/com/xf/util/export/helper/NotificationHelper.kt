package com.xf.util.export.helper

import com.intellij.notification.BrowseNotificationAction
import com.intellij.notification.Notification
import com.intellij.notification.NotificationDisplayType
import com.intellij.notification.NotificationGroup
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project

class NotificationHelper {
    companion object {

        /**
         * 通知组：id为本插件的id
         */
        private val NOTIFICATION_GROUP = NotificationGroup.create(
                Constants.PLUGIN_ID_NAME, NotificationDisplayType.BALLOON, true,
                "",
                Constants.PLUGIN_NAME, Constants.PLUGIN_ID)

        /**
         * 消息
         *
         * @param project [Project]
         * @param dialogTitle  标题
         * @param content    内容
         * @param type   [NotificationType]
         */
        fun show(project: Project?, dialogTitle: String?, content: String?, type: NotificationType?): Notification {
            // A null title falls back to the plugin name, which can itself be null.
            val title = dialogTitle ?: Constants.PLUGIN_NAME
            // Content and type must not be null even though the parameters allow it. A null value
            // makes !! throw a NullPointerException before anything is shown.
            val notification = NOTIFICATION_GROUP.createNotification(content!!, type!!)
            notification.title = title
            // The project may be null here; it is passed to notify unchanged.
            notification.notify(project)
            // The notification is returned after notify has already been called.
            return notification
        }

        /**
         * 消息，可以打开链接
         *
         * @param project     [Project]
         * @param dialogTitle      标题
         * @param content        内容
         * @param type       [NotificationType]
         * @param urlText    链接文字
         * @param url        链接
         */
        fun open(project: Project?, dialogTitle: String?, content: String?, type: NotificationType?,
                 urlText: String?, url: String?): Notification {
            val title = dialogTitle ?: Constants.PLUGIN_NAME
            // The same non-null rule applies to content and type as in show.
            val notification = NOTIFICATION_GROUP.createNotification(content!!, type!!)
            notification.title = title
            // urlText and url must also be non-null. The action opens url in the browser, with
            // urlText as its label.
            notification.addAction(BrowseNotificationAction(urlText!!, url!!))
            notification.notify(project)
            return notification
        }

        /**
         * 普通消息，可以打开链接
         *
         * @param project     [Project]
         * @param title      标题
         * @param content        内容
         * @param urlText    链接文字
         * @param url        链接
         */
        fun showInfo(project: Project?, title: String?, content: String?, urlText: String?, url: String?) = open(project, title, content, NotificationType.INFORMATION, urlText, url)

        /**
         * 普通消息，可以打开链接
         *
         * @param project     [Project]
         * @param content        内容
         * @param urlText    链接文字
         * @param url        链接
         */
        fun showInfo(project: Project?, content: String?, urlText: String?, url: String?) = showInfo(project, null, content, urlText, url)

        /**
         * 错误消息
         *
         * @param project [Project]
         * @param title  标题
         * @param content    内容
         */
        fun showError(project: Project?, title: String?, content: String?) = show(project, title, content, NotificationType.ERROR)

        /**
         * 错误消息
         *
         * @param project [Project]
         * @param content    内容
         */
        fun showError(project: Project?, content: String?) = showError(project, null, content)

        /**
         * 警告消息
         *
         * @param project [Project]
         * @param title  标题
         * @param content    内容
         */
        fun showWarn(project: Project?, title: String?, content: String?) = show(project, title, content, NotificationType.WARNING)

        /**
         * 警告消息
         *
         * @param project [Project]
         * @param content    内容
         */
        fun showWarn(project: Project?, content: String?) = showWarn(project, null, content)

        /**
         * 普通消息
         *
         * @param project [Project]
         * @param title  标题
         * @param content    内容
         */
        fun showInfo(project: Project?, title: String?, content: String?) = show(project, title, content, NotificationType.INFORMATION)

        /**
         * 普通消息
         *
         * @param project [Project]
         * @param content    内容
         */
        fun showInfo(project: Project?, content: String?) = showInfo(project, null, content)

    }
}
