/*
 * Declares the Retrofit calls that start a payment transaction from a body and then verify it by
 * the reference string placed in the path; both read their replies straight into nested
 * PlanSubscription types.
 */
package com.zenletor.logic.api;

import com.zenletor.entity.subscriptions.PlanSubscription;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PaystackApi {
    @POST("/transaction/initialize")
    Observable<PlanSubscription.Response> initializeTransaction(@Body PlanSubscription.Paystack.Transaction.Initialize.Body data);

    @GET("/transaction/verify/{reference}")
    Observable<PlanSubscription.Paystack.Transaction.Verify.Response> verifyTransaction(@Path("reference") String reference);
}
