// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package com.intellij.openapi.module

import com.intellij.openapi.project.Project
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import kotlin.streams.toList

/** A folder of the project that holds src/main/java, named after that folder. */
class Module(val name: String, internal val dir: Path)

class ModuleManager(private val project: Project) {
    val modules: Array<Module> by lazy {
        Files.walk(Paths.get(project.basePath!!)).use { paths ->
            paths.filter { Files.isDirectory(it.resolve("src/main/java")) }
                .map { Module(it.fileName.toString(), it) }.toList().toTypedArray()
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(project: Project): ModuleManager = project.getService(ModuleManager::class.java)
    }
}
