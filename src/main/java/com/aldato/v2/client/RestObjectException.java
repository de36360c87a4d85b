/*
 * Carries an error answer from the box as a Spring RestClientException. The message is the numeric
 * status followed by its text. The status, the text and the body read as a RestObject are kept for
 * callers to inspect through the getters.
 */
package com.aldato.v2.client;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.RestClientException;

/**
 * An error answer of the box, with its status and its body read as a RestObject.
 */
public class RestObjectException extends RestClientException {

    private static final long serialVersionUID = 1L;

    private final HttpStatus statusCode;
    private final String statusText;
    private final RestObject responseBody;

    public RestObjectException(HttpStatus statusCode, String statusText, RestObject responseBody) {
        // statusCode must not be null, because value() is read before any field is set. For
        // example, 404 with "Not Found" gives the message "404 Not Found".
        super(statusCode.value() + " " + statusText);
        this.statusCode = statusCode;
        this.statusText = statusText;
        this.responseBody = responseBody;
    }

    public HttpStatus getStatusCode() {
        return statusCode;
    }

    public String getStatusText() {
        return statusText;
    }

    public RestObject getResponseBody() {
        return responseBody;
    }
}
