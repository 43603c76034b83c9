/*
 * Holds settings for the normal patch package export: an ES6-to-ES5 toggle, a version string, the
 * output folder prefix and a jar name mapping.
 */
package com.xf.util.export.config

import com.intellij.util.xmlb.annotations.Property
import com.intellij.util.xmlb.annotations.Tag
import com.intellij.util.xmlb.annotations.XMap
import java.io.Serializable
import java.util.HashMap

/**
 * Saved as its own tag inside Config, with jarNameMapping written as an XML map of string keys to
 * string values.
 */
@Tag
class NormalPak : Serializable {
    /**
     * 是否启用ES6降级到ES5的版本替换功能
     */
    @Property(surroundWithTag = true)
    var es62es5 = false

    /**
     * 补丁包版本
     */
    @Property(surroundWithTag = true)
    var oaVersion = ""

    /**
     * 补丁包文件夹头标识
     */
    @Property(surroundWithTag = true)
    var prefixDirName = "【补丁包】"

    /**
     * 补丁包jar名称匹配项
     */
    @XMap
    var jarNameMapping: Map<String, String> = HashMap()

}
