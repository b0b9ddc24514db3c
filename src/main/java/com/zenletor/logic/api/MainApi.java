/*
 * Declares the main Retrofit calls for geo lookup, dealers, hotspots, config, downloads, ratings,
 * push tokens, password reset, plans, subscriptions, vouchers and PIN requests, each returning an
 * RxJava Observable that issues its request on subscription. Most replies come wrapped in Data,
 * while a few, such as updatePushToken and the subscription posts, map the body straight to their
 * own type. Several methods share one endpoint and differ only in the body they send and the type
 * the reply is read into.
 */
package com.zenletor.logic.api;

import com.zenletor.entity.Config;
import com.zenletor.entity.Data;
import com.zenletor.entity.Location;
import com.zenletor.entity.PinRequest;
import com.zenletor.entity.PushToken;
import com.zenletor.entity.RatedMovies;
import com.zenletor.entity.ResetPassword;
import com.zenletor.entity.SubscriptionMtnData;
import com.zenletor.entity.Success;
import com.zenletor.entity.SuccessResponse;
import com.zenletor.entity.Token;
import com.zenletor.entity.UserCredentials;
import com.zenletor.entity.content.TContentDownloadUrl;
import com.zenletor.entity.content.TDealer;
import com.zenletor.entity.content.THotSpot;
import com.zenletor.entity.subscriptions.PlanCollection;
import com.zenletor.entity.subscriptions.PlanSubscription;
import com.zenletor.entity.subscriptions.SubscriptionResponse;
import com.zenletor.entity.subscriptions.USSDProvider;
import com.zenletor.entity.subscriptions.UserSubscription;
import com.zenletor.entity.subscriptions.VoucherCode;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MainApi {
    @GET("/geo/locate")
    Observable<Data<Location>> getGeoLocation();

    @GET("/dealers")
    Observable<Data<List<TDealer>>> getDealers();

    @GET("/subscriptions/ussd_providers")
    Observable<Data<List<USSDProvider>>> getUssdProviders();

    @GET("/subscriptions/ussd_providers/{provider_id}")
    Observable<Data<USSDProvider>> getUssdProvider(@Path("provider_id") long providerId);

    @GET("/wifi_locations")
    Observable<Data<List<THotSpot>>> getWifiLocations();

    @GET("/config")
    Observable<Data<Config>> getConfig();

    /**
     * Both the numeric content id and the asset type string are placed into the path, so a content
     * 42 with asset type "video" requests /contents/42/download/video.
     */
    @GET("/contents/{content_id}/download/{asset_type}")
    Observable<Data<TContentDownloadUrl>> getContentDownloadUrl(@Path("content_id") long contentId, @Path("asset_type") String assetType);

    /**
     * The rating map is serialized as the JSON body, one key per entry with an integer value, and
     * the reply is read as the rated movies list.
     */
    @POST("/contents/{content_id}/rate")
    Observable<Data<RatedMovies>> rateContent(@Path("content_id") long contentId, @Body Map<String, Integer> rating);

    @PUT("/user/push_token")
    Observable<PushToken> updatePushToken(@Body PushToken token);

    @POST("/user/reset_password")
    Observable<Data<Success>> resetPassword(@Body ResetPassword resetPassword);

    /**
     * This, subscribeWithMap and subscribeViaPaystack all post to the same /subscriptions path;
     * they differ only in body type and in how the response is parsed, so choose the one whose
     * reply shape matches the payment flow.
     */
    @POST("/subscriptions")
    Observable<SubscriptionResponse> subscribe(@Body SubscriptionMtnData data);

    @POST("/subscriptions")
    Observable<SubscriptionResponse> subscribeWithMap(@Body Map<String, Object> data);

    @POST("/user/link")
    Observable<Data<Token>> linkUser(@Body UserCredentials credentials);

    /**
     * Sends the country as the _set_country query value; getAllPlans hits the same path with no
     * query at all.
     */
    @GET("/plans")
    Observable<Data<List<PlanCollection>>> getPlans(@Query("_set_country") String country);

    @GET("/plans")
    Observable<Data<List<PlanCollection>>> getAllPlans();

    @POST("/subscriptions")
    Observable<PlanSubscription.Paystack.Subscription.Data> subscribeViaPaystack(@Body Map<String, Object> data);

    @GET("/subscriptions")
    Observable<Data<UserSubscription>> getUserSubscription();

    @POST("/sms/confirm")
    Observable<Data<SuccessResponse>> confirmSms(@Body Map<String, String> data);

    @POST("/vouchers/redeem")
    Observable<Data<SuccessResponse>> redeemVoucher(@Body VoucherCode voucherCode);

    @DELETE("/subscriptions")
    Observable<Data<SuccessResponse>> cancelSubscription();

    /**
     * The phone string is inserted into the path segment, so it must be a value the server accepts
     * there.
     */
    @GET("/user/request_pin_callback/{phone}")
    Observable<Data<SuccessResponse>> requestPinCallback(@Path("phone") String phone);

    /**
     * Unlike the other paths, this one has no leading slash, so Retrofit resolves it against the
     * base URL's own path rather than the host root.
     */
    @POST("v2/user/{phone}")
    Observable<Data<SuccessResponse>> requestPin(@Path("phone") String phone, @Body PinRequest data);

}
