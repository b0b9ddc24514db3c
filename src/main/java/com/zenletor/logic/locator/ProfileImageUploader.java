/*
 * Turns an image URI into an uploaded profile picture. Picasso loads and shrinks the bitmap, which
 * is compressed to JPEG and embedded as Base64 in a JSON body; ProfileApi then posts it and the
 * returned UserProfile is emitted. The work runs on RxJava io threads and starts only when the
 * returned Observable is subscribed.
 */
package com.zenletor.logic.locator;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.squareup.picasso.Picasso;
import com.zenletor.core.logging.AppLog;
import com.zenletor.entity.UserProfile;
import com.zenletor.logic.api.ProfileApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProfileImageUploader {

    private final ProfileApi userService;
    private final Picasso picasso;

    public ProfileImageUploader(ProfileApi userService, Picasso picasso) {
        this.userService = userService;
        this.picasso = picasso;
    }

    /**
     * Any IOException from loading reaches the subscriber as onError, and the later stages never
     * run for it.
     */
    public Observable<UserProfile> uploadProfileImage(Uri url) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                AppLog.debug("Bitmap thread: " + Thread.currentThread().getName());
                // Picasso's synchronous get must not run on the main thread, and
                // subscribeOn(Schedulers.io()) keeps it off it. centerInside with onlyScaleDown
                // keeps the aspect ratio and never enlarges, so 2048x1024 becomes 512x256 while
                // 300x200 stays as is.
                try {
                    // Load the image synchronously, scaled to at most 512x512
                    emitter.onNext(picasso.load(url).resize(512, 512).onlyScaleDown().centerInside().get());
                } catch (IOException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .flatMap(new Function<Bitmap, Observable<RequestBody>>() {
                @Override
                public Observable<RequestBody> apply(Bitmap bitmap) throws Exception {
                // Runs on an io thread because of the observeOn(Schedulers.io()) above.
                return encodeBitmap(bitmap);
                }
        })
        .subscribeOn(Schedulers.io())
        .flatMap(new Function<RequestBody, Observable<UserProfile>>() {
            @Override
            public Observable<UserProfile> apply(RequestBody requestBody) throws Exception {
                return postProfile(requestBody);
            }
        });
    }

    /**
     * The JPEG is held in memory as bytes and again as Base64 text, which is about a third larger.
     * The standard Base64 alphabet has no quote or backslash, so the text can be concatenated into
     * JSON without escaping.
     */
    private static Observable<RequestBody> encodeBitmap(final Bitmap bitmap) throws Exception {
        AppLog.debug("Request Body thread: " + Thread.currentThread().getName());
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        // Base64.NO_WRAP keeps the output on a single line, so it stays a valid JSON
        // string value.
        String imageString = "{\"profile_image\":\"" + Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP) + "\"}";
        return Observable.just(RequestBody.create( MediaType.parse("application/json"), imageString));
    }

    /**
     * Returns ProfileApi's Observable unchanged, so its UserProfile or its error becomes the final
     * result.
     */
    private Observable<UserProfile> postProfile(final RequestBody requestBody) throws Exception {
        AppLog.debug("UserProfile thread: " + Thread.currentThread().getName());
        return userService.uploadProfileImage(requestBody);
    }

}
