package com.aldato.v2.client;

import com.aldato.util.DynaObject;

/**
 * The box's plain answer: whether a command went through, and its error when it did not.
 */
public class RestObject extends DynaObject {

    /**
     * Defaults to false, so an instance never given a success value reports failure.
     */
    private boolean success;
    private String error;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        // Prints only the two fields declared here.
        return "RestObject{success=" + success + ", error=" + error + "}";
    }
}
