/*
 * Three states of a fetched resource: success, error or still loading.
 */
package com.garnofen.drive.mpp.repo.fetch;

public enum ResourceStatus {
    SUCCESS,
    ERROR,
    LOADING
}
