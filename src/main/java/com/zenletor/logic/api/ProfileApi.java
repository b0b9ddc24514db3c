/*
 * Declares the Retrofit calls for reading and updating the user's profile, profile image, PIN,
 * ratings and settings, plus posting the billing and linked email addresses. Reads return Data
 * wrappers; updates send the entity as the JSON body.
 */
package com.zenletor.logic.api;

import com.zenletor.entity.Data;
import com.zenletor.entity.RatedMovies;
import com.zenletor.entity.Success;
import com.zenletor.entity.UserPin;
import com.zenletor.entity.UserProfile;
import com.zenletor.entity.UserSettings;
import com.zenletor.entity.subscriptions.PlanSubscription;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface ProfileApi {
    // User Profile Settings
    @GET("/user/profile")
    Observable<Data<UserProfile>> getProfile();

    /**
     * Only a success flag comes back, so callers that need the stored profile must call getProfile
     * again.
     */
    @PUT("/user/profile")
    Observable<Data<Success>> updateProfile(@Body UserProfile userProfile);

    /**
     * Takes a raw OkHttp RequestBody, so the caller builds the image bytes and content type
     * itself, and the reply is a bare UserProfile rather than one wrapped in Data.
     */
    @PUT("/user/profile/image")
    Observable<UserProfile> uploadProfileImage(@Body RequestBody requestBody);

    @POST("/user/update_pin")
    Observable<Data<Success>> updatePin(@Body UserPin userPin);

    // Ratings
    @GET("/user/profile/ratings")
    Observable<Data<RatedMovies>> getRatings();

    // User Settings
    @GET("/user/settings")
    Observable<Data<UserSettings>> getSettings();

    /**
     * Unlike updateProfile, this returns the resulting settings, which callers can use in place of
     * a separate read.
     */
    @PUT("/user/settings")
    Observable<Data<UserSettings>> updateSettings(@Body UserSettings settings);

    // Paystack
    @POST("/user/profile/paystack-email")
    Observable<Data<PlanSubscription.Paystack.Email.Response>> updatePaystackEmail(@Body PlanSubscription.Paystack.Email.Body data);

    // Linked
    @POST("/user/link-email")
    Observable<Data<PlanSubscription.LinkedEmail.Response>> updateLinkedEmail(@Body PlanSubscription.LinkedEmail.Body data);

    // Checkout
    @POST("/user/profile/checkout-dot-com-email")
    Observable<Data<PlanSubscription.Checkout.Email.Response>> updateCheckoutEmail(@Body PlanSubscription.Checkout.Email.Body data);
}
