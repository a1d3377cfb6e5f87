/*
 * Reasons a splash load can end, with the user-facing text that SplashLoadTask puts in its error
 * dialog.
 */
package com.rensatix.android.global;

public enum LoadError {
    NONE,
    TIMEOUT,
    IO,
    PARSE,
    LOCKED;

    /**
     * NONE and LOCKED fall to the default branch and get no text; SplashLoadTask shows no dialog
     * for either of them.
     */
    public String getMessage() {
        String loadFailedMessage;
        switch(this) {
            case TIMEOUT:
                loadFailedMessage = "The server was unable to be contacted. Please check your internet connection.";
                break;
            case IO:
                loadFailedMessage = "Information could not be retrieved from the server. Please check your internet connection.";
                break;
            case PARSE:
                loadFailedMessage = "Information could not be properly retrieved from the server. Please check your internet connection.";
                break;
            default:
                loadFailedMessage = "";
                break;
        }
        return loadFailedMessage;
    }
}
