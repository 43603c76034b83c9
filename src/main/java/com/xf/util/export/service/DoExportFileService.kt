/*
 * Compiles the project, works out which compiled outputs and source paths each selected file
 * stands for, and copies files and optionally converts JavaScript for the export stages. analysis
 * fills two maps in outFileMap. beforeCompilationFileMap maps a source file to its path under the
 * project base, and afterCompilationFileMap maps a compiled or web file to its place in a patch.
 * The export stages then fill copyFileMap, which copy writes out and es62es5 may rewrite first.
 * Every public step reports through the ExportContext success or error callback rather than a
 * return value. analysis lists the compiler output folder, so it finds class files only once
 * compile has produced them.
 */
package com.xf.util.export.service

import com.intellij.openapi.compiler.CompilerManager
import com.intellij.openapi.compiler.CompilerPaths
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.vfs.VirtualFile
import com.xf.util.export.helper.NotificationHelper
import com.xf.util.export.service.vo.ExportContext
import com.xf.util.export.service.vo.OutFile
import com.xf.util.export.service.vo.OutFileMap
import com.xf.util.export.service.vo.OutRelativeFile
import org.jetbrains.jps.model.java.JavaResourceRootType
import org.jetbrains.jps.model.java.JavaSourceRootType
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.StandardCopyOption
import kotlin.streams.toList

/**
 * Compiles the project, sorts the selected files into what each export needs, copies and converts.
 */
class DoExportFileService(var doExportRootService: DoExportRootService, private val selectedFiles: List<VirtualFile>) {

    companion object {
        val LOG = Logger.getInstance(DoExportFileService::class.java)
    }

    private val project = doExportRootService.project
    private val config = doExportRootService.config
    /**
     * analysis clears and refills the two compilation maps; copyFileMap is filled by whichever
     * stage copies next.
     */
    val outFileMap = OutFileMap()

    /**
     * 工程内所有模块的名称
     */
    val moduleNameList: List<String>
        get() = ModuleManager.getInstance(project).modules.map { it.name }

    /**
     * 编译工程，有错误时停止导出
     */
    fun compile(context: ExportContext) {
        LOG.info("[编译]开始编译工程......")
        // make runs asynchronously, so compile returns before the result is known. An aborted
        // build or any error count above zero ends in the error callback.
        CompilerManager.getInstance(project).make { aborted, errors, _, _ ->
            if (aborted || errors > 0) {
                NotificationHelper.showError(project, "[编译]编译失败！错误数量共：" + errors + "个，已停止导出！")
                context.errorCallback.invoke()
            } else {
                LOG.info("[编译]编译完成！")
                context.successCallback.invoke()
            }
        }
    }

    /**
     * 展开选中的文件夹，将每个文件归类为编译前、编译后的导出文件
     */
    fun analysis(context: ExportContext) {
        // All three maps are emptied so a repeated analysis keeps nothing from an earlier run.
        outFileMap.beforeCompilationFileMap.clear()
        outFileMap.afterCompilationFileMap.clear()
        outFileMap.copyFileMap.clear()
        try {
            val modules = ModuleManager.getInstance(project).modules
            for (selectedFile in selectedFiles) {
                // Walking a plain file yields just that file, so both selected folders and
                // selected files work. use closes the walk stream.
                Files.walk(Paths.get(selectedFile.path)).use { paths ->
                    paths.filter { Files.isRegularFile(it) }.toList().forEach { analysisFile(it, modules) }
                }
            }
        } catch (e: IOException) {
            NotificationHelper.showError(project, "[分析]读取选中文件失败：" + e.message)
            context.errorCallback.invoke()
            return
        }
        LOG.info("[分析]要导出的源文件数量共：" + outFileMap.beforeCompilationFileMap.size + "个，编译后文件数量共：" + outFileMap.afterCompilationFileMap.size + "个！")
        context.successCallback.invoke()
    }

