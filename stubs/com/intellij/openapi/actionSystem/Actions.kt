// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

abstract class AnAction {
    abstract fun actionPerformed(event: AnActionEvent)
}

class DataKey<T>(val name: String)

object CommonDataKeys {
    @JvmField
    val VIRTUAL_FILE_ARRAY = DataKey<Array<VirtualFile>>("virtualFileArray")
}

class AnActionEvent(val project: Project?, private val data: Map<DataKey<*>, Any>) {
    @Suppress("UNCHECKED_CAST")
    fun <T> getData(key: DataKey<T>): T? = data[key] as T?
}
