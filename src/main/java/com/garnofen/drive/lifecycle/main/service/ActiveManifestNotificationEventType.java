/*
 * Three actions an active-manifest notification event can carry.
 */
package com.garnofen.drive.lifecycle.main.service;

public enum ActiveManifestNotificationEventType {
    Navigate,
    FinishStop,
    ReturnToApp
}
