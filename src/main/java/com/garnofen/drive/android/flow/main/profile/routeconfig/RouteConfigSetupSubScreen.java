/*
 * Package-private list of the four route-config setup sub-screens.
 */
package com.garnofen.drive.android.flow.main.profile.routeconfig;

enum RouteConfigSetupSubScreen {
    DwellTime,
    StartTime,
    EndTime,
    NavigationAppSelector
}
