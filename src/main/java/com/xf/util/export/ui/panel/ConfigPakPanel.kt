/*
 * Edits the PAK patch settings: the making-site address, four option lists, a readme note, the
 * ES6-to-ES5 flag and the jar names per module. The lists are filled either from the saved config
 * or, on refresh, from the site's options reply. Each Option carries its own selected flag: fill
 * reads it into the list's selection, and options writes the selection back into it. The init
 * registers two functions with doExportRootService. saveConfig stores everything, flags included,
 * into config.pak. realConfigData hands DoExportPakService a snapshot of the current choices.
 * Saved values are loaded on the event thread after construction.
 */
package com.xf.util.export.ui.panel

import com.google.gson.Gson
import com.intellij.openapi.application.ApplicationManager
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBTextArea
import com.intellij.ui.components.JBTextField
import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import com.intellij.uiDesigner.core.Spacer
import com.intellij.util.ui.JBUI
import com.xf.util.export.config.Config
import com.xf.util.export.helper.ConstraintsHelper
import com.xf.util.export.helper.NotificationHelper
import com.xf.util.export.service.DoExportRootService
import com.xf.util.export.service.vo.PakConfig
import com.xf.util.export.ui.vo.Option
import java.net.URL
import javax.swing.DefaultListSelectionModel
import javax.swing.JButton
import javax.swing.JList
import javax.swing.ListSelectionModel

/**
 * Panel for the PAK patch settings, backed by doExportRootService.config.pak. The four lists are
 * read from the making site.
 */
class ConfigPakPanel(doExportRootService: DoExportRootService) : MyJBPanel() {
    var doExportRootService: DoExportRootService = doExportRootService
    private val config: Config = doExportRootService.config

    private val pakMakeUrlText = JBTextField()
    private val refreshBtn = JButton("刷新")
    private val productLineList = optionList(false)
    private val versionList = optionList(false)
    private val buildIdList = optionList(true)
    private val pakTypeList = optionList(false)
    private val readMeText = JBTextArea().apply { rows = 4 }
    private val es62es5CheckBox = JBCheckBox("是否将js由ES6转为ES5")
    private val jarNameMappingPanel = JarNameMappingPanel(doExportRootService.moduleNameList)

    init {
        this.doExportRootService.pakSaveConfigFun = this::saveConfig
        this.doExportRootService.pakRealConfigDataFun = this::realConfigData

        // Nine rows and three columns: the address row, four list rows, the note, the checkbox,
        // the jar-name panel and a spacer that takes spare height.
        layout = GridLayoutManager(9, 3, JBUI.emptyInsets(), 1, 1)
        border = null

        add(JBLabel("补丁包制作网址：").apply { toolTipText = this.text },
                ConstraintsHelper.getLabel(0, 0, ConstraintsHelper.widthSize120()))
        add(pakMakeUrlText, ConstraintsHelper.getInputField(0, 1))
        add(refreshBtn, ConstraintsHelper.getButtonColumn(0, 2, ConstraintsHelper.widthSize80()))
        // index + 1 places the four lists in rows 1 to 4, under the address row.
        listOf("产品线：" to productLineList, "版本：" to versionList, "构建号：" to buildIdList, "补丁包类型：" to pakTypeList)
            .forEachIndexed { index, (label, list) ->
                add(JBLabel(label).apply { toolTipText = this.text },
                        ConstraintsHelper.getLabel(index + 1, 0, ConstraintsHelper.widthSize120()))
                add(MyScrollPane(list), ConstraintsHelper.getInputField(index + 1, 1, colspan = 2, size = ConstraintsHelper.heightSize80()))
            }
        add(JBLabel("补丁说明：").apply { toolTipText = this.text },
                ConstraintsHelper.getLabel(5, 0, ConstraintsHelper.widthSize120()))
        add(MyScrollPane(readMeText), ConstraintsHelper.getInputField(5, 1, colspan = 2, size = ConstraintsHelper.heightSize80()))
        add(es62es5CheckBox, ConstraintsHelper.getInputField(6, 0, colspan = 3))
        add(jarNameMappingPanel, ConstraintsHelper.getInputField(7, 0, colspan = 3))
        add(Spacer(), ConstraintsHelper.get(8, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH))

        initComponentData()
        refreshBtn.addActionListener { refreshOptions() }
    }

