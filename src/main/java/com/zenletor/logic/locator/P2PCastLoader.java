/*
 * Loads the bundled p2p_names_list.json asset, parses it with Gson into P2PCast objects and
 * replaces the P2PCast rows in a Realm with them on the RxJava io scheduler. Loader.load opens the
 * asset on the calling thread and then subscribes. CastParser reads and stores the data, while
 * ErrorHandler takes stream errors. Each path reports to the optional Callback, which gets true
 * only when the storing transaction completed.
 */
package com.zenletor.logic.locator;

import android.content.Context;

import com.google.gson.Gson;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.db.P2PCast;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Ref;

public final class P2PCastLoader {

    /**
     * The single shared Loader. Its constructor is private, so this is the only instance.
     */
    public static final Loader instance = new Loader();

    /**
     * Receives true only after the Realm transaction stored the casts. It receives false for empty
     * input, a null parse result, read, parse or storage errors, or a failure to open the asset.
     */
    public interface Callback {

        void onResult(boolean success);
    }


    public static final class Loader {

        static final class CastParser<T> implements Consumer {
            final RealmProvider realmProvider;
            final Callback callback;

            public final void parse(InputStream inputStream) {
                try {
                    // A mutable holder lets the anonymous transaction set the flag, because a
                    // plain local boolean cannot be assigned from inside it.
                    final Ref.BooleanRef castsAdded = new Ref.BooleanRef();
                    castsAdded.element = false;
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    // Reads the whole stream into one string and drops the line breaks between
                    // lines.
                    String readLine = bufferedReader.readLine();
                    while (readLine != null) {
                        stringBuilder.append(readLine);
                        readLine = bufferedReader.readLine();
                    }
                    // A failure to close is only logged, so parsing continues with the text
                    // already read.
                    try {
                        bufferedReader.close();
                    } catch (Exception e) {
                        AppLog.error(e);
                    }
                    String json = stringBuilder.toString();
                    // Empty input skips storage and reports false.
                    if (json.length() > 0) {
                        final P2PCast[] casts = new Gson().fromJson(json, P2PCast[].class);
                        // A null parse result leaves the stored casts untouched and reports false.
                        if (casts != null) {
                            final Realm targetRealm = realmProvider.getRealm();
                            // Replace every stored cast with the bundled list
                            targetRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public final void execute(Realm realm) {
                                    // Delete and copy run inside the same transaction, so if
                                    // copyToRealm throws, the delete is rolled back, castsAdded
                                    // stays false and the outer catch reports false.
                                    targetRealm.delete(P2PCast.class);
                                    targetRealm.copyToRealm(ArraysKt.toList(casts));
                                    AppLog.debug("P2PCast info added to defaultRealm");
                                    castsAdded.element = true;
                                }
                            });
                            // The Realm was obtained on this io thread and is closed on the same
                            // thread.
                            targetRealm.close();
                        }
                    }
                    Callback callback = this.callback;
                    if (callback != null) {
                        callback.onResult(castsAdded.element);
                    }
                } catch (Exception e2) {
                    // Any read, parse or Realm error ends here and is reported as false.
                    AppLog.error(e2);
                    Callback errorCallback = this.callback;
                    if (errorCallback != null) {
                        errorCallback.onResult(false);
                    }
                }
            }

            CastParser(RealmProvider realmProvider, Callback callback) {
                this.realmProvider = realmProvider;
                this.callback = callback;
            }

            /**
             * RxJava onNext entry. The single emitted item is the asset's InputStream.
             */
            @Override
            public void accept(Object obj) {
                parse((InputStream) obj);
            }
        }

        static final class ErrorHandler implements Consumer {
            final Callback callback;

            /**
             * The exception message is appended straight after the prefix with no separator.
             */
            public final void onError(Throwable th) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Error Occured Loading P2PCast");
                stringBuilder.append(th.getLocalizedMessage());
                AppLog.error(stringBuilder.toString());
                Callback callback = this.callback;
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            ErrorHandler(Callback callback) {
                this.callback = callback;
            }

            @Override
            public void accept(Object obj) {
                onError((Throwable) obj);
            }
        }

        private Loader() {
        }

        /**
         * Observable.just takes an already-computed value, so the asset is opened synchronously on
         * the caller's thread. Only the reading and the Realm work move to the io scheduler. A
         * missing asset throws here and reports false directly.
         */
        public final void load(Context context, RealmProvider realmProvider, Callback callback) {
            try {
                Observable.just(context.getAssets().open("p2p_names_list.json"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe((Consumer) new CastParser(realmProvider, callback), (Consumer) new ErrorHandler(callback));
            } catch (Exception e) {
                AppLog.error(e);
                if (callback != null)
                    callback.onResult(false);
            }
        }
    }
}
