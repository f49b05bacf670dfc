/*
 * Turns the early-commit and late-commit labels of a possibly null window into display strings.
 */
package app.core

import android.content.res.Resources

/**
 * The texts of a stop's arrive-after and arrive-before times (TimeCommitLabels' labels, resolved
 * against the resources).
 */
object TimeTextFormatter {
    fun arriveAfterText(timeConstraint: TimeConstraint?, resources: Resources): String =
        resolve(TimeCommitLabels.forEarlyCommit(timeConstraint), resources)

    fun arriveBeforeText(timeConstraint: TimeConstraint?, resources: Resources): String =
        resolve(TimeCommitLabels.forLateCommit(timeConstraint), resources)

    /**
     * A label is either a string resource id, which is looked up in resources, or literal text,
     * which is returned as it is.
     */
    private fun resolve(label: RouteAction, resources: Resources): String =
        if (label.isResource()) resources.getString(label.resourceId()) else label.text()
}
