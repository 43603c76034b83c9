// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package com.intellij.openapi.vfs

import java.io.File

class VirtualFile(private val file: File) {
    val path: String get() = file.absolutePath.replace(File.separatorChar, '/')
    val canonicalPath: String? get() = path
    val isDirectory: Boolean get() = file.isDirectory

    fun exists() = file.exists()
}

class LocalFileSystem private constructor() {
    fun findFileByPath(path: String): VirtualFile? = File(path).takeIf { it.exists() }?.let(::VirtualFile)

    companion object {
        private val instance = LocalFileSystem()

        @JvmStatic
        fun getInstance() = instance
    }
}
