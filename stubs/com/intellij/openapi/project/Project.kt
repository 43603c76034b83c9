// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package com.intellij.openapi.project

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import java.beans.XMLDecoder
import java.beans.XMLEncoder
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/**
 * An opened project folder. Services are made once per class; a persistent component is loaded from
 * <project>/.idea/<storage file> when it is made and written back there by [save].
 */
class Project(val basePath: String?) {
    private val services = LinkedHashMap<Class<*>, Any>()

    @Synchronized
    fun <T : Any> getService(serviceClass: Class<T>): T = serviceClass.cast(services.getOrPut(serviceClass) {
        val withProject = serviceClass.constructors.firstOrNull { it.parameterTypes.contentEquals(arrayOf(Project::class.java)) }
        val service: Any = if (withProject != null) withProject.newInstance(this) else serviceClass.getConstructor().newInstance()
        val file = storageFile(serviceClass)
        if (file != null && Files.exists(file)) {
            @Suppress("UNCHECKED_CAST")
            XMLDecoder(Files.newInputStream(file)).use { (service as PersistentStateComponent<Any>).loadState(it.readObject()) }
        }
        service
    })

    /** Writes every persistent component's state, as the IDE does when it exits. */
    @Synchronized
    fun save() {
        for ((serviceClass, service) in services) {
            val file = storageFile(serviceClass) ?: continue
            Files.createDirectories(file.parent)
            XMLEncoder(Files.newOutputStream(file)).use { it.writeObject((service as PersistentStateComponent<*>).getState()) }
        }
    }

    private fun storageFile(serviceClass: Class<*>): Path? =
        serviceClass.getAnnotation(State::class.java)?.storages?.firstOrNull()?.let { Paths.get(basePath!!, ".idea", it.value) }
}
