/*
 * Builds the global export settings form and keeps it in step with `config.global` of the
 * service's `Config`. Construction first registers `saveConfig` as the service's
 * `globalSaveConfigFun`. It then lays out seven grid rows of labelled inputs and loads the saved
 * values: the checkbox states at once, the text fields later on the event queue. The panel writes
 * `config.global` only inside `saveConfig`, so edits stay in the widgets until the service calls
 * that function. The `canExport*` accessors read the checkboxes directly.
 */
package com.xf.util.export.ui.panel

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBTextArea
import com.intellij.ui.components.JBTextField
import com.intellij.uiDesigner.core.GridLayoutManager
import com.intellij.util.ui.JBUI
import com.xf.util.export.config.Config
import com.xf.util.export.helper.ConstraintsHelper
import com.xf.util.export.service.DoExportRootService
import java.awt.FlowLayout
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import javax.swing.JButton
import javax.swing.ScrollPaneConstants

class ConfigGlobalPanel(doExportRootService: DoExportRootService) : MyJBPanel() {
    /**
     * The service that receives the save callback; it is also the source of `config`.
     */
    var doExportRootService: DoExportRootService = doExportRootService
    /**
     * Read once at construction, so `saveConfig` and `initComponentData` keep using this instance
     * even if `doExportRootService` is later reassigned.
     */
    private val config: Config = doExportRootService.config

    private val outRootPathText = JBTextField()
    private val outRootPathBtn = JButton("浏览")

    private val bugNoText = JBTextField()
    private val dogCodeText = JBTextField()
    private val projectWebNameText = JBTextField()
    private val webappsNameText = JBTextField()
    /**
     * Five rows with no wrapping, so long lines extend sideways and rely on the horizontal
     * scrollbar enabled around it.
     */
    private val bugDescText = JBTextArea().apply {
        rows = 5
        lineWrap = false
        wrapStyleWord = false
    }

    /**
     * Each checkbox starts checked, but `initComponentData` replaces that with the stored value;
     * the tooltip repeats the label so a truncated label stays readable.
     */
    private val canExportSourceCheckBox = JBCheckBox("是否导出源码", true).apply {
        toolTipText = text
    }
    private val canExportNormalCheckBox = JBCheckBox("是否导出常规补丁包", true).apply {
        toolTipText = text
    }
    private val canExportPakCheckBox = JBCheckBox("是否导出pak补丁包", true).apply {
        toolTipText = text
    }

    /**
     * Allows choosing a single folder only: files, jars and multiple selection are all disabled.
     */
    private val descriptor = FileChooserDescriptor(false, true, false, false, false, false)

    init {
        // Registered before any layout work, so the service can pull this panel's values into the
        // config whenever it saves.
        this.doExportRootService.globalSaveConfigFun = this::saveConfig

        var cellX = 0;
        var cellY = 0;

        // Seven rows match the seven rows added below. The third column holds only the browse
        // button; every other input spans columns 1 and 2 through `colspan = 2`.
        layout = GridLayoutManager(7, 3, JBUI.emptyInsets(), 1, 1)
        border = null

        add(JBLabel("输出路径：").apply { toolTipText = this.text },
                ConstraintsHelper.getLabel(cellY, cellX++, ConstraintsHelper.widthSize120()))
        add(outRootPathText, ConstraintsHelper.getInputField(cellY, cellX++))
        add(outRootPathBtn, ConstraintsHelper.getButtonColumn(cellY, cellX))

        // Each row resets `cellX` to 0 and advances `cellY`; the label then takes column 0 and the
        // input column 1.
        cellY++
        cellX = 0
        add(JBLabel("BUG编号：").apply { toolTipText = this.text },
                ConstraintsHelper.getLabel(cellY, cellX++, ConstraintsHelper.widthSize120()))
        add(bugNoText, ConstraintsHelper.getInputField(cellY, cellX++, colspan = 2))

        cellY++
        cellX = 0
        add(JBLabel("加密狗号：").apply { toolTipText = this.text },
                ConstraintsHelper.getLabel(cellY, cellX++, ConstraintsHelper.widthSize120()))
        add(dogCodeText, ConstraintsHelper.getInputField(cellY, cellX++, colspan = 2))

        cellY++
        cellX = 0
        add(JBLabel("补丁描述：").apply { toolTipText = this.text },
                ConstraintsHelper.getLabel(cellY, cellX++, ConstraintsHelper.widthSize120()))
        // `MyScrollPane` already shows the vertical bar as needed; the horizontal policy set here
        // is what lets unwrapped description lines scroll.
        add(MyScrollPane(bugDescText).apply {
            verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
            horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
        }, ConstraintsHelper.getInputField(cellY, cellX++, colspan = 2, size = ConstraintsHelper.heightSize80()))

        cellY++
        cellX = 0
        add(JBLabel("可选项：").apply { toolTipText = this.text },
                ConstraintsHelper.getLabel(cellY, 0, ConstraintsHelper.widthSize120()))
        // The three checkboxes sit left-aligned in a nested flow panel that spans both input
        // columns of the options row.
        add(MyJBPanel().apply {
            layout = FlowLayout(FlowLayout.LEFT)
            add(canExportSourceCheckBox)
            add(canExportNormalCheckBox)
            add(canExportPakCheckBox)
        }, ConstraintsHelper.getInputField(cellY, 1, colspan = 2))

        cellY++
        cellX = 0
        add(JBLabel("工程web文件夹名称：").apply { toolTipText = this.text },
                ConstraintsHelper.getLabel(cellY, cellX++, ConstraintsHelper.widthSize120()))
        add(projectWebNameText, ConstraintsHelper.getInputField(cellY, cellX++, colspan = 2))

        cellY++
        cellX = 0
        add(JBLabel("应用上下文名称：").apply { toolTipText = this.text },
                ConstraintsHelper.getLabel(cellY, cellX++, ConstraintsHelper.widthSize120()))
        add(webappsNameText, ConstraintsHelper.getInputField(cellY, cellX++, colspan = 2))

        cellY++
        cellX = 0

        initComponentData()
        initComponentListener()
    }

