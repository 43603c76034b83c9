package com.xf.util.export.service.vo

import java.nio.file.Path

/**
 * 导出的目标文件：绝对路径及其相对路径
 */
data class OutFile(val path: Path, val relativePath: Path)
