/*
 * Carries a login failure as a Spring RestClientException holding only a message.
 */
package com.aldato.v2.client;

import org.springframework.web.client.RestClientException;

/**
 * Login failed exception
 */
public class LoginFailedException extends RestClientException {

    public LoginFailedException(String message) {
        super(message);
    }
}
