/*
 * Edits the two Babel settings that es62es5 uses: rootPath is the working folder for node, and
 * jsPath is the script it runs. Its init registers saveConfig with doExportRootService as
 * es62Es5ConfigFun. The fields are filled from config later on the event thread. saveConfig writes
 * the text back untrimmed.
 */
package com.xf.util.export.ui.panel

import com.intellij.openapi.application.ApplicationManager
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBTextField
import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import com.intellij.uiDesigner.core.Spacer
import com.intellij.util.ui.JBUI
import com.xf.util.export.config.Config
import com.xf.util.export.helper.ConstraintsHelper
import com.xf.util.export.service.DoExportRootService

/**
 * Panel for the ES6-to-ES5 settings: Babel's folder and its command-line script.
 */
class ConfigEs62Es5Panel(doExportRootService: DoExportRootService) : MyJBPanel() {
    var doExportRootService: DoExportRootService = doExportRootService
    private val config: Config = doExportRootService.config

    private val rootPathText = JBTextField()
    private val jsPathText = JBTextField()

    init {
        this.doExportRootService.es62Es5ConfigFun = this::saveConfig

        // Three rows and two columns; the spacer in the last row takes the spare height.
        layout = GridLayoutManager(3, 2, JBUI.emptyInsets(), 1, 1)
        border = null

        add(JBLabel("babel安装目录：").apply { toolTipText = this.text },
                ConstraintsHelper.getLabel(0, 0, ConstraintsHelper.widthSize120()))
        add(rootPathText, ConstraintsHelper.getInputField(0, 1))
        add(JBLabel("babel脚本路径：").apply { toolTipText = this.text },
                ConstraintsHelper.getLabel(1, 0, ConstraintsHelper.widthSize120()))
        add(jsPathText, ConstraintsHelper.getInputField(1, 1))
        add(Spacer(), ConstraintsHelper.get(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH))

        initComponentData()
    }

    private fun saveConfig() {
        config.es62Es5.rootPath = rootPathText.text
        config.es62Es5.jsPath = jsPathText.text
    }

    private fun initComponentData() {
        // Filling is deferred with invokeLater, so the fields are set after construction finishes.
        ApplicationManager.getApplication().invokeLater {
            rootPathText.text = config.es62Es5.rootPath
            jsPathText.text = config.es62Es5.jsPath
        }
    }
}
