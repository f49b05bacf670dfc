/*
 * Three upload states: OK, or a pending creation or pending update.
 */
package com.garnofen.drive.mpp.repo.send;

public enum ResourceUploadStatus {
    OK,
    CREATION_PENDING,
    UPDATE_PENDING
}
