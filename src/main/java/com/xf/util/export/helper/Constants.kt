/*
 * Holds the plugin's identity, looked up from the IDE plugin manager when the object is first
 * used, plus the user's Desktop path and the pixel sizes used for layout and dialogs.
 */
package com.xf.util.export.helper

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.extensions.PluginId

import java.nio.file.Paths

object Constants {
    const val PLUGIN_ID_NAME = "com.xf.Idea-Export-Patch2-Jdk17"
    val PLUGIN_ID: PluginId = PluginId.getId(PLUGIN_ID_NAME)
    /**
     * Null if the plugin manager has no plugin under this id; the same applies to PLUGIN_NAME.
     */
    val PLUGIN_VERSION = PluginManagerCore.getPlugin(PLUGIN_ID)?.version
    val PLUGIN_NAME = PluginManagerCore.getPlugin(PLUGIN_ID)?.name
    val DESKTOP_PATH = Paths.get(System.getProperty("user.home"), "Desktop").toString()

    /**
     * ConstraintsHelper uses -1 for a width or height that is left unset.
     */
    const val SIZE__1 = -1
    const val SIZE_1 = 1
    const val SIZE_50 = 50
    const val SIZE_80 = 80
    const val SIZE_100 = 100
    const val SIZE_120 = 120
    const val SIZE_150 = 150
    const val SIZE_600 = 600

    const val DIALOG_WIDTH = SIZE_600
    const val DIALOG_HEIGHT = SIZE_600
}
