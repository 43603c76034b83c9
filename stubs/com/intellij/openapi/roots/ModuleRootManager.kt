// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package com.intellij.openapi.roots

import com.intellij.openapi.module.Module
import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.jps.model.java.JpsModuleSourceRootType

class ModuleRootManager private constructor(private val module: Module) {
    val contentRoots: Array<VirtualFile> get() = arrayOf(VirtualFile(module.dir.toFile()))

    fun getSourceRoots(rootType: JpsModuleSourceRootType<*>): List<VirtualFile> =
        listOf(module.dir.resolve(rootType.relativePath).toFile()).filter { it.isDirectory }.map(::VirtualFile)

    companion object {
        @JvmStatic
        fun getInstance(module: Module) = ModuleRootManager(module)
    }
}
