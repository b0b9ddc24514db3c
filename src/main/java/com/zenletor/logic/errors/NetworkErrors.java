/*
 * Builds and throws a made-up HTTP 400 failure that signals a missing internet connection, through
 * one shared ErrorRaiser instance. throwNoInternetConnection wraps an error Response in an
 * HttpException and rethrows it through sneakyThrow, so the exception leaves the method with no
 * throws clause.
 */
package com.zenletor.logic.errors;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Response;

public final class NetworkErrors {

    /**
     * Usage
     * NetworkErrors.instance.throwNoInternetConnection()
     */

    public static final ErrorRaiser instance = new ErrorRaiser(null);

    public static final class ErrorRaiser {

        private ErrorRaiser() {
        }

        public ErrorRaiser(DefaultConstructorMarker marker) {
            this();
        }

        public final void throwNoInternetConnection() {
            // The fixed body text is what sets this error apart from other 400 responses, which
            // carry a different body.
            Response response = Response.error(400,
                    ResponseBody.create(MediaType.parse("application/octet-stream"), "NO_INTERNET_CONNECTION_rx"));
            // HttpException is checked; it is thrown without being declared
            throw ErrorRaiser.<RuntimeException>sneakyThrow(new HttpException(response));
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is unchecked and erased at run time, so the same Throwable is thrown
            // as is. The RuntimeException return type only lets the caller write throw before the
            // call.
            throw (T) thrown;
        }

    }

}
