// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package com.intellij.openapi.extensions

import java.util.concurrent.ConcurrentHashMap

class PluginId private constructor(val idString: String) {
    companion object {
        private val ids = ConcurrentHashMap<String, PluginId>()

        @JvmStatic
        fun getId(idString: String): PluginId = ids.computeIfAbsent(idString, ::PluginId)
    }
}
