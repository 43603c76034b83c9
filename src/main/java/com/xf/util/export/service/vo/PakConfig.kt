package com.xf.util.export.service.vo

import com.xf.util.export.ui.vo.Option

/**
 * PAK补丁包页签当前选中的数据
 */
class PakConfig(
    val productLine: Option?,
    val version: Option?,
    val buildIdList: List<Option>,
    val pakType: Option?,
    val readMe: String
)
