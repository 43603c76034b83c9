package com.xf.util.export.config

import com.intellij.util.xmlb.annotations.Property
import com.intellij.util.xmlb.annotations.Tag
import com.xf.util.export.helper.Constants
import java.io.Serializable

/**
 * (泛)补丁包导出-全局配置
 */
@Tag
class Global: Serializable {

    /**
     * 导出根路径
     */
    @Property(surroundWithTag = true)
    var outRootPath = Constants.DESKTOP_PATH

    /**
     * Bug编号
     */
    @Property(surroundWithTag = true)
    var bugNo = ""

    /**
     * 加密狗代码
     */
    @Property(surroundWithTag = true)
    var dogCode = ""

    /**
     * Bug描述
     */
    @Property(surroundWithTag = true)
    var bugDesc = ""

    /**
     * 是否可以导出源码
     */
    @Property(surroundWithTag = true)
    var canExportSource = true

    /**
     * 是否可以导出普通包
     */
    @Property(surroundWithTag = true)
    var canExportNormal = true

    /**
     * 是否可以导出PAK补丁包
     */
    @Property(surroundWithTag = true)
    var canExportPak = true

    /**
     * 工程web目录名
     */
    @Property(surroundWithTag = true)
    var projectWebName = "webapp"

    /**
     * Webapps目录名
     */
    @Property(surroundWithTag = true)
    var webappsName = "seeyon"
}
