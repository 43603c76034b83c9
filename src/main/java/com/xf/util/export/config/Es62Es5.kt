/*
 * Holds two path settings, rootPath and jsPath, saved as nested tags.
 */
package com.xf.util.export.config

import com.intellij.util.xmlb.annotations.Property
import java.io.Serializable

class Es62Es5: Serializable {

    @Property(surroundWithTag = true)
    var rootPath = ""

    @Property(surroundWithTag = true)
    var jsPath = ""
}