    /**
     * Copies every widget into `config.global` as-is, with no trimming or validation, so blank
     * text is stored as an empty string.
     */
    private fun saveConfig() {
        config.global.outRootPath = outRootPathText.text
        config.global.bugNo = bugNoText.text
        config.global.dogCode = dogCodeText.text
        config.global.bugDesc = bugDescText.text
        config.global.canExportSource = canExportSourceCheckBox.isSelected
        config.global.canExportNormal = canExportNormalCheckBox.isSelected
        config.global.canExportPak = canExportPakCheckBox.isSelected
        config.global.projectWebName = projectWebNameText.text
        config.global.webappsName = webappsNameText.text
    }

    private fun initComponentListener() {
        // 文件夹浏览回调
        outRootPathBtn.addActionListener {
            // The chooser starts from the saved config path, not the text field. A blank or
            // nonexistent path gives null and the chooser opens at its default location.
            val temp = if (config.global.outRootPath.isBlank()) null
            else LocalFileSystem.getInstance().findFileByPath(config.global.outRootPath)
            val chooseFile = FileChooser.chooseFile(descriptor, null, temp)
            // Cancelling returns null and leaves the field unchanged. A chosen folder only fills
            // the text field; the config gets it on the next `saveConfig`.
            if (chooseFile != null && chooseFile.exists()) {
                outRootPathText.text = chooseFile.canonicalPath
            }
        }

        // 输出路径失去焦点时，同步提示文字
        outRootPathText.addFocusListener(object : FocusAdapter() {
            override fun focusLost(e: FocusEvent?) {
                // The tooltip is queued on the event thread, so it shows the full path after focus
                // leaves the field.
                ApplicationManager.getApplication().invokeLater {
                    outRootPathText.toolTipText = outRootPathText.text
                }
            }
        })
    }

    /**
     * Checkbox states are set immediately, while text values are queued. The text fields stay
     * empty until that queued block runs after construction.
     */
    private fun initComponentData() {
        canExportNormalCheckBox.isSelected = config.global.canExportNormal
        canExportSourceCheckBox.isSelected = config.global.canExportSource
        canExportPakCheckBox.isSelected = config.global.canExportPak
        ApplicationManager.getApplication().invokeLater {
            outRootPathText.text = config.global.outRootPath
            bugNoText.text = config.global.bugNo
            dogCodeText.text = config.global.dogCode
            bugDescText.text = config.global.bugDesc
            projectWebNameText.text = config.global.projectWebName
            webappsNameText.text = config.global.webappsName
        }
    }

    /**
     * Returns the live checkbox state rather than `config.global`, so an unsaved toggle is already
     * visible to callers.
     */
    fun canExportSource(): Boolean {
        return canExportSourceCheckBox.isSelected
    }

    fun canExportNormal(): Boolean {
        return canExportNormalCheckBox.isSelected;
    }

    fun canExportPak(): Boolean {
        return canExportPakCheckBox.isSelected;
    }
}
