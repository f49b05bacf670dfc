/*
 * Turns schedule dates into display strings through one lazily created shared instance that
 * delegates the formatting to DisplayFormatter.
 */
package com.garnofen.drive.android.ui.message

import app.core.DisplayFormatter
import app.core.ScheduleDate

class TimeToDisplayFormatConverter {
    companion object {
        val globalInstance by lazy { TimeToDisplayFormatConverter() }
    }

    fun format(scheduleDate: ScheduleDate): String {
        return DisplayFormatter.format(scheduleDate)
    }
}
