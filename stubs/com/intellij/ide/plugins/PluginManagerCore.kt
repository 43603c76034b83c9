// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package com.intellij.ide.plugins

import com.intellij.openapi.extensions.PluginId
import org.w3c.dom.Document
import javax.xml.parsers.DocumentBuilderFactory

class IdeaPluginDescriptor(val pluginId: PluginId, val name: String?, val version: String?)

/** Knows the one plug-in whose META-INF/plugin.xml is on the class path. */
object PluginManagerCore {
    @JvmStatic
    fun getPlugin(id: PluginId?): IdeaPluginDescriptor? {
        val root = pluginXml().documentElement
        fun text(tag: String) = root.getElementsByTagName(tag).item(0)?.textContent?.trim()
        val descriptor = IdeaPluginDescriptor(PluginId.getId(text("id") ?: return null), text("name"), text("version"))
        return descriptor.takeIf { it.pluginId == id }
    }

    fun pluginXml(): Document = PluginManagerCore::class.java.classLoader.getResourceAsStream("META-INF/plugin.xml")
        .use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }
}
