/*
 * Edits the normal patch settings: folder prefix, version text, the ES6-to-ES5 flag and the
 * module-to-jar names. Its init registers saveConfig with doExportRootService as
 * normalSaveConfigFun, so the root service can pull the current values. Fields are filled from
 * config.normalPak later on the event thread. The jar-name rows are fixed when the panel is built,
 * one per module then in the project.
 */
package com.xf.util.export.ui.panel

import com.intellij.openapi.application.ApplicationManager
import com.intellij.ui.components.JBCheckBox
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
 * Panel for the normal patch settings, backed by doExportRootService.config.normalPak.
 */
class ConfigNormalPakPanel(doExportRootService: DoExportRootService) : MyJBPanel() {
    var doExportRootService: DoExportRootService = doExportRootService
    private val config: Config = doExportRootService.config

    private val prefixDirNameText = JBTextField()
    private val oaVersionText = JBTextField()
    private val es62es5CheckBox = JBCheckBox("是否将js由ES6转为ES5")
    /**
     * The row list comes from the project's modules when the panel is built.
     */
    private val jarNameMappingPanel = JarNameMappingPanel(doExportRootService.moduleNameList)

    init {
        this.doExportRootService.normalSaveConfigFun = this::saveConfig

        layout = GridLayoutManager(5, 2, JBUI.emptyInsets(), 1, 1)
        border = null

        add(JBLabel("文件夹前缀：").apply { toolTipText = this.text },
                ConstraintsHelper.getLabel(0, 0, ConstraintsHelper.widthSize120()))
        add(prefixDirNameText, ConstraintsHelper.getInputField(0, 1))
        add(JBLabel("补丁包版本：").apply { toolTipText = this.text },
                ConstraintsHelper.getLabel(1, 0, ConstraintsHelper.widthSize120()))
        add(oaVersionText, ConstraintsHelper.getInputField(1, 1))
        add(es62es5CheckBox, ConstraintsHelper.getInputField(2, 0, colspan = 2))
        add(jarNameMappingPanel, ConstraintsHelper.getInputField(3, 0, colspan = 2))
        add(Spacer(), ConstraintsHelper.get(4, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH))

        initComponentData()
    }

    private fun saveConfig() {
        config.normalPak.prefixDirName = prefixDirNameText.text
        config.normalPak.oaVersion = oaVersionText.text
        config.normalPak.es62es5 = es62es5CheckBox.isSelected
        // The getter drops modules whose jar name is blank.
        config.normalPak.jarNameMapping = jarNameMappingPanel.jarNameMapping
    }

    private fun initComponentData() {
        ApplicationManager.getApplication().invokeLater {
            prefixDirNameText.text = config.normalPak.prefixDirName
            oaVersionText.text = config.normalPak.oaVersion
            es62es5CheckBox.isSelected = config.normalPak.es62es5
            // Mapped names for modules that have no row are not shown, and the next save drops
            // them.
            jarNameMappingPanel.jarNameMapping = config.normalPak.jarNameMapping
        }
    }
}
