/*
 * Holds the project-level persistent settings for the export feature, stored in
 * idea-export-pak-config.xml and grouped into Global, Source, NormalPak, Pak and Es62Es5 sections.
 * The platform calls getState to serialize this object and calls loadState to copy a deserialized
 * instance into it. As a result, code holding the service instance sees the loaded values without
 * fetching it again.
 */
package com.xf.util.export.config

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.util.xmlb.XmlSerializerUtil
import com.intellij.util.xmlb.annotations.Property
import com.intellij.util.xmlb.annotations.Tag
import java.io.Serializable

@Tag
@State(
        name = "导出补丁包配置文件",
        storages = [Storage("idea-export-pak-config.xml")],
        reloadable = true
)
class Config: PersistentStateComponent<Config>, Serializable {

    @Property(surroundWithTag = true)
    var pluginVersion = ""

    @Property(surroundWithTag = true)
    var global = Global()

    @Property(surroundWithTag = true)
    var source = Source()

    @Property(surroundWithTag = true)
    var normalPak = NormalPak()

    @Property(surroundWithTag = true)
    var pak = Pak()

    @Property(surroundWithTag = true)
    var es62Es5 = Es62Es5()

    /**
     * Returns this object itself, so the saved XML reflects whatever fields were last assigned.
     */
    override fun getState(): Config {
        LOG.info("[idea配置保存]开始保存配置......将配置保存到xml文件[idea-export-pak-config.xml]中去！")
        return this
    }
    override fun loadState(config: Config) {
        LOG.info("[idea配置加载]开始加载配置......从配置xml文件[idea-export-pak-config.xml]将配置加载到当前实体config对象中......")
        // copyBean copies the loaded object's properties into this instance instead of replacing
        // it, so the registered service stays the same object.
        XmlSerializerUtil.copyBean(config, this)
        LOG.info("[idea配置加载]开始加载配置......从配置xml文件[idea-export-pak-config.xml]将配置加载到当前实体config对象中完成！")
    }

    companion object {
        /**
         * Looks up the service for the given project, so each project keeps its own settings.
         */
        fun getInstance(project: Project): Config {
            return project.getService(Config::class.java)
        }

        val LOG = Logger.getInstance(Config::class.java)

    }

}
