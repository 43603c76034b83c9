/*
 * Copies the selected source files that analysis recorded into a folder under outRootPath. The
 * folder is named from the source prefix and the bug number, and each file keeps its path relative
 * to the project. When source export is off, the stage only moves progress to 0.3 and passes on.
 * Otherwise it fills copyFileMap, copies through DoExportFileService, and on success clears
 * copyFileMap before passing control on.
 */
package com.xf.util.export.service

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.xf.util.export.config.Config
import com.xf.util.export.helper.NotificationHelper
import com.xf.util.export.service.vo.ExportContext
import com.xf.util.export.service.vo.OutFile
import com.xf.util.export.service.vo.OutFileMap
import java.nio.file.Paths

class DoExportSourceService(var doExportRootService: DoExportRootService) {

    companion object {
        val LOG = Logger.getInstance(DoExportSourceService::class.java)
        private fun successMsgOutput(progressIndicator: ProgressIndicator, context: ExportContext) {
            progressIndicator.fraction = 0.3
            context.successCallback.invoke()
        }
    }

    private val config: Config = doExportRootService.config
    internal val outFileMap: OutFileMap = doExportRootService.outFileMap

    fun export(progressIndicator: ProgressIndicator, context: ExportContext) {
        LOG.info("[总进度]源码是否导出[" + config.global.canExportSource + "]")
        progressIndicator.text = "[总进度]源码" + (if (config.global.canExportSource) "" else "不") + "需要导出"

        if (!config.global.canExportSource) {
            successMsgOutput(progressIndicator, context)
            return
        }

        LOG.info("[源码导出]进行目标相对路径补充成绝对路径处理开始......")
        progressIndicator.text = "[源码导出]进行目标相对路径补充成绝对路径处理开始......"

        // With prefix "src" and bug number "123", the folder is src_123. A blank bug number gives
        // src.
        val bugNo = if (config.global.bugNo.isBlank()) "" else "_" + config.global.bugNo
        val rootDir = Paths.get(config.global.outRootPath, config.source.prefixDirName + bugNo)
        // Entries are added to whatever copyFileMap already holds.
        for ((src, relativePath) in outFileMap.beforeCompilationFileMap) {
            outFileMap.copyFileMap[OutFile(rootDir.resolve(relativePath), relativePath)] = src
        }

        LOG.info("[源码导出]目标相对路径补充成绝对路径完成！")
        progressIndicator.text = "[源码导出]目标相对路径补充成绝对路径完成！"

        // copyFileMap is cleared only on success, so after a failed copy it still holds this
        // stage's entries.
        doExportRootService.doExportFileService.copy(
            ExportContext(
                successCallback = {
                    NotificationHelper.showInfo(
                        doExportRootService.project,
                        "[源码导出]导出完成！！要导出的源码文件数量共：" + outFileMap.beforeCompilationFileMap.size + "个，实际导出数量共：" + outFileMap.copyFileMap.size + "个！"
                    )
                    // The next stages fill copyFileMap with their own files only.
                    outFileMap.copyFileMap.clear()
                    LOG.info("[源码导出]文件copy完成！")
                    progressIndicator.text = "[源码导出]文件copy完成！"
                    successMsgOutput(progressIndicator, context)
                },
                errorCallback = {
                    context.errorCallback.invoke()
                })
        )
    }
}
