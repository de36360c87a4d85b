package com.aldato.v2.client;

import org.springframework.http.HttpStatus;

/**
 * Thrown for 4xx responses, keeping the status, the raw status text and the already converted
 * response body for callers to inspect.
 */
public class RestObjectClientException extends RestObjectException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor for RestObjectClientException that takes an HttpStatus status
     * code, an unconverted statusText, and the response body object.
     *
     * @param statusCode The HttpStatusCode of the response
     * @param statusText The unconverted textual representation of the status
     * @param responseBody The converted response body
     *
     */
    public RestObjectClientException(HttpStatus statusCode, String statusText, RestObject responseBody) {
        super(statusCode, statusText, responseBody);
    }
}
