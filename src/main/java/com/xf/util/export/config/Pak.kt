/*
 * Holds settings for the PAK patch package export. These are a jar name mapping, a service address
 * and Option lists for product line, version, build id and package type. It also keeps a readme
 * text and an ES6-to-ES5 toggle.
 */
package com.xf.util.export.config

import com.intellij.util.xmlb.annotations.Property
import com.intellij.util.xmlb.annotations.Tag
import com.intellij.util.xmlb.annotations.XCollection
import com.intellij.util.xmlb.annotations.XMap
import com.xf.util.export.ui.vo.Option
import java.io.Serializable
import java.util.HashMap

/**
 * Every list starts empty, so its entries come only from saved state loaded through Config.
 */
@Tag
class Pak : Serializable {

    /**
     * 补丁包jar名称匹配项
     */
    @XMap
    var jarNameMapping: Map<String, String> = HashMap()

    /**
     * 补丁包制作网址
     */
    @Property(surroundWithTag = true)
    var pakMakeUrl = "http://service.example:3366/bpo/"

    /**
     * 产品线列表
     */
    @XMap
    var productLineList: MutableList<Option> = mutableListOf()

    /**
     * 版本列表
     */
    @XCollection
    var versionList: MutableList<Option> = mutableListOf()

    /**
     * 构建号列表
     */
    @XCollection
    var buildIdList: MutableList<Option> = mutableListOf()

    /**
     * 补丁包类型列表
     */
    @XCollection
    var pakTypeList: MutableList<Option> = mutableListOf()

    /**
     * Saved as a tag-wrapped string that stays empty until it is assigned.
     */
    @Property(surroundWithTag = true)
    var readMe = ""

    /**
     * 是否启用ES6降级到ES5的版本替换功能
     */
    @Property(surroundWithTag = true)
    var es62es5 = false

}
