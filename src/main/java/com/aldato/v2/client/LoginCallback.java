package com.aldato.v2.client;

/**
 * Callback for API login request.
 */
public interface LoginCallback {

    /**
     * triggered when login is successful
     */
    void loginSuccessful();

    /**
     * triggered when login fails
     *
     * @param errorMessage error message
     */
    void loginFailed(String errorMessage);
}
