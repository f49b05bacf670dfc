/*
 * Holds the time window dialog's views, looked up by id once when bind wraps the inflated root, so
 * each later access is a field read. Each bound, arrive after and arrive before, has its own icon,
 * label, value, clear button and warning. If an id is missing from the layout, findViewById gives
 * null and the non-null property throws while the binding is built.
 */
package app.core

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.garnofen.drive.R

/**
 * The views of R.layout.dialog_manage_time_commit, found once by id (the time window dialog of the
 * edit stop screen).
 */
class EditTimeCommitBinding private constructor(val root: View) {
    val arriveAfterIcon: ImageView = root.findViewById(R.id.arriveAfterIcon)
    val arriveAfterLabel: TextView = root.findViewById(R.id.arriveAfterLabel)
    val arriveAfterValue: TextView = root.findViewById(R.id.arriveAfterValue)
    val arriveAfterClearButton: ImageButton = root.findViewById(R.id.arriveAfterClearButton)
    val arriveAfterWarning: TextView = root.findViewById(R.id.arriveAfterWarning)
    val arriveBeforeIcon: ImageView = root.findViewById(R.id.arriveBeforeIcon)
    val arriveBeforeLabel: TextView = root.findViewById(R.id.arriveBeforeLabel)
    val arriveBeforeValue: TextView = root.findViewById(R.id.arriveBeforeValue)
    val arriveBeforeClearButton: ImageButton = root.findViewById(R.id.arriveBeforeClearButton)
    val arriveBeforeWarning: TextView = root.findViewById(R.id.arriveBeforeWarning)
    val cancelButton: Button = root.findViewById(R.id.cancelButton)
    val saveButton: Button = root.findViewById(R.id.saveButton)

    companion object {
        // Lets Java callers write EditTimeCommitBinding.bind(view) without going through
        // Companion.
        @JvmStatic
        fun bind(view: View): EditTimeCommitBinding = EditTimeCommitBinding(view)
    }
}
