/*
 * Runs a project export in stages and acts as the root object that every sub-service is given. The
 * constructor loads the project's Config and builds the file, source, normal and pak services,
 * each holding a reference back to this root. export() compiles first, then runs a background task
 * that does analysis and the source, normal and pak exports in that order. Each stage starts only
 * from the previous stage's success callback, and any failure goes to the caller's error callback.
 * saveConfig() writes UI state into the config through optional hooks.
 */
package com.xf.util.export.service

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.xf.util.export.config.Config
import com.xf.util.export.helper.Constants
import com.xf.util.export.service.vo.ExportContext
import com.xf.util.export.service.vo.OutFileMap
import com.xf.util.export.service.vo.PakConfig

class DoExportRootService(val project: Project, selectedFiles: List<VirtualFile>) {
	/**
	 * Declared first so that config is already set when the sub-services below receive this during
	 * construction.
	 */
	val config: Config = Config.getInstance(project)

	/**
	 * Each service receives this before the constructor finishes, so properties declared further
	 * down are still unset at that point.
	 */
	val doExportFileService: DoExportFileService = DoExportFileService(this, selectedFiles)
	val doExportSourceService: DoExportSourceService = DoExportSourceService(this)
	val doExportNormalService: DoExportNormalService = DoExportNormalService(this)
	val doExportPakService: DoExportPakService = DoExportPakService(this)

	init {
		// opened lives in the companion object, so one flag is shared by all instances: any
		// construction sets it and any closeWin() clears it.
		opened = true
	}


	/**
	 * Initializers run in declaration order, so these hooks start as null after the services are
	 * built; set them after construction. saveConfig() skips any hook that is null.
	 */
	var globalSaveConfigFun: (() -> Unit)? = null
	var sourceSaveConfigFun: (() -> Unit)? = null
	var normalSaveConfigFun: (() -> Unit)? = null
	var pakSaveConfigFun: (() -> Unit)? = null
	var es62Es5ConfigFun: (() -> Unit)? = null
	var pakRealConfigDataFun: (() -> PakConfig)? = null


	/**
	 * 获取所有可用的名称列表
	 * @return 模块名称列表
	 */
	val moduleNameList: List<String>
		get() = doExportFileService.moduleNameList

	/**
	 * 获取所有输出的文件数据
	 * @return 输出文件对象
	 */
	val outFileMap: OutFileMap
		get() = doExportFileService.outFileMap


	/**
	 * 保存配置文件到config内
	 */
	fun saveConfig() {
		LOG.info("开始保存配置文件到实体config对象......")
		// The !! throws if PLUGIN_VERSION is null, before any hook runs.
		config.pluginVersion = Constants.PLUGIN_VERSION!!

		// Hooks run in a fixed order: global, source, normal, pak, then es6-to-es5.
		globalSaveConfigFun?.invoke()
		sourceSaveConfigFun?.invoke()
		normalSaveConfigFun?.invoke()
		pakSaveConfigFun?.invoke()
		es62Es5ConfigFun?.invoke()

		LOG.info("保存配置文件到实体config对象完成！")
	}

	fun closeWin() {
		opened = false
	}

	/**
	 * 导出的主流程方法
	 */
	fun export(context: ExportContext) {
		// runExport starts only from compile's success callback. A compile error goes straight to
		// the caller's error callback.
		doExportFileService.compile(
			ExportContext(
				successCallback = {
					runExport(context)
				},
				errorCallback = {
					context.errorCallback.invoke()
				}
			)
		)
	}


	private fun runExport(context: ExportContext) {
		// 2. 开始导出
		ProgressManager.getInstance().run(object : Task.Backgroundable(project, "导出任务进行中", false) {
			override fun run(progressIndicator: ProgressIndicator) {
				progressIndicator.isIndeterminate = false
				LOG.info("[总进度]开始导出......")
				progressIndicator.text = "[总进度]开始导出......"

				// 2.1 先获取打包依赖数量
				progressIndicator.text = "[总进度]正在计算导出数量......"
				// Resets the progress bar to zero; the same indicator is then passed to every
				// export stage.
				progressIndicator.fraction = 0.0
				// The stages nest as analysis, source, normal, pak, and the first error ends the
				// chain.
				this@DoExportRootService.doExportFileService.analysis(
					ExportContext(
						successCallback = {
							// 2.2  执行对应类型的执行流程
							doExportSourceService.export(
								progressIndicator, ExportContext(
									successCallback = {
										doExportNormalService.export(
											progressIndicator, ExportContext(
												successCallback = {
													doExportPakService.export(
														progressIndicator, ExportContext(
															successCallback = {
																context.successCallback.invoke()
															},
															errorCallback = {
																context.errorCallback.invoke()
															}
														)
													)
												},
												errorCallback = {
													context.errorCallback.invoke()
												}
											)
										)
									},
									errorCallback = {
										context.errorCallback.invoke()
									}
								)
							)
						},
						errorCallback = {
							context.errorCallback.invoke()
						}
					)
				)

			}
		})
	}


	companion object {
		var opened: Boolean = false
		val LOG = Logger.getInstance(DoExportRootService::class.java)
	}

}