    /**
     * Product line, version and pak type take one choice; a click on a build number ticks or unticks it.
     */
    private fun optionList(multiple: Boolean) = JList<Option>().apply {
        // Build numbers show checkboxes and the other lists show radio buttons.
        cellRenderer = if (multiple) JBCheckBoxListCellRenderer() else JBRadioListCellRenderer()
        selectionModel = if (!multiple) DefaultListSelectionModel().apply { selectionMode = ListSelectionModel.SINGLE_SELECTION }
        else object : DefaultListSelectionModel() {
            /**
             * A click calls setSelectionInterval. Here, clicking a chosen item removes it and
             * clicking any other adds it, so plain clicks build a multiple choice.
             */
            override fun setSelectionInterval(index0: Int, index1: Int) =
                if (isSelectedIndex(index0)) removeSelectionInterval(index0, index1) else addSelectionInterval(index0, index1)
        }
    }

    /**
     * Reads the option list from <pakMakeUrl>options; on failure the lists stay as they were.
     */
    private fun refreshOptions() {
        val options = try {
            // The base address needs a trailing slash, since a base ending in "/make/" gives
            // "/make/options". Connecting and reading each wait at most 5000 ms. The call runs on
            // the event thread, so the dialog waits for it. An empty reply makes Gson return null,
            // which becomes an empty array.
            URL(pakMakeUrlText.text.trim() + "options").openConnection().apply { connectTimeout = 5000; readTimeout = 5000 }
                .getInputStream().reader(Charsets.UTF_8).use { Gson().fromJson(it, Array<Option>::class.java) } ?: emptyArray()
        } catch (e: Exception) {
            // An unreachable or malformed URL, or a reply that is not the option list.
            NotificationHelper.showError(doExportRootService.project, "[PAK补丁包]读取补丁包制作网站的列表失败：$e")
            return
        }
        // Options sort by their sort value as a number. Values that are not numbers compare as
        // null, go first, and are ordered by text, so "2", "10", "a" becomes "a", "2", "10". Group
        // names other than these four are ignored, and a missing group empties its list.
        val groups = options.sortedWith(compareBy({ it.sort.toIntOrNull() }, { it.sort })).groupBy { it.groupName }
        fill(productLineList, groups["productLine"].orEmpty())
        fill(versionList, groups["version"].orEmpty())
        fill(buildIdList, groups["buildId"].orEmpty())
        fill(pakTypeList, groups["pakType"].orEmpty())
    }

    private fun fill(list: JList<Option>, options: List<Option>) {
        // Replacing the items drops the old selection, and the next line rebuilds it from the
        // selected flags.
        list.setListData(options.toTypedArray())
        list.selectedIndices = options.indices.filter { options[it].selected }.toIntArray()
    }

    /**
     * The selected flag is written into the Option objects the list holds, so the returned list
     * shares them with the list model.
     */
    private fun options(list: JList<Option>): MutableList<Option> =
        (0 until list.model.size).map { index -> list.model.getElementAt(index).apply { selected = list.isSelectedIndex(index) } }.toMutableList()

    /**
     * selectedValue is null when nothing is chosen, and DoExportPakService turns such parts into
     * blanks.
     */
    private fun realConfigData() = PakConfig(productLineList.selectedValue, versionList.selectedValue,
            buildIdList.selectedValuesList, pakTypeList.selectedValue, readMeText.text)

    private fun saveConfig() {
        // The full lists are stored with their flags, so the panel can restore both items and
        // choices without the site.
        config.pak.pakMakeUrl = pakMakeUrlText.text
        config.pak.productLineList = options(productLineList)
        config.pak.versionList = options(versionList)
        config.pak.buildIdList = options(buildIdList)
        config.pak.pakTypeList = options(pakTypeList)
        config.pak.readMe = readMeText.text
        config.pak.es62es5 = es62es5CheckBox.isSelected
        config.pak.jarNameMapping = jarNameMappingPanel.jarNameMapping
    }

    private fun initComponentData() {
        ApplicationManager.getApplication().invokeLater {
            pakMakeUrlText.text = config.pak.pakMakeUrl
            fill(productLineList, config.pak.productLineList)
            fill(versionList, config.pak.versionList)
            fill(buildIdList, config.pak.buildIdList)
            fill(pakTypeList, config.pak.pakTypeList)
            readMeText.text = config.pak.readMe
            es62es5CheckBox.isSelected = config.pak.es62es5
            jarNameMappingPanel.jarNameMapping = config.pak.jarNameMapping
        }
    }
}
