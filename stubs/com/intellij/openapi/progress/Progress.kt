// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package com.intellij.openapi.progress

import com.intellij.openapi.project.Project

interface ProgressIndicator {
    var text: String?
    var fraction: Double
    var isIndeterminate: Boolean
}

abstract class Task(val project: Project?, val title: String) {
    abstract fun run(indicator: ProgressIndicator)

    abstract class Backgroundable(project: Project?, title: String, val canBeCancelled: Boolean) : Task(project, title)
}

/** Runs each background task on a plain thread of its own. */
class ProgressManager {
    fun run(task: Task.Backgroundable) {
        val indicator = object : ProgressIndicator {
            override var text: String? = null
            override var fraction = 0.0
            override var isIndeterminate = true
        }
        Thread({ task.run(indicator) }, task.title).start()
    }

    companion object {
        private val instance = ProgressManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
