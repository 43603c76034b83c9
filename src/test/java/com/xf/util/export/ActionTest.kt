/*
 * Drives the plug-in's popup action as the launcher does. With no project, or with no files
 * selected, it only prints an alert and opens no dialog; with a file selected it opens the export
 * dialog. The second test runs the launcher's main twice, so that settings exported in the first
 * run are saved under .idea on exit and are loaded in the second.
 */
package com.xf.util.export

import com.intellij.idea.main
import com.xf.util.export.config.Config
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.nio.file.Files
import kotlin.concurrent.thread

class ActionTest : Support() {

    @Test
    fun `the action opens the dialog on a selection and alerts without a project or a selection`() {
        val project = sampleProject()
        printed()
        assertNull(open(null))
        assertTrue(printed().contains("请先配置项目结构"))
        assertNull(open(project))
        assertTrue(printed().contains("未选中任何需要导出的文件或文件夹！"))

        val dialog = open(project, "app/src")!!
        assertTrue(dialog.isVisible)
        assertEquals("Export Patch", dialog.title)
    }

    @Test
    fun `settings saved in one start are loaded in the next`() {
        sampleProject()
        // main returns only after every window has closed and the project has been saved, so it
        // runs on its own thread and is joined before the saved file is checked.
        val first = thread { main(arrayOf(projectDir.toString(), "app/src/main/java")) }
        val dialog = waitForDialog()
        dialog.global(source = true, normal = false, pak = false)
        edt { dialog.tab("全局配置").text("加密狗号：", "D-7") }
        dialog.export()
        edt { dialog.button("关闭").doClick() }
        first.join(10_000)
        assertTrue(Files.exists(projectDir.resolve(".idea/idea-export-pak-config.xml")))

        val second = thread { main(arrayOf(projectDir.toString(), "app/src/main/java")) }
        val again = waitForDialog()
        assertEquals("D-7", Config.getInstance(again.doExportRootService.project).global.dogCode)
        edt { assertEquals("D-7", again.tab("全局配置").text("加密狗号：")) }
        assertFalse(Config.getInstance(again.doExportRootService.project).global.canExportPak)
        edt { again.dispose() }
        second.join(10_000)
    }

    /**
     * Polls every 100 ms until the launcher's thread has shown a dialog, then drains the event
     * queue once so the dialog is built before the test touches it.
     */
    private fun waitForDialog() = generateSequence { Thread.sleep(100); dialog() }.first().also { edt { } }
}
