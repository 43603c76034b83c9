/*
 * Tests the PAK patch tab against a local HTTP server from pakmakesite, which serves a JSON option
 * list written before each test and is stopped after it. Refresh fills four lists from that
 * server, each ordered by sort and preselected by selected. A failed read prints an error
 * notification and leaves the lists as they were. The PAK export lays out files under the PAK jar
 * names, writes a readme, and links the site in its final message.
 */
package com.xf.util.export

import com.sun.net.httpserver.HttpServer
import com.xf.util.export.ui.ExportNewDialog
import com.xf.util.export.ui.vo.Option
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.nio.file.Files
import javax.swing.JList

class PakTest : Support() {
    private lateinit var site: HttpServer
    /**
     * A getter, so it reads the port that the server started for the current test actually bound.
     */
    private val url get() = "http://127.0.0.1:${site.address.port}/bpo/"

    @BeforeEach
    fun startSite() {
        val options = dir.resolve("options.json")
        // Sort values count as numbers: b9 (9) must come before b10 (10), which a string
        // comparison would reverse, and V2 (sort 1) comes before V1 (sort 2).
        Files.writeString(options, """[
            {"name": "A8", "value": "a8", "sort": "1", "selected": true, "groupName": "productLine"},
            {"name": "V1", "value": "v1", "sort": "2", "groupName": "version"},
            {"name": "V2", "value": "v2", "sort": "1", "selected": true, "groupName": "version"},
            {"name": "b10", "value": "10", "sort": "10", "groupName": "buildId"},
            {"name": "b9", "value": "9", "sort": "9", "selected": true, "groupName": "buildId"},
            {"name": "hotfix", "value": "h", "sort": "1", "selected": true, "groupName": "pakType"}]""")
        // Port 0 lets the server take any free port; url reads the real one back.
        site = pakmakesite.start(options, 0)
    }

    @AfterEach
    fun stopSite() = site.stop(0)

    @Suppress("UNCHECKED_CAST")
    private fun ExportNewDialog.list(label: String) = tab("PAK补丁包配置").after(label) as JList<Option>

    /**
     * Lists each option's name in model order, with * after the selected ones, for example [V2*,
     * V1].
     */
    private fun JList<Option>.shown() = (0 until model.size).map { model.getElementAt(it).name + (if (isSelectedIndex(it)) "*" else "") }

    private fun refreshed(pakUrl: String = url): ExportNewDialog {
        val dialog = open(sampleProject(), "app")!!
        edt {
            dialog.tab("PAK补丁包配置").text("补丁包制作网址：", pakUrl)
            dialog.tab("PAK补丁包配置").button("刷新").doClick()
        }
        return dialog
    }

    @Test
    fun `refresh reads the four lists from the making site, ordered and chosen`() {
        val dialog = refreshed()
        edt {
            assertEquals(listOf("A8*"), dialog.list("产品线：").shown())
            assertEquals(listOf("V2*", "V1"), dialog.list("版本：").shown())
            assertEquals(listOf("b9*", "b10"), dialog.list("构建号：").shown())
            assertEquals(listOf("hotfix*"), dialog.list("补丁包类型：").shown())
        }
    }

    @Test
    fun `a failed read shows the error and keeps the lists`() {
        val dialog = refreshed()
        printed()
        edt {
            // Nothing is expected to listen on port 1 of localhost, so this refresh fails after a
            // good one has filled the lists.
            dialog.tab("PAK补丁包配置").text("补丁包制作网址：", "http://127.0.0.1:1/bpo/")
            dialog.tab("PAK补丁包配置").button("刷新").doClick()
            assertEquals(listOf("V2*", "V1"), dialog.list("版本：").shown())
        }
        assertTrue(printed().contains("[通知 ERROR] Export Patch：[PAK补丁包]读取补丁包制作网站的列表失败"))
    }

    @Test
    fun `the PAK export lays out the files with the PAK jar names, a readme and the site link`() {
        val dialog = refreshed()
        dialog.global(source = false, normal = false, pak = true)
        edt {
            dialog.list("构建号：").selectionModel.setSelectionInterval(1, 1)
            dialog.tab("PAK补丁包配置").text("补丁说明：", "see note")
            dialog.tab("PAK补丁包配置").text("app：", "app-pak")
        }
        printed()
        dialog.export()
        // The folder name takes the preselected version V2 and type hotfix, with the bug number
        // B1.
        val root = outDir.resolve("【PAK补丁包】_V2_hotfix_B1")
        listOf("app-pak/com/a/Foo.class", "app-pak/app.properties", "seeyon/js/a.js").forEach { assertTrue(Files.exists(root.resolve(it)), it) }
        val readMe = Files.readString(root.resolve("readme.txt"))
        listOf("BUG编号：B1", "产品线：A8", "版本：V2", "构建号：b9，b10", "补丁包类型：hotfix", "see note").forEach { assertTrue(readMe.contains(it), it) }
        // Six files: Foo, Foo$Inner, foo.xml and app.properties from app, plus a.js and
        // index.html; lib is not selected. The site link comes from the notification's action,
        // printed as [text: url].
        assertTrue(printed().contains("实际导出数量共：6个！ [打开补丁包制作网站: $url]"))
    }
}
