/*
 * Unchecked exception with no message or cause, raised for a cancelled operation.
 */
package com.garnofen.drive.mpp.scaffold.error;

public final class OperationCancelledException extends RuntimeException {}
