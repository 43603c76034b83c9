/*
 * Checks how the export dialog hands its fields to the project's Config. With no export type
 * ticked, the export only prints an alert, leaves the bug number in the config empty and writes no
 * output folder. With values typed into every tab, one source-only export carries them all into
 * the config and writes the selected resource to the output.
 */
package com.xf.util.export

import com.xf.util.export.config.Config
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.nio.file.Files

class DialogTest : Support() {

    @Test
    fun `export with every switch off alerts and starts nothing`() {
        val dialog = open(sampleProject(), "app")!!
        dialog.global(source = false, normal = false, pak = false)
        printed()
        dialog.export()
        assertTrue(printed().contains("请至少选择一种导出类型"))
        assertEquals("", Config.getInstance(dialog.doExportRootService.project).global.bugNo)
        assertFalse(Files.exists(outDir))
    }

    @Test
    fun `values typed into every tab reach the config through export`() {
        val dialog = open(sampleProject(), "app/src/main/resources")!!
        dialog.global(source = true, normal = false, pak = false)
        edt {
            dialog.tab("全局配置").text("补丁描述：", "desc")
            dialog.tab("源码配置").text("文件夹前缀：", "SRC")
            dialog.tab("常规补丁包配置").run {
                text("文件夹前缀：", "NP")
                text("补丁包版本：", "V5")
                button("是否将js由ES6转为ES5").isSelected = true
                text("app：", "app-jar")
            }
            dialog.tab("PAK补丁包配置").run {
                text("补丁包制作网址：", "http://127.0.0.1:1/bpo/")
                text("补丁说明：", "read me")
                text("lib：", "lib-pak")
            }
            dialog.tab("ES6转ES5配置").text("babel安装目录：", "/opt/babel")
        }
        dialog.export()
        val config = Config.getInstance(dialog.doExportRootService.project)
        assertEquals("desc", config.global.bugDesc)
        assertEquals("SRC", config.source.prefixDirName)
        // The normal and PAK tabs are checked even though only the source export is ticked, so
        // their values must reach the config whichever export types are chosen.
        assertEquals(listOf("NP", "V5", true, mapOf("app" to "app-jar")),
            listOf(config.normalPak.prefixDirName, config.normalPak.oaVersion, config.normalPak.es62es5, config.normalPak.jarNameMapping))
        assertEquals(listOf("http://127.0.0.1:1/bpo/", "read me", mapOf("lib" to "lib-pak")),
            listOf(config.pak.pakMakeUrl, config.pak.readMe, config.pak.jarNameMapping))
        assertEquals("/opt/babel", config.es62Es5.rootPath)
        // SRC_B1 joins the source prefix typed above to the bug number B1 that global() sets, and
        // the file keeps its project-relative path below that folder.
        assertTrue(Files.exists(outDir.resolve("SRC_B1/app/src/main/resources/app.properties")))
    }
}
