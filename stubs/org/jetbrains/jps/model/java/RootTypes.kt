// Stand-in for the IntelliJ Platform, which no registry here serves: only what this plug-in calls.
package org.jetbrains.jps.model.java

/** A kind of source root, with its place in a module folder. */
open class JpsModuleSourceRootType<P>(val relativePath: String)

class JavaSourceRootType private constructor() : JpsModuleSourceRootType<Any>("src/main/java") {
    companion object {
        @JvmField
        val SOURCE = JavaSourceRootType()
    }
}

class JavaResourceRootType private constructor() : JpsModuleSourceRootType<Any>("src/main/resources") {
    companion object {
        @JvmField
        val RESOURCE = JavaResourceRootType()
    }
}
