/*
 * Shows the export settings as tabs, one panel per area, with export and close buttons below.
 * Building each config panel is what links its save function to doExportRootService, because every
 * panel registers itself in its init. Export refuses to start unless at least one export type is
 * ticked. It saves the configuration, then disables the button until either callback of the export
 * runs. Closing the window disposes it and tells doExportRootService through closeWin.
 */
package com.xf.util.export.ui

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.uiDesigner.core.GridConstraints
import com.xf.util.export.helper.ConstraintsHelper
import com.xf.util.export.helper.MessageHelper
import com.xf.util.export.service.DoExportRootService
import com.xf.util.export.service.vo.ExportContext
import com.xf.util.export.ui.panel.*
import java.awt.FlowLayout
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import javax.swing.JButton
import javax.swing.JDialog
import javax.swing.JTabbedPane

/**
 * The export dialog: a tab for each settings panel, and the export and close buttons.
 */
class ExportNewDialog(var doExportRootService: DoExportRootService) : JDialog() {

    private val configGlobalPanel = ConfigGlobalPanel(doExportRootService)
    private val exportBtn = JButton("导出")
    private val closeBtn = JButton("关闭")

    init {
        // Disposing on close is what makes windowClosed fire and reach closeWin.
        defaultCloseOperation = DISPOSE_ON_CLOSE
        contentPane = MyJBPanel(2, 1).apply {
            add(JTabbedPane().apply {
                addTab("全局配置", configGlobalPanel)
                addTab("源码配置", ConfigSourcePanel(doExportRootService))
                addTab("常规补丁包配置", ConfigNormalPakPanel(doExportRootService))
                addTab("PAK补丁包配置", ConfigPakPanel(doExportRootService))
                addTab("ES6转ES5配置", ConfigEs62Es5Panel(doExportRootService))
            }, ConstraintsHelper.get(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH))
            add(MyJBPanel().apply {
                layout = FlowLayout(FlowLayout.RIGHT)
                add(exportBtn)
                add(closeBtn)
            }, ConstraintsHelper.getInputField(1, 0))
        }

        exportBtn.addActionListener { export() }
        closeBtn.addActionListener { dispose() }
        addWindowListener(object : WindowAdapter() {
            override fun windowClosed(e: WindowEvent?) {
                doExportRootService.closeWin()
            }
        })
    }

    private fun export() {
        // Checks read the global panel's current widgets, not the saved configuration.
        if (!configGlobalPanel.canExportSource() && !configGlobalPanel.canExportNormal() && !configGlobalPanel.canExportPak()) {
            MessageHelper.alert(LOG, "请至少选择一种导出类型！")
            return
        }
        doExportRootService.saveConfig()
        // Enabled again once the export ends, either way.
        exportBtn.isEnabled = false
        // The callbacks may run off the event thread, so the button is turned back on through
        // invokeLater.
        val done = { ApplicationManager.getApplication().invokeLater { exportBtn.isEnabled = true } }
        doExportRootService.export(ExportContext(successCallback = { done() }, errorCallback = { done() }))
    }

    companion object {
        private val LOG = Logger.getInstance(ExportNewDialog::class.java)
    }
}