    /**
     * Sorts one file into afterCompilationFileMap by where it sits in its module. With content
     * roots /p and /p/sub, the file /p/sub/A.java matches both, and /p/sub wins because it has
     * more name parts. A file is recorded in beforeCompilationFileMap only if some compiled or web
     * entry was added for it.
     */
    private fun analysisFile(file: Path, modules: Array<Module>) {
        // The deepest module folder holding the file owns it.
        val contentRoot = modules.flatMap { m -> paths(ModuleRootManager.getInstance(m).contentRoots.asList()).map { it to m } }
            .filter { file.startsWith(it.first) }.maxByOrNull { it.first.nameCount }
        val module = contentRoot?.second
        // The false argument asks for the production output folder, not the test one.
        val output = module?.let { CompilerPaths.getModuleOutputPath(it, false) }?.let { Paths.get(it) }
        if (module == null || output == null) {
            LOG.info("[分析]文件[$file]不属于任何模块，不导出！")
            return
        }
        val rootManager = ModuleRootManager.getInstance(module)
        // Resource roots are looked up separately, because the SOURCE root type does not cover
        // them.
        val javaRoot = paths(rootManager.getSourceRoots(JavaSourceRootType.SOURCE)).firstOrNull { file.startsWith(it) }
        val resourcesRoot = paths(rootManager.getSourceRoots(JavaResourceRootType.RESOURCE)).firstOrNull { file.startsWith(it) }
        val inModule = contentRoot.first.relativize(file)
        val webIndex = (0 until inModule.nameCount - 1).lastOrNull { inModule.getName(it).toString() == config.global.projectWebName }
        val fileName = file.fileName.toString()

        // The size before the branches tells whether any branch added an entry.
        val before = outFileMap.afterCompilationFileMap.size
        if (javaRoot != null && fileName.endsWith(".java")) {
            // Foo.java gives Foo.class and the classes nested in it, Foo$Bar.class.
            val className = fileName.removeSuffix(".java")
            // For the root /m/src, the file /m/src/com/x/Foo.java and the output /m/out, this
            // gives /m/out/com/x.
            val classDir = output.resolve(javaRoot.relativize(file)).parent
            if (Files.isDirectory(classDir)) {
                // Matches Foo.class and Foo$Bar.class but not FooBar.class. If the folder does not
                // exist, nothing is added.
                Files.list(classDir).use { it.toList() }.map { it.fileName.toString() }
                    .filter { it == "$className.class" || it.startsWith("$className$") && it.endsWith(".class") }
                    .forEach { put(classDir.resolve(it), module, output, OutRelativeFile.Type.classFile) }
            }
        } else if (javaRoot != null) {
            // A non-Java file under a source root is expected at the same relative path in the
            // output. The path is recorded without checking that it exists.
            put(output.resolve(javaRoot.relativize(file)), module, output, OutRelativeFile.Type.packageFile)
        } else if (resourcesRoot != null) {
            put(output.resolve(resourcesRoot.relativize(file)), module, output, OutRelativeFile.Type.resourcesFile)
        } else if (webIndex != null) {
            // Web files are exported from where they sit in the module, not from the compiler
            // output.
            outFileMap.afterCompilationFileMap[file] = OutRelativeFile(module, inModule.subpath(webIndex + 1, inModule.nameCount), OutRelativeFile.Type.webFile)
        }
        if (outFileMap.afterCompilationFileMap.size == before) {
            LOG.info("[分析]文件[$file]不在源码、资源或web目录下，或未编译出文件，不导出！")
            return
        }
        // project.basePath!! throws when the project has no base path.
        outFileMap.beforeCompilationFileMap[file] = Paths.get(project.basePath!!).relativize(file)
    }

    private fun put(compiledFile: Path, module: Module, output: Path, type: OutRelativeFile.Type) {
        // relativePath is taken against the output folder, so /m/out/com/x/Foo.class becomes
        // com/x/Foo.class.
        outFileMap.afterCompilationFileMap[compiledFile] = OutRelativeFile(module, output.relativize(compiledFile), type)
    }

    private fun paths(files: List<VirtualFile>): List<Path> = files.map { Paths.get(it.path) }

    /**
     * 复制copyFileMap内的所有文件
     */
    fun copy(context: ExportContext) {
        try {
            // Entries are copied in insertion order, with missing folders created and existing
            // files overwritten. The first failure stops the loop, and files already copied stay.
            for ((target, src) in outFileMap.copyFileMap) {
                Files.createDirectories(target.path.parent)
                Files.copy(src, target.path, StandardCopyOption.REPLACE_EXISTING)
            }
        } catch (e: IOException) {
            NotificationHelper.showError(project, "[文件copy]文件复制失败：" + e)
            context.errorCallback.invoke()
            return
        }
        context.successCallback.invoke()
    }

    /**
     * 将要复制的js文件通过babel由ES6转为ES5，之后复制的是转换后的文件
     */
    fun es62es5(copyFileMap: MutableMap<OutFile, Path>, context: ExportContext) {
        // Rewrites copyFileMap in place so the following copy takes each converted file instead of
        // its .js source.
        val es62Es5 = config.es62Es5
        try {
            val tempDir = Files.createTempDirectory("es62es5")
            // Each .js source gets its own numbered subfolder, so two files named a.js become
            // temp/0/a.js and temp/1/a.js without clashing.
            for ((index, entry) in copyFileMap.entries.filter { it.value.toString().endsWith(".js") }.withIndex()) {
                LOG.info("[ES6转ES5]开始转换文件[" + entry.value + "]......")
                val converted = tempDir.resolve(index.toString()).resolve(entry.value.fileName)
                // node runs the configured script with rootPath as working folder. If node cannot
                // be started, the IOException lands in the same catch.
                val process = ProcessBuilder("node", es62Es5.jsPath, entry.value.toString(), "--out-file", converted.toString())
                    .directory(File(es62Es5.rootPath)).redirectErrorStream(true).start()
                process.outputStream.close()
                // Error output is merged into standard output and read to the end before waitFor,
                // so a full output buffer cannot stall the process.
                val message = process.inputStream.bufferedReader().readText()
                // A non-zero exit code or a missing output file counts as a failure and carries
                // the tool's output in the message.
                if (process.waitFor() != 0 || !Files.exists(converted)) {
                    throw IOException("文件[" + entry.value + "]转换失败：" + message)
                }
                entry.setValue(converted)
            }
        } catch (e: IOException) {
            NotificationHelper.showError(project, "[ES6转ES5]" + e.message)
            context.errorCallback.invoke()
            return
        }
        context.successCallback.invoke()
    }
}
