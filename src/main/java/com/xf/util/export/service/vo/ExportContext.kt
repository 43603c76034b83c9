package com.xf.util.export.service.vo

/**
 * 导出流程的回调：每个阶段结束时调用其一
 */
class ExportContext(val successCallback: () -> Unit, val errorCallback: () -> Unit)
