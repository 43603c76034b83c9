package com.xf.util.export.service.vo

import java.nio.file.Path

/**
 * 一次导出的文件数据
 */
class OutFileMap {
    /**
     * 选中的源文件 -> 相对工程目录的路径
     */
    val beforeCompilationFileMap: MutableMap<Path, Path> = LinkedHashMap()

    /**
     * 编译后要导出的文件 -> 补丁包内的相对位置
     */
    val afterCompilationFileMap: MutableMap<Path, OutRelativeFile> = LinkedHashMap()

    /**
     * 目标文件 -> 要复制的文件
     */
    val copyFileMap: MutableMap<OutFile, Path> = LinkedHashMap()
}
