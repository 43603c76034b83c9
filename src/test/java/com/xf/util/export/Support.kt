/*
 * Base class the tests extend. It writes a two-module sample project into a JUnit temp folder and
 * runs the plug-in's popup actions on chosen files through the launcher's runPopupActions. It
 * finds the export dialog among the open windows and drives its Swing fields by the label text
 * beside them. A process-wide tee of standard output lets tests read what alerts and notifications
 * printed since the last printed() call. Swing work goes through edt(), which waits for the event
 * thread, and every window is disposed after each test.
 */
package com.xf.util.export

import com.intellij.idea.runPopupActions
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.xf.util.export.ui.ExportNewDialog
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.awt.Container
import java.awt.Window
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.AbstractButton
import javax.swing.JLabel
import javax.swing.JScrollPane
import javax.swing.JTabbedPane
import javax.swing.SwingUtilities
import javax.swing.text.JTextComponent
import org.junit.jupiter.api.Assertions.fail

/** A sample project of two modules, opened and driven as the launcher and a user do. */
abstract class Support {
    @TempDir
    lateinit var dir: Path
    val projectDir: Path get() = dir.resolve("project")
    val outDir: Path get() = dir.resolve("out")

    /**
     * app's Foo calls lib's Bar, so app compiles only with lib on the source path. a.js uses an
     * arrow, a template literal and a class for the ES6 tests, and \$ stops Kotlin from
     * interpolating.
     */
    fun sampleProject(): Project {
        write("app/src/main/java/com/a/Foo.java",
            "package com.a; public class Foo { static class Inner {} String bar() { return new com.b.Bar().name(); } }")
        write("app/src/main/java/com/a/foo.xml", "<beans/>")
        write("app/src/main/resources/app.properties", "a=1")
        write("app/src/main/webapp/js/a.js", "const f = (x) => `v\${x}`;\nclass A {}\n")
        write("app/src/main/webapp/index.html", "<html></html>")
        write("lib/src/main/java/com/b/Bar.java", "package com.b; public class Bar { public String name() { return \"bar\"; } }")
        return Project(projectDir.toString())
    }

    fun write(name: String, text: String): Path =
        projectDir.resolve(name).also { Files.createDirectories(it.parent); Files.writeString(it, text) }

    /** Runs the plug-in's action on the named files and returns the dialog it opened, if any. */
    fun open(project: Project?, vararg names: String): ExportNewDialog? {
        // The !! fails the test at once if a named file does not exist.
        runPopupActions(project, names.map { LocalFileSystem.getInstance().findFileByPath(projectDir.resolve(it).toString())!! })
        // Lets the events the action queued run before the dialog is looked up.
        edt { }
        return dialog()
    }

    /**
     * The newest dialog still displayable, so dialogs disposed earlier are skipped; null means the
     * action opened none.
     */
    fun dialog() = Window.getWindows().filterIsInstance<ExportNewDialog>().lastOrNull { it.isDisplayable }

    /** Sets the global tab's output folder and bug number and ticks only the given exports. */
    fun ExportNewDialog.global(source: Boolean, normal: Boolean, pak: Boolean) = edt {
        val tab = tab("全局配置")
        tab.text("输出路径：", outDir.toString())
        tab.text("BUG编号：", "B1")
        button("是否导出源码").isSelected = source
        button("是否导出常规补丁包").isSelected = normal
        button("是否导出pak补丁包").isSelected = pak
    }

    /** Clicks 导出 and waits until the export ends. */
    fun ExportNewDialog.export() {
        val button = button("导出")
        edt { button.doClick() }
        val end = System.currentTimeMillis() + 60_000
        // Relies on the button being disabled while the export runs, so its return to enabled
        // marks the end; it polls every 100 ms and fails after 60 s.
        while (!button.isEnabled) {
            if (System.currentTimeMillis() > end) fail<Unit>("the export did not end")
            Thread.sleep(100)
        }
        // Runs whatever the export queued for the event thread before the test reads results.
        edt { }
    }

    @AfterEach
    fun closeWindows() = edt { Window.getWindows().forEach { it.dispose() } }

    companion object {
        private val printed = ByteArrayOutputStream()

        /**
         * Installed once, when the companion is first used, so output from every test class goes
         * both to the buffer and to the real stream; UTF-8 with autoflush keeps the Chinese
         * messages whole.
         */
        init {
            val original = System.out
            System.setOut(PrintStream(object : OutputStream() {
                override fun write(b: Int) {
                    // Export threads print while the test thread reads and resets, so both sides
                    // lock the buffer.
                    synchronized(printed) { printed.write(b) }
                    original.write(b)
                }
            }, true, "UTF-8"))
        }

        /** What was printed (messages, notifications) since the last call. */
        fun printed(): String = synchronized(printed) { printed.toString(Charsets.UTF_8).also { printed.reset() } }

        fun edt(block: () -> Unit) = SwingUtilities.invokeAndWait(block)

        /**
         * Depth-first, each component before its children, so first() finds the outermost match in
         * tree order.
         */
        fun Container.all(): List<Component> = components.flatMap { listOf(it) + ((it as? Container)?.all() ?: emptyList()) }

        /**
         * Takes the first tabbed pane; an unknown title gives index -1, which makes getComponentAt
         * throw.
         */
        fun Container.tab(title: String): Container =
            all().filterIsInstance<JTabbedPane>().first().let { it.getComponentAt(it.indexOfTab(title)) as Container }

        fun Container.button(text: String) = all().filterIsInstance<AbstractButton>().first { it.text == text }

        /** The component placed after the label, or the view of its scroll pane. */
        fun Container.after(label: String): Component {
            val found = all().first { it is JLabel && it.text == label }
            // Assumes the field is the label's next sibling in the same parent; a label that is
            // last in its parent throws.
            val next = found.parent.components[found.parent.components.indexOf(found) + 1]
            return (next as? JScrollPane)?.viewport?.view ?: next
        }

        /**
         * Sets the field only when value is given and returns its text either way, so text(label)
         * just reads it.
         */
        fun Container.text(label: String, value: String? = null): String {
            val field = after(label) as JTextComponent
            if (value != null) field.text = value
            return field.text
        }
    }
}
