package com.xf.util.export.config

import com.intellij.util.xmlb.annotations.Property
import com.intellij.util.xmlb.annotations.Tag
import java.io.Serializable

/**
 * 源码导出配置
 */
@Tag
class Source : Serializable {

    /**
     * 源码文件夹头标识
     */
    @Property(surroundWithTag = true)
    var prefixDirName = "[源码]"
}
