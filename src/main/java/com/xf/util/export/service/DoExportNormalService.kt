/*
 * Builds the normal patch package when the config enables it: each compiled file's relative path
 * is turned into an absolute target under a root folder named from the prefix, version and bug
 * number, and a step-by-step instruction text file is written into that folder. Control then
 * passes through callbacks. The chain runs from the optional es62es5 pass to doSuccess, then to
 * the shared file copy, and finally to successMsgOutput, which calls the caller's success
 * callback. Any failure along the way is forwarded to the caller's error callback. The only state
 * shared with other services is the root service's outFileMap, whose copyFileMap is filled here
 * and consumed by the copy step.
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
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class DoExportNormalService(var doExportRootService: DoExportRootService) {

    companion object {
        val LOG = Logger.getInstance(DoExportNormalService::class.java)
        /**
         * Sets the progress fraction to 0.6 before handing control back, both when the export is
         * skipped and after the copy succeeds.
         */
        private fun successMsgOutput(
            progressIndicator: ProgressIndicator, context: ExportContext) {
            progressIndicator.fraction = 0.6
            context.successCallback.invoke()
        }
    }

    private val config: Config = doExportRootService.config
    /**
     * This is the root service's shared map, so entries written to copyFileMap here are the ones
     * the copy step later reads.
     */
    internal val outFileMap: OutFileMap = doExportRootService.outFileMap

    fun export(progressIndicator: ProgressIndicator, context: ExportContext) {
        LOG.info("[总进度]常规补丁包是否导出[" + config.global.canExportNormal + "]")
        progressIndicator.text = "[总进度]常规补丁包" + (if (config.global.canExportNormal) "" else "不") + "需要导出"

        // When disabled, the method still reports success so the caller's chain of exports
        // continues.
        if (!config.global.canExportNormal) {
            DoExportNormalService.successMsgOutput(progressIndicator, context)
            return
        }

        LOG.info("[常规补丁包导出]进行目标相对路径补充成绝对路径处理开始......")
        progressIndicator.text = "[常规补丁包导出]进行目标相对路径补充成绝对路径处理开始......"

        val prefixDirName = config.normalPak.prefixDirName
        // A blank part is dropped together with its underscore. For example, prefix "patch",
        // version "x1" and a blank bug number give the folder outRootPath/patch_x1.
        val oaVersion = if (config.normalPak.oaVersion.isBlank()) "" else "_" + config.normalPak.oaVersion
        val bugNo = if (config.global.bugNo.isBlank()) "" else "_" + config.global.bugNo
        val outRootPath = config.global.outRootPath
        val rootDir = Paths.get(outRootPath, "$prefixDirName$oaVersion$bugNo").toString()
        val jarNameMapping = config.normalPak.jarNameMapping

        val hasNameList = mutableListOf<String>()
        val hasAllNameList = mutableListOf<String>()

        for (entry in outFileMap.afterCompilationFileMap.entries) {
            val src = entry.key
            val dest = entry.value
            // The !! throws if a module has no jar mapping, which stops the export partway through
            // the loop.
            val jarName = jarNameMapping[dest.module.name]!!

            val tempFile: Path
            // Class, package and resource files go under a folder per jar; every other type goes
            // under the webapps folder.
            if (dest.type in arrayOf(OutRelativeFile.Type.classFile, OutRelativeFile.Type.packageFile, OutRelativeFile.Type.resourcesFile)) {
                tempFile = Paths.get(rootDir, jarName, dest.relativePath.toString())
                // These lists act as ordered sets, so each name yields only one instruction step.
                if (!hasNameList.contains(jarName)) {
                    hasNameList.add(jarName)
                }
            } else {
                tempFile = Paths.get(rootDir, config.global.webappsName, dest.relativePath.toString())
                if (!hasAllNameList.contains(config.global.webappsName)) {
                    hasAllNameList.add(config.global.webappsName)
                }
            }
            // The value is the source file. If two entries produce the same OutFile key, the later
            // one replaces the earlier.
            outFileMap.copyFileMap[OutFile(tempFile, dest.relativePath)] = src
            LOG.info("[常规补丁包导出]将目标相对路径[" + dest.relativePath + "]补充成绝对路径[" + tempFile + "]完成！")
        }

        // The webapps name comes first, followed by jar names in first-seen order, and this order
        // decides the step numbering.
        hasAllNameList.addAll(hasNameList)
        generatePackagingInstructions(hasAllNameList, rootDir)

        LOG.info("[常规补丁包导出]目标相对路径补充成绝对路径完成！")
        progressIndicator.text = "[常规补丁包导出]目标相对路径补充成绝对路径完成！"

        // The es62es5 pass runs over copyFileMap before copying; only its success leads on to
        // doSuccess.
        if (config.normalPak.es62es5) {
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

    private fun generatePackagingInstructions(hasAllNameList: MutableList<String>, rootDir: String) {
        var content = ""
        // Numbering starts at 1, and each item ends with a line separator so that every step sits
        // on its own line.
        hasAllNameList.forEachIndexed { index, item ->
            content += "                        " + (index + 1) + "、"
            content += if (item == config.global.webappsName) {
                "将补丁包下的seeyon文件夹拷贝到服务器下的webapps\\${item} 文件夹的相同文件${System.lineSeparator()}"
            } else {
                "找到安装目录的ApacheJetspeed下的webapps\\seeyon\\WEB-INF\\lib 文件夹下：将${item}.jar用解压缩工具打开，" +
                        "然后把补丁包下 ${item} 文件加下的com文件下 拖到里面进行合并操作。然后关闭解压缩后的${item}.jar${System.lineSeparator()}"
            }
        }
        // trimIndent strips the common indentation, and the generated steps are spliced in after
        // step three.
        val bugDescFileContent = """
                一、BUG编号：${config.global.bugNo}
                    制作日期：${LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))}
                二、修改问题：
    
                三、适用环境：
                    依赖版本: V8.2
                    数据库：所有数据库
    
                四、操作步骤：
                    第一步：停止A8服务
                    第二步：备份文件、文件夹（注意是备份，不是将原文件、文件夹更名或删除） 备份ApacheJetspeed\webapps\seeyon文件夹
                    第三步：覆盖文件、文件夹${System.lineSeparator() + content}
                    第四步：清空A8的\ApacheJetspeed\work目录下所有内容； 
                    第五步：启动A8服务；
                    第六步: 清除客户端浏览器缓存和ie临时文件
            """.trimIndent()

        val bugDescFilePath = Paths.get(rootDir, "BUG修复包说明.txt")
        // Removing any earlier file first means a rerun leaves only this run's instructions.
        Files.deleteIfExists(bugDescFilePath)
        bugDescFilePath.write(bugDescFileContent, StandardCharsets.UTF_8, true)
    }

    /**
     * After copying, the notification reports both map sizes, so a smaller copied count is visible
     * to the user.
     */
    private fun doSuccess(progressIndicator: ProgressIndicator, context: ExportContext) {
        doExportRootService.doExportFileService.copy(
            ExportContext(
                successCallback = {
                    //完成后提示
                    NotificationHelper.showInfo(
                        doExportRootService.project,
                        "[常规补丁包导出]导出完成！！要导出的编译后文件数量共：" + outFileMap.afterCompilationFileMap.size + "个，实际导出数量共：" + outFileMap.copyFileMap.size + "个！"
                    )

                    LOG.info("[常规补丁包导出]文件copy完成！")
                    progressIndicator.text = "[常规补丁包导出]文件copy完成！"
                    DoExportNormalService.successMsgOutput(progressIndicator, context)
                },
                errorCallback = {
                    context.errorCallback.invoke()
                })
        )
    }
}
