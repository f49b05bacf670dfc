/*
 * Four route-setup sub-screens, visible only within this package.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.route;

enum AmRouteSetupSubScreen {
    DwellTime,
    StartTime,
    EndTime,
    ScheduleDate
}
