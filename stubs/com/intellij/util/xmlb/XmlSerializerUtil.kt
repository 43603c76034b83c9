// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package com.intellij.util.xmlb

import java.beans.Introspector

object XmlSerializerUtil {
    /** Copies every read-write bean property of [from] into [to]. */
    @JvmStatic
    fun <T : Any> copyBean(from: T, to: T) {
        for (property in Introspector.getBeanInfo(from.javaClass).propertyDescriptors) {
            if (property.readMethod != null && property.writeMethod != null) {
                property.writeMethod.invoke(to, property.readMethod.invoke(from))
            }
        }
    }
}
