/*
 * Shows an information dialog with a fixed title. The second overload first writes the message to
 * the given logger at info level.
 */
package com.xf.util.export.helper

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ui.Messages

class MessageHelper {
    companion object {

        fun alert(msg: String) {
            Messages.showInfoMessage(msg, "提示")
        }

        fun alert(logger: Logger, msg: String) {
            logger.info(msg)
            Messages.showInfoMessage(msg, "提示")
        }
    }
}
