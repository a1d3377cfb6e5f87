/*
 * Outcome of an alert creation attempt, as produced by CreateAlertTask.
 */
package com.rensatix.android.global;

public enum CreateResult {
    SUCCESS,
    ALREADY_EXISTS,
    CREATION_ERROR
}
