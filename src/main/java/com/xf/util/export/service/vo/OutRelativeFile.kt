package com.xf.util.export.service.vo

import com.intellij.openapi.module.Module
import java.nio.file.Path

/**
 * 要导出的文件在补丁包内的位置
 *
 * @param module 文件所属模块
 * @param relativePath 相对路径：类、包、资源文件相对模块输出目录，web文件相对工程web文件夹
 */
class OutRelativeFile(val module: Module, val relativePath: Path, val type: Type) {

    enum class Type { classFile, packageFile, resourcesFile, webFile }
}
