// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package com.intellij.openapi.compiler

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ModuleRootManager
import org.jetbrains.jps.model.java.JavaResourceRootType
import org.jetbrains.jps.model.java.JavaSourceRootType
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.StandardCopyOption
import javax.tools.Diagnostic
import javax.tools.DiagnosticCollector
import javax.tools.JavaFileObject
import javax.tools.ToolProvider
import kotlin.streams.toList

class CompileContext(val project: Project)

fun interface CompileStatusNotification {
    fun finished(aborted: Boolean, errors: Int, warnings: Int, compileContext: CompileContext)
}

object CompilerPaths {
    /**
     * Fixes the output to target/classes or target/test-classes under the module folder, whereas
     * the platform returns the output path configured for the module.
     */
    @JvmStatic
    fun getModuleOutputPath(module: Module, forTestClasses: Boolean): String? =
        module.dir.resolve(if (forTestClasses) "target/test-classes" else "target/classes").toString()
}

/**
 * Builds each module with the JDK's compiler into its output, copies the other files of its source
 * and resource roots there, prints each error and hands the counts to the callback.
 */
class CompilerManager(private val project: Project) {

    /**
     * Builds everything on the calling thread before returning and always reports aborted as
     * false, whereas the platform's make compiles in the background and calls back afterwards.
     */
    fun make(callback: CompileStatusNotification?) {
        val modules = ModuleManager.getInstance(project).modules
        val sourcePath = modules.flatMap { roots(it, true) }.joinToString(File.pathSeparator)
        val diagnostics = DiagnosticCollector<JavaFileObject>()
        val compiler = ToolProvider.getSystemJavaCompiler()
        for (module in modules) {
            val output = Paths.get(CompilerPaths.getModuleOutputPath(module, false)!!)
            val files = (roots(module, true) + roots(module, false)).flatMap { root ->
                Files.walk(root).use { it.filter(Files::isRegularFile).toList() }.map { root to it }
            }
            for ((root, file) in files.filter { !it.second.toString().endsWith(".java") }) {
                val target = output.resolve(root.relativize(file))
                Files.createDirectories(target.parent)
                Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING)
            }
            val javaFiles = files.map { it.second }.filter { it.toString().endsWith(".java") }
            if (javaFiles.isEmpty()) continue
            Files.createDirectories(output)
            compiler.getStandardFileManager(diagnostics, null, Charsets.UTF_8).use { fileManager ->
                val options = listOf("-d", output.toString(), "-sourcepath", sourcePath, "-implicit:none", "-encoding", "UTF-8")
                compiler.getTask(null, fileManager, diagnostics, options, null, fileManager.getJavaFileObjectsFromPaths(javaFiles)).call()
            }
        }
        // A file read again through another module's source path reports its errors again.
        val errors = diagnostics.diagnostics.filter { it.kind == Diagnostic.Kind.ERROR }
            .map { "${it.source?.name}:${it.lineNumber}: ${it.getMessage(null)}" }.distinct()
        errors.forEach { println("[编译错误] $it") }
        val warnings = diagnostics.diagnostics.count { it.kind == Diagnostic.Kind.WARNING || it.kind == Diagnostic.Kind.MANDATORY_WARNING }
        callback?.finished(false, errors.size, warnings, CompileContext(project))
    }

    private fun roots(module: Module, java: Boolean): List<Path> = ModuleRootManager.getInstance(module)
        .getSourceRoots(if (java) JavaSourceRootType.SOURCE else JavaResourceRootType.RESOURCE).map { Paths.get(it.path) }

    companion object {
        @JvmStatic
        fun getInstance(project: Project): CompilerManager = project.getService(CompilerManager::class.java)
    }
}
