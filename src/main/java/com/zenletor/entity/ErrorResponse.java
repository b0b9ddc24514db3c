/*
 * Wraps an Error and reduces it to one display string through getMessage.
 */
package com.zenletor.entity;

public class ErrorResponse {
    public Error error;


    /**
     * Requires error to be non-null. With no validation errors it returns error.message, which may
     * itself be null. Otherwise it joins every string from each ValidationError with no separator,
     * skipping null lists: ["a"] and ["b","c"] give "abc".
     */
    public String getMessage() {
        String message = "";
        if (this.error.validationErrors == null || this.error.validationErrors.size() == 0) {
            message = this.error.message;
        } else {
            for(ValidationError validationError: this.error.validationErrors) {
                if (validationError.message != null) {
                    for(String mss : validationError.message) {
                        message += mss;
                    }
                }
            }
        }
        return message;
    }
}
