// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package com.intellij.openapi.fileChooser

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import javax.swing.JFileChooser

class FileChooserDescriptor(val chooseFiles: Boolean, val chooseFolders: Boolean, val chooseJars: Boolean,
                            val chooseJarsAsFiles: Boolean, val chooseJarContents: Boolean, val chooseMultiple: Boolean)

/** A Swing file chooser in the IDE's place. */
object FileChooser {
    @JvmStatic
    fun chooseFile(descriptor: FileChooserDescriptor, project: Project?, toSelect: VirtualFile?): VirtualFile? {
        val chooser = JFileChooser(toSelect?.path)
        chooser.fileSelectionMode = when {
            descriptor.chooseFiles && descriptor.chooseFolders -> JFileChooser.FILES_AND_DIRECTORIES
            descriptor.chooseFolders -> JFileChooser.DIRECTORIES_ONLY
            else -> JFileChooser.FILES_ONLY
        }
        return if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) VirtualFile(chooser.selectedFile) else null
    }
}
