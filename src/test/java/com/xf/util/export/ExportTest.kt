/*
 * Runs the source and normal exports on the sample project and checks the files and printed
 * messages they leave. Each test opens the dialog on a selection and sets the tabs on the event
 * thread. It then calls export(), which blocks until the background export ends, and reads the
 * results from outDir and from what was printed since the last printed() call. Also covered are a
 * compile error and an ES6-to-ES5 conversion that fails.
 */
package com.xf.util.export

import com.xf.util.export.ui.ExportNewDialog
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.nio.file.Files
import java.nio.file.Paths

class ExportTest : Support() {

    /**
     * Selects the whole app module plus lib/src, so classes of both modules are exported, and maps
     * each module to its own jar folder name. The babel folder is the absolute form of babel under
     * the working directory; the failing-conversion test passes an empty jsPath.
     */
    private fun normalDialog(es62es5: Boolean = false, jsPath: String = "node_modules/@babel/cli/bin/babel.js"): ExportNewDialog {
        val dialog = open(sampleProject(), "app", "lib/src")!!
        dialog.global(source = false, normal = true, pak = false)
        edt {
            dialog.tab("常规补丁包配置").run {
                text("补丁包版本：", "V1")
                text("app：", "app-jar")
                text("lib：", "lib-jar")
                button("是否将js由ES6转为ES5").isSelected = es62es5
            }
            dialog.tab("ES6转ES5配置").text("babel安装目录：", Paths.get("babel").toAbsolutePath().toString())
            dialog.tab("ES6转ES5配置").text("babel脚本路径：", jsPath)
        }
        return dialog
    }

    @Test
    fun `a compile error stops the export with an error notification`() {
        val dialog = open(sampleProject(), "app")!!
        // The truncated Bar breaks lib, and app's Foo calls Bar.name(), so errors arise in both
        // modules even though only app is selected; the compiler drops repeated messages, which
        // leaves the count of 2 checked below.
        write("lib/src/main/java/com/b/Bar.java", "package com.b; public class Bar {")
        dialog.global(source = true, normal = true, pak = true)
        printed()
        dialog.export()
        assertTrue(printed().contains("[通知 ERROR] Export Patch：[编译]编译失败！错误数量共：2个"))
        // Source export is ticked too, yet nothing is written, so a failed compile stops every
        // export before any file is copied.
        assertFalse(Files.exists(outDir))
    }

    @Test
    fun `the source export copies the selected sources in their project places`() {
        val dialog = open(sampleProject(), "app/src/main/java", "app/src/main/webapp/index.html")!!
        dialog.global(source = true, normal = false, pak = false)
        printed()
        dialog.export()
        // No prefix is typed in the source tab here, so the folder name uses whatever prefix the
        // config already holds, joined to B1.
        val root = outDir.resolve("[源码]_B1/app/src/main")
        assertEquals("<beans/>", Files.readString(root.resolve("java/com/a/foo.xml")))
        assertTrue(Files.exists(root.resolve("java/com/a/Foo.java")))
        assertTrue(Files.exists(root.resolve("webapp/index.html")))
        // Three files: Foo.java and foo.xml under the selected java folder, plus the selected
        // index.html.
        assertTrue(printed().contains("要导出的源码文件数量共：3个，实际导出数量共：3个"))
    }

    @Test
    fun `the normal export lays out classes, package, resource and web files with the instructions`() {
        val dialog = normalDialog()
        printed()
        dialog.export()
        val root = outDir.resolve("【补丁包】_V1_B1")
        // Seven files: Foo and its nested Inner class, foo.xml and app.properties copied into
        // app's output, Bar from lib, and the two web files. Classes sit under each module's
        // mapped jar name; web files sit under seeyon.
        val files = listOf("app-jar/com/a/Foo.class", "app-jar/com/a/Foo\$Inner.class", "app-jar/com/a/foo.xml",
            "app-jar/app.properties", "lib-jar/com/b/Bar.class", "seeyon/js/a.js", "seeyon/index.html")
        files.forEach { assertTrue(Files.exists(root.resolve(it)), it) }
        val instructions = Files.readString(root.resolve("BUG修复包说明.txt"))
        assertTrue(instructions.contains("一、BUG编号：B1"))
        assertTrue(instructions.contains("1、将补丁包下的seeyon文件夹"))
        // The same step text must appear exactly twice, numbered 2 and 3, after step 1 for the
        // seeyon folder.
        assertEquals(listOf("2", "3"), Regex("(\\d)、找到安装目录").findAll(instructions).map { it.groupValues[1] }.toList())
        assertTrue(printed().contains("要导出的编译后文件数量共：7个，实际导出数量共：7个"))
    }

    @Test
    fun `the normal export converts ES6 js to ES5 and leaves the project file alone`() {
        normalDialog(es62es5 = true).export()
        val exported = Files.readString(outDir.resolve("【补丁包】_V1_B1/seeyon/js/a.js"))
        // Arrow functions, template literals and class declarations are ES6 syntax, so none of
        // them may remain in the exported copy; on failure the message shows the file.
        assertFalse(exported.contains("=>") || exported.contains("`") || exported.contains("class A"), exported)
        // The conversion must work on the exported copy only; the project's a.js still holds its
        // arrow.
        assertTrue(Files.readString(projectDir.resolve("app/src/main/webapp/js/a.js")).contains("=>"))
    }

    @Test
    fun `a failed conversion stops the export with an error`() {
        val dialog = normalDialog(es62es5 = true, jsPath = "")
        printed()
        dialog.export()
        assertTrue(printed().contains("[通知 ERROR] Export Patch：[ES6转ES5]文件["))
        // When the conversion fails, no js file is left in the patch folder.
        assertFalse(Files.exists(outDir.resolve("【补丁包】_V1_B1/seeyon/js/a.js")))
    }
}
