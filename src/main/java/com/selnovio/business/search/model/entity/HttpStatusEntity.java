/*
 * Immutable request outcome: a success flag and a failure message, both fixed by the constructor;
 * SearchRelationActivity shows the message on failure.
 */
package com.selnovio.business.search.model.entity;

public class HttpStatusEntity {

    private boolean isSuccess;
    private String failureMsg;

    public HttpStatusEntity(boolean isSuccess, String failureMsg) {
        this.isSuccess = isSuccess;
        this.failureMsg = failureMsg;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getFailureMsg() {
        return failureMsg;
    }
}
