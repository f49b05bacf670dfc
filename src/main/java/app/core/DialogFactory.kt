package app.core

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A message dialog: title, message, a confirm button and an optional second button. Subclasses
 * give their texts through buildConfig; create builds one from its arguments.
 */
open class DialogFactory : DialogFragment() {

    data class Config(
        val msgBody: Int,
        val title: Int? = null,
        val confirmButton: Int = android.R.string.ok,
        val secondButton: Int? = null,
    ) : java.io.Serializable

    var confirmAction: (() -> Unit)? = null

    var secondAction: (() -> Unit)? = null

    // Kept in the arguments, so a dialog that the system recreates has the same texts.
    private var config: Config?
        @Suppress("DEPRECATION")
        get() = arguments?.getSerializable(CONFIG) as Config?
        set(value) {
            arguments = Bundle().apply { putSerializable(CONFIG, value) }
        }

    open fun buildConfig(): Config = config ?: Config(android.R.string.ok)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val config = buildConfig()
        val builder = AlertDialog.Builder(requireContext())
            .setMessage(config.msgBody)
            .setPositiveButton(config.confirmButton) { _, _ -> confirmAction?.invoke() }
        config.title?.let { builder.setTitle(it) }
        config.secondButton?.let { builder.setNeutralButton(it) { _, _ -> secondAction?.invoke() } }
        return builder.create()
    }

    companion object {
        private const val CONFIG = "config"

        /**
         * The actions are plain fields, so a dialog that the system recreates keeps its texts but
         * its buttons only close it.
         */
        fun create(
            messageResId: Int,
            titleResId: Int? = null,
            okStringResId: Int = android.R.string.ok,
            okCallback: (() -> Unit)? = null,
            neutralStringResId: Int? = null,
            neutralCallback: (() -> Unit)? = null,
        ): DialogFactory = DialogFactory().also {
            it.config = Config(messageResId, titleResId, okStringResId, neutralStringResId)
            it.confirmAction = okCallback
            it.secondAction = neutralCallback
        }
    }
}
