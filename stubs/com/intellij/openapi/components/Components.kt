// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package com.intellij.openapi.components

interface PersistentStateComponent<T> {
    fun getState(): T?
    fun loadState(state: T)
}

annotation class State(val name: String, val storages: Array<Storage> = [], val reloadable: Boolean = true)

annotation class Storage(val value: String = "")
