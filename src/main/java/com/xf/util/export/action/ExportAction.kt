/*
 * Handles an IDE action that starts an export. It first checks that there is an open project and
 * at least one selected file or folder, and shows an alert through MessageHelper if either is
 * missing. It then opens a non-modal export dialog backed by a DoExportRootService built from that
 * project and selection.
 */
package com.xf.util.export.action

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.diagnostic.Logger
import com.xf.util.export.helper.Constants
import com.xf.util.export.helper.MessageHelper
import com.xf.util.export.service.DoExportRootService
import com.xf.util.export.ui.ExportNewDialog
import java.awt.Dimension

class ExportAction: AnAction() {

    override fun actionPerformed(event: AnActionEvent) {
        val project = event.project
        if (project == null) {
            MessageHelper.alert(LOG, "请先配置项目结构！通过快捷键：Ctrl+Shift+Alt+S，打开项目配置面板！")
            return
        }
        val files = event.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY)
        if (files == null || files.isEmpty()) {
            MessageHelper.alert(LOG, "未选中任何需要导出的文件或文件夹！")
            return
        }
        // toMutableList gives the service its own new list. Each entry may be a file or a folder.
        val ui = ExportNewDialog(DoExportRootService(project, files.toMutableList()))
        ui.title = Constants.PLUGIN_NAME

        // All four size properties share this one Dimension from Constants, so the dialog opens at
        // exactly that size.
        val minSize = Dimension(Constants.DIALOG_WIDTH, Constants.DIALOG_HEIGHT)

        ui.size = minSize
        ui.preferredSize = minSize
        ui.minimumSize = minSize
        ui.maximumSize = minSize
        ui.isResizable = true
        // Because the dialog is non-modal, actionPerformed returns right after showing it and the
        // user can keep working in the IDE.
        ui.isModal = false
        // Passing null centres the dialog on the screen rather than on any parent window.
        ui.setLocationRelativeTo(null)
        ui.isVisible = true
        ui.requestFocus()
    }

    companion object {
        private val LOG = Logger.getInstance(ExportAction::class.java)

    }
}
