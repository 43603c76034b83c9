// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
// The start: does the IDE's part and no more. Arguments: the project folder, then the selected files
// or folders (relative to the project folder or absolute).
package com.intellij.idea

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import org.w3c.dom.Element
import java.awt.Window
import java.io.File
import javax.swing.SwingUtilities

fun main(args: Array<String>) {
    val project = args.firstOrNull()?.let { Project(File(it).absoluteFile.normalize().path) }
    val selection = args.drop(1).mapNotNull { name ->
        val file = File(name).takeIf { it.isAbsolute } ?: File(project!!.basePath, name)
        LocalFileSystem.getInstance().findFileByPath(file.absolutePath) ?: null.also { println("未找到文件：$name") }
    }
    runPopupActions(project, selection)
    // The IDE stays open while any window of the plug-in does; its settings are saved on exit.
    while (Window.getWindows().any { it.isDisplayable }) Thread.sleep(200)
    project?.save()
}

/** Runs each action that plugin.xml adds to the project view's popup menu, on the selection. */
fun runPopupActions(project: Project?, selection: List<VirtualFile>) {
    val actions = PluginManagerCore.pluginXml().getElementsByTagName("action")
    val data = if (selection.isEmpty()) emptyMap() else mapOf<DataKey<*>, Any>(CommonDataKeys.VIRTUAL_FILE_ARRAY to selection.toTypedArray())
    for (i in 0 until actions.length) {
        val action = actions.item(i) as Element
        val groups = action.getElementsByTagName("add-to-group")
        if ((0 until groups.length).none { (groups.item(it) as Element).getAttribute("group-id") == "ProjectViewPopupMenu" }) continue
        val instance = Class.forName(action.getAttribute("class")).getDeclaredConstructor().newInstance() as AnAction
        SwingUtilities.invokeAndWait { instance.actionPerformed(AnActionEvent(project, data)) }
    }
}
