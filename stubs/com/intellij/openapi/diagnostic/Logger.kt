// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package com.intellij.openapi.diagnostic

/** Writes each line to standard error with the class name it was made for. */
class Logger private constructor(private val category: String) {

    fun info(message: String?) = System.err.println("INFO [$category] $message")

    companion object {
        @JvmStatic
        fun getInstance(cl: Class<*>): Logger = Logger(cl.simpleName)
    }
}
