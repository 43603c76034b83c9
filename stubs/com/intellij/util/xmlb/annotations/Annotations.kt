// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package com.intellij.util.xmlb.annotations

annotation class Property(val surroundWithTag: Boolean = true)

annotation class Tag(val value: String = "")

annotation class XMap

annotation class XCollection
