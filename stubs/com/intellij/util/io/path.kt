// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package com.intellij.util.io

import java.nio.charset.Charset
import java.nio.file.Files
import java.nio.file.Path

fun Path.write(data: CharSequence, charset: Charset = Charsets.UTF_8, createParentDirs: Boolean = true): Path {
    if (createParentDirs) parent?.let { Files.createDirectories(it) }
    return Files.writeString(this, data, charset)
}
