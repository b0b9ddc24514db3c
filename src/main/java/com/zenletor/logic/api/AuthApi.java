/*
 * Declares the login, logout and token-refresh HTTP calls for Retrofit, each returning an RxJava
 * Observable, so a request is sent only when a subscriber subscribes; logout takes the token as
 * its Authorization header value.
 */
package com.zenletor.logic.api;

import com.zenletor.entity.Data;
import com.zenletor.entity.Success;
import com.zenletor.entity.Token;
import com.zenletor.entity.UserCredentials;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AuthApi {
    @POST("/login")
    Observable<Data<Token>> login(@Body UserCredentials user);

    @DELETE("/logout")
    Observable<Success> logout(@Header("Authorization") String token);

    @POST("/token/refresh")
    Observable<Data<Token>> refreshToken();
}
