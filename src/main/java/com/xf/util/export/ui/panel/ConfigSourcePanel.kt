/*
 * Builds the source-export settings form: one folder-prefix field bound to `config.source` of the
 * service's `Config`. Construction registers `saveConfig` as the service's `sourceSaveConfigFun`
 * and lays out a two-row grid. It then queues loading the stored prefix onto the event thread. The
 * config changes only when the service invokes the registered function.
 */
package com.xf.util.export.ui.panel

import com.intellij.openapi.application.ApplicationManager
import com.intellij.ui.components.JBTextField
import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import com.intellij.uiDesigner.core.Spacer
import com.intellij.util.ui.JBUI
import com.intellij.ui.components.JBLabel
import com.xf.util.export.config.Config
import com.xf.util.export.helper.ConstraintsHelper
import com.xf.util.export.service.DoExportRootService

class ConfigSourcePanel(doExportRootService: DoExportRootService) : MyJBPanel() {
    var doExportRootService: DoExportRootService = doExportRootService
    private val config: Config = doExportRootService.config

    private val prefixDirNameText = JBTextField()

    init {
        this.doExportRootService.sourceSaveConfigFun = this::saveConfig

        var cellX = 0;
        var cellY = 0;

        layout = GridLayoutManager(2, 2, JBUI.emptyInsets(), 1, 1)
        border = null

        add(JBLabel("文件夹前缀：").apply { toolTipText = this.text },
                ConstraintsHelper.getLabel(cellY, cellX++, ConstraintsHelper.widthSize120()))
        add(prefixDirNameText, ConstraintsHelper.getInputField(cellY, cellX++))

        cellY++
        cellX = 0
        // The spacer fills the remaining space in both directions, keeping the prefix row at its
        // natural height at the top.
        add(Spacer(), ConstraintsHelper.get(cellY, cellX, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_VERTICAL or GridConstraints.FILL_HORIZONTAL))

        initComponentData()
        initComponentListener()
    }

    private fun saveConfig() {
        // Stored untrimmed; an empty field saves an empty prefix.
        config.source.prefixDirName = prefixDirNameText.text
    }

    private fun initComponentListener() {
    }

    private fun initComponentData() {
        // Queued, so the field stays empty until the event queue runs this block.
        ApplicationManager.getApplication().invokeLater {
            prefixDirNameText.text = config.source.prefixDirName
        }
    }
}
