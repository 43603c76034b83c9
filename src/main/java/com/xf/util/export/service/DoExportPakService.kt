/*
 * Builds the PAK patch from the compiled files that analysis recorded. When enabled, it maps every
 * file into a folder named from the chosen version, pak type and bug number. It then writes
 * readme.txt, optionally converts JavaScript, and copies through DoExportFileService. The PAK
 * choices come from pakRealConfigDataFun. Progress reaches 1.0 and the success callback runs
 * either when the stage is skipped or after a successful copy. Any failure goes to the caller's
 * error callback.
 */
package com.xf.util.export.service

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.util.io.write
import com.xf.util.export.config.Config
import com.xf.util.export.helper.NotificationHelper
import com.xf.util.export.service.vo.ExportContext
import com.xf.util.export.service.vo.OutFile
import com.xf.util.export.service.vo.OutFileMap
import com.xf.util.export.service.vo.OutRelativeFile
import java.nio.charset.StandardCharsets
import java.nio.file.Paths

class DoExportPakService(var doExportRootService: DoExportRootService) {

    companion object {
        val LOG = Logger.getInstance(DoExportPakService::class.java)
        const val PREFIX_DIR_NAME = "【PAK补丁包】"
        /**
         * Marks progress as full and hands control to the next step.
         */
        private fun successMsgOutput(progressIndicator: ProgressIndicator, context: ExportContext) {
            progressIndicator.fraction = 1.0
            context.successCallback.invoke()
        }
    }

    private val config: Config = doExportRootService.config
    internal val outFileMap: OutFileMap = doExportRootService.outFileMap

    fun export(progressIndicator: ProgressIndicator, context: ExportContext) {
        LOG.info("[总进度]PAK补丁包是否导出[" + config.global.canExportPak + "]")
        progressIndicator.text = "[总进度]PAK补丁包" + (if (config.global.canExportPak) "" else "不") + "需要导出"

        if (!config.global.canExportPak) {
            successMsgOutput(progressIndicator, context)
            return
        }

        LOG.info("[PAK补丁包导出]进行目标相对路径补充成绝对路径处理开始......")
        progressIndicator.text = "[PAK补丁包导出]进行目标相对路径补充成绝对路径处理开始......"

        // ConfigPakPanel sets this function in its init, and the !! throws if no such panel was
        // built.
        val pakConfig = doExportRootService.pakRealConfigDataFun!!.invoke()
        // Blank parts are dropped along with their underscore, as in the normal patch.
        val dirName = listOf(pakConfig.version?.name, pakConfig.pakType?.name, config.global.bugNo)
            .filter { !it.isNullOrBlank() }.joinToString("") { "_$it" }
        // With version "V1", a blank pak type and bug number "123", dirName is "_V1_123".
        val rootDir = Paths.get(config.global.outRootPath, PREFIX_DIR_NAME + dirName)

        // The normal patch's files are copied already; this stage copies and counts its own.
        outFileMap.copyFileMap.clear()
        // Web files go under webappsName, and all other files under the jar name mapped to their
        // module. A module with no mapping makes the !! throw, and nothing here catches it.
        for ((src, dest) in outFileMap.afterCompilationFileMap) {
            val dir = if (dest.type == OutRelativeFile.Type.webFile) config.global.webappsName
            else config.pak.jarNameMapping[dest.module.name]!!
            outFileMap.copyFileMap[OutFile(rootDir.resolve(dir).resolve(dest.relativePath.toString()), dest.relativePath)] = src
        }

        // trimIndent strips the shared leading indent, and the free-text note follows after a line
        // separator.
        val readMe = """
            BUG编号：${config.global.bugNo}
            加密狗号：${config.global.dogCode}
            BUG描述：${config.global.bugDesc}
            产品线：${pakConfig.productLine?.name ?: ""}
            版本：${pakConfig.version?.name ?: ""}
            构建号：${pakConfig.buildIdList.joinToString("，") { it.name }}
            补丁包类型：${pakConfig.pakType?.name ?: ""}
            说明：
        """.trimIndent() + System.lineSeparator() + pakConfig.readMe
        // readme.txt is written before any copy, so it stays even if a later step fails.
        rootDir.resolve("readme.txt").write(readMe, StandardCharsets.UTF_8, true)

        LOG.info("[PAK补丁包导出]目标相对路径补充成绝对路径完成！")
        progressIndicator.text = "[PAK补丁包导出]目标相对路径补充成绝对路径完成！"
        progressIndicator.fraction = 0.8

        // When enabled, conversion replaces the .js sources in copyFileMap before doSuccess copies
        // them.
        if (config.pak.es62es5) {
            doExportRootService.doExportFileService.es62es5(outFileMap.copyFileMap,
                ExportContext(
                    successCallback = {
                        doSuccess(progressIndicator, context)
                    },
                    errorCallback = {
                        context.errorCallback.invoke()
                    }
                ))
        } else {
            doSuccess(progressIndicator, context)
        }
    }

    /**
     * Copies and then reports two counts. They differ when several compiled files map to the same
     * OutFile, because a later entry replaces an earlier one with an equal key.
     */
    private fun doSuccess(progressIndicator: ProgressIndicator, context: ExportContext) {
        doExportRootService.doExportFileService.copy(
            ExportContext(
                successCallback = {
                    NotificationHelper.showInfo(
                        doExportRootService.project,
                        "[PAK补丁包导出]导出完成！！要导出的编译后文件数量共：" + outFileMap.afterCompilationFileMap.size + "个，实际导出数量共：" + outFileMap.copyFileMap.size + "个！",
                        "打开补丁包制作网站", config.pak.pakMakeUrl
                    )
                    LOG.info("[PAK补丁包导出]文件copy完成！")
                    progressIndicator.text = "[PAK补丁包导出]文件copy完成！"
                    successMsgOutput(progressIndicator, context)
                },
                errorCallback = {
                    context.errorCallback.invoke()
                })
        )
    }
}
