/*
 * Decides where a content item plays and starts it there. Both public entry points run
 * checkSubscriptionAndPlay, which fetches the user subscription on the io scheduler and acts on it
 * on the UI scheduler. An inactive subscription opens the subscription screen or reports an
 * indeterminate error, unless the content is the configured free movie. Otherwise streaming goes
 * to the cast device or the local player, and non-streaming play first looks up the stored
 * download and its DRM license state. Casting goes through fetchStreamAndPlay, which resolves a
 * DASH URL and resumes from the saved position, and most outcomes send an analytics event.
 */
package com.zenletor.logic.presenters;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.cast.Cast;
import com.zenletor.cast.CastData;
import com.zenletor.core.logging.AppLog;
import com.zenletor.core.model.DialogData;
import com.zenletor.core.ui.AppConfigStore;
import com.zenletor.core.ui.UserSession;
import com.zenletor.downloader.ContentDownloadCallback;
import com.zenletor.downloader.ContentDownloadManager;
import com.zenletor.drm.DrmManager;
import com.zenletor.entity.FreeMovieData;
import com.zenletor.entity.content.ContentDownloadQuality;
import com.zenletor.entity.download.ContentDownload;
import com.zenletor.entity.download.PlaybackStats;
import com.zenletor.entity.subscriptions.UserSubscription;
import com.zenletor.logic.R;
import com.zenletor.logic.api.MainApi;
import com.zenletor.logic.connectivity.NetworkInfoProvider;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.playback.PlaybackError;
import com.zenletor.logic.playback.PlaybackHandler;
import com.zenletor.logic.playback.PlaybackListener;
import com.zenletor.logic.playback.ScreenType;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import kotlin.NoWhenBranchMatchedException;

public final class PlaybackLauncher {
   private final ContentDownloadManager downloadManager;
   private final DrmManager drmManager;
   private final Application application;
   private final UserSubscriptionCache subscriptionInfoProvider;
   private final Scheduler ioScheduler;
   private final Scheduler uiScheduler;
   private final AnalyticsTracker analyticsManager;
   private final ContentHandler contentHandler;
   private final AppConfigStore configHandler;
   private final MainApi mobileService;
   private final UserSession userHandler;
   /**
    * Builds the player intent, and the subscription and DRM verification intents that receive it.
    */
   private final IntentFactory intentHandler;

   /**
    * Non-streaming entry: skips the connectivity check and, for an entitled user, leads to the
    * stored download lookup.
    */
   public final void startPlayback(PlaybackHandler playbackIntent, PlaybackListener playbackCallback) {
      this.checkSubscriptionAndPlay(playbackIntent, playbackCallback, false);
   }

   /**
    * Streaming entry: when offline it reports NO_NETWORK_CONNECTION_FOR_STREAMING, shown as a
    * snackbar, without querying the subscription or tracking analytics.
    */
   public final void startPlaybackWithNetworkCheck(PlaybackHandler playbackIntent, PlaybackListener playbackCallback) {
      if (!NetworkInfoProvider.Companion.isConnected()) {
         this.reportPlaybackError(playbackIntent.getContentId(), playbackCallback,
            PlaybackError.NO_NETWORK_CONNECTION_FOR_STREAMING);
      } else {
         this.checkSubscriptionAndPlay(playbackIntent, playbackCallback, true);
      }
   }

   /**
    * Once the subscription arrives, the streaming flag selects between the live-stream and
    * downloaded-copy branches, and it is also passed into every player intent built along the way.
    */
   private final void checkSubscriptionAndPlay(
      PlaybackHandler playbackIntent,
      PlaybackListener playbackCallback,
      boolean streaming
   ) {
      long contentId = playbackIntent.getContentId();
      // One props map is shared by every callback below, and each branch adds opened and
      // playbackDevice, or error, before tracking. For example, a phone stream ends as source,
      // contentId, streaming=true, opened=Player Screen, playbackDevice=MOBILE.
      HashMap props = new HashMap();
      props.put("source", playbackIntent.getTag());
      props.put("contentId", contentId);
      props.put("streaming", streaming);
      // The lookup runs on the io scheduler and its result is handled on the UI scheduler, where
      // activities are started and listener callbacks fire.
      this.subscriptionInfoProvider.getSubscription(false).subscribeOn(this.ioScheduler)
         .observeOn(this.uiScheduler).subscribe(new Consumer() {
         public final void handleSubscription(UserSubscription subscription) {
            // Inactive determinate subscriptions enter here unless isPlaybackBlocked matches the
            // free movie, and inactive INDETERMINATE ones always enter because isPlaybackBlocked
            // is false for them. For example, an inactive determinate subscription with contentId
            // equal to the free movie id skips to the play branch below.
            if (!subscription.isActive && !PlaybackLauncher.this.isPlaybackBlocked(subscription, playbackIntent.getContentId())) {
               // A known but inactive subscription opens the subscription screen, and nothing is
               // sent to the listener in this case.
               if (subscription.type != UserSubscription.Type.INDETERMINATE) {
                  PlaybackLauncher.this.launchSubscriptionScreen(playbackIntent, streaming);
                  props.put("opened", "User Subscription Screen");
                  analyticsManager.trackEventWithProperties("Playback Initiated", props);
               } else {
                  // An indeterminate type gets an error alert rather than the subscription screen.
                  PlaybackLauncher.this.reportPlaybackError(contentId, playbackCallback,
                     PlaybackError.USER_SUBSCRIPTION_INDETERMINATE);
                  props.put("error", PlaybackError.USER_SUBSCRIPTION_INDETERMINATE.getMessage());
                  analyticsManager.trackEventWithProperties("Playback Initiated Error", props);
                  AppLog.debug("robinTest sub type is indeterminate why " + subscription);
               }
            } else {
               if (streaming) {
                  Cast cast = playbackIntent.getCast();
                  // A connected cast device takes the stream. fetchStreamAndPlay tracks its own
                  // event with a separate map once the URL resolves, so cast starts are tracked
                  // here and again there.
                  if (cast != null && cast.isActiveAndConnected()) {
                     PlaybackLauncher.this.fetchStreamAndPlay(playbackIntent, streaming, playbackCallback);
                     props.put("opened", "Chromecast Screen");
                     props.put("playbackDevice", ScreenType.CHROMECAST);
                     analyticsManager.trackEventWithProperties("Playback Initiated", props);
                     // Returning keeps the local player from also starting.
                     return;
                  }

                  // The listener learns the screen type before the player activity is started.
                  playbackCallback.notifyScreenType(contentId, ScreenType.MOBILE);
                  PlaybackLauncher.this.launchPlayerActivity(playbackIntent, streaming);
                  props.put("opened", "Player Screen");
                  props.put("playbackDevice", ScreenType.MOBILE);
                  analyticsManager.trackEventWithProperties("Playback Initiated", props);
               } else {
                  // Downloaded play needs a stored download for this contentId, and the lookup
                  // answers through ContentDownloadCallback.
                  downloadManager.getDownloadByContentId(contentId, new ContentDownloadCallback() {
                     public final void handleDownload(ContentDownload download) {
                        if (download != null) {
                           // Renewal is routed to the verification screen only when the region
                           // allows license_renewer. With renewal due but the region not allowed,
                           // play continues to cast or player below.
                           if (download.getDrmLicenseInfo().getNeedsRenewal() && configHandler.isRegionAllowed("license_renewer")) {
                              PlaybackLauncher.this.launchDrmVerification(playbackIntent, streaming);
                              props.put("opened", "Drm Verification Screen");
                              analyticsManager.trackEventWithProperties("Playback Initiated", props);
                           } else {
                              // Same cast-or-player choice as the streaming branch, without an
                              // early return because nothing follows it.
                              Cast cast = playbackIntent.getCast();
                              if (cast != null && cast.isActiveAndConnected()) {
                                 PlaybackLauncher.this.fetchStreamAndPlay(playbackIntent, streaming,
                                    playbackCallback);
                                 props.put("opened", "Chromecast Screen");
                                 props.put("playbackDevice", ScreenType.CHROMECAST);
                                 analyticsManager.trackEventWithProperties("Playback Initiated",
                                    props);
                              } else {
                                 playbackCallback.notifyScreenType(contentId, ScreenType.MOBILE);
                                 PlaybackLauncher.this.launchPlayerActivity(playbackIntent,
                                    streaming);
                                 props.put("opened", "Player Screen");
                                 props.put("playbackDevice", ScreenType.MOBILE);
                                 analyticsManager.trackEventWithProperties("Playback Initiated",
                                    props);
                              }
                           }
                        } else {
                           // No stored copy gives a non-dismissible toast through
                           // CONTENT_DOWNLOAD_NOT_FOUND.
                           PlaybackLauncher.this.reportPlaybackError(contentId, playbackCallback,
                              PlaybackError.CONTENT_DOWNLOAD_NOT_FOUND);
                           props.put("error", PlaybackError.CONTENT_DOWNLOAD_NOT_FOUND.getMessage());
                           analyticsManager.trackEventWithProperties("Playback Initiated Error", props);
                        }

                     }

                     // Bridges the untyped callback to handleDownload.
                     @Override
                     public void call(Object value) {
                        this.handleDownload((ContentDownload)value);
                     }
                  });
               }

            }
         }

         // RxJava calls accept with the raw item, and the cast to UserSubscription routes it to
         // handleSubscription.
         @Override
         public void accept(Object value) {
            this.handleSubscription((UserSubscription)value);
         }
      }, new Consumer() {
         // A failed subscription lookup is handled like an indeterminate subscription: the
         // throwable is logged, the error alert is reported and an error event is tracked.
         public final void handleError(Throwable error) {
            AppLog.debug("robinTest " + error);
            AppLog.error(error);
            PlaybackLauncher.this.reportPlaybackError(contentId, playbackCallback, PlaybackError.USER_SUBSCRIPTION_INDETERMINATE);
            props.put("error", PlaybackError.USER_SUBSCRIPTION_INDETERMINATE.getMessage());
            analyticsManager.trackEventWithProperties("Playback Initiated Error", props);
         }

         @Override
         public void accept(Object value) {
            this.handleError((Throwable)value);
         }
      });
   }

   // True when an inactive, determinate subscription may still play this content as the free movie.
   private final boolean isPlaybackBlocked(UserSubscription subscription, long contentId) {
      return !subscription.isActive && subscription.type != UserSubscription.Type.INDETERMINATE
         && this.isFreeMovieContent(contentId);
   }

   /**
    * False when the config has no free movie, so with none configured every inactive determinate
    * subscription reaches the subscription screen.
    */
   private final boolean isFreeMovieContent(long contentId) {
      FreeMovieData freeMovie = this.configHandler.getFreeMovieData();
      return freeMovie != null && freeMovie.contentId == contentId;
   }

   /**
    * The listener gets the error before its dialog. buildErrorDialog throws
    * NoWhenBranchMatchedException for any error type it does not list, after notifyError has
    * already run.
    */
   private final void reportPlaybackError(
      long contentId,
      PlaybackListener playbackCallback,
      PlaybackError errorType
   ) {
      playbackCallback.notifyError(contentId, errorType);
      DialogData error = this.buildErrorDialog(contentId, errorType);
      if (error != null) {
         playbackCallback.notifyDialogData(contentId, error);
      }

   }

   /**
    * Starting an activity needs a context, so a null handler context is replaced by the
    * application.
    */
   private final void launchPlayerActivity(PlaybackHandler playbackIntent, boolean streaming) {
      Context context = playbackIntent.getContext();
      if (context == null) {
         context = this.application;
      }

      context.startActivity(this.buildPlayerIntent(playbackIntent, streaming));
   }

   /**
    * Builds the intent from the handler's context even when it is null; only the methods that
    * start activities substitute the application.
    */
   private final Intent buildPlayerIntent(PlaybackHandler playbackIntent, boolean streaming) {
      IntentFactory factory = this.intentHandler;
      Context context = playbackIntent.getContext();
      long contentId = playbackIntent.getContentId();
      return factory.createIntentWithFlags(context, contentId, false, streaming, 0L);
   }

   /**
    * Resolves the stream for a cast start. It requests the DASH URL on the io scheduler and maps
    * the response to its string with DashUrlExtractor on the UI scheduler, then builds CastData
    * and picks the device.
    */
   private final void fetchStreamAndPlay(
      PlaybackHandler playbackIntent,
      boolean streaming,
      PlaybackListener playbackCallback
   ) {
      long contentId = playbackIntent.getContentId();
      // A fresh props map, independent of the caller's, so this method's events carry only its own
      // keys.
      HashMap props = new HashMap();
      props.put("source", playbackIntent.getTag());
      props.put("contentId", contentId);
      props.put("streaming", streaming);
      this.mobileService.getContentDownloadUrl(contentId, ContentDownloadQuality.DASH.getValueString())
         .subscribeOn(this.ioScheduler).observeOn(this.uiScheduler)
         .map(DashUrlExtractor.INSTANCE)
         .subscribe(new Consumer() {
            // The cast URL is the DASH URL passed through DrmManager.buildLicenseUrl with the user
            // session and contentId. Title, description and poster come from ContentHandler.
            public final void handleDashUrl(String dashUrl) {
               String url = drmManager.buildLicenseUrl(userHandler, dashUrl, contentId);
               String title = contentHandler.getEpisodeTitle(contentId);
               CastData data = new CastData(url);
               data.setTitle(title);
               data.setSubtitle(contentHandler.getDescription(contentId));
               data.setStreamType(CastData.StreamType.BUFFERED);
               data.setContentType(CastData.ContentType.JSON);
               data.setMediaType(CastData.MediaType.MOVIE);
               data.addPhotoUrl(contentHandler.getPosterUrl(contentId));
               data.setAutoPlay(true);
               // The download is looked up only for its saved playback position.
               downloadManager.getDownloadByContentId(contentId, new ContentDownloadCallback() {
                  public final void handleDownload(ContentDownload download) {
                     CastData castData = data;
                     PlaybackStats playbackStats;
                     long lastPlaybackPosition;
                     // A stored last position is copied as is, for example 5000 stays 5000. A
                     // missing download or missing stats start from 0.
                     if (download != null && (playbackStats = download.getPlaybackStats()) != null) {
                        lastPlaybackPosition = playbackStats.getLastPlaybackPosition();
                     } else {
                        lastPlaybackPosition = 0L;
                     }

                     castData.setPlaybackPosition(lastPlaybackPosition);
                     Cast cast = playbackIntent.getCast();
                     // Cast state is read again after the asynchronous URL and download lookups.
                     // If the cast is no longer active and connected, the local player starts
                     // instead.
                     if (cast != null && cast.isActiveAndConnected()) {
                        playbackCallback.notifyScreenType(contentId, ScreenType.CHROMECAST);
                        // data and castData are the same object, so play receives the position set
                        // above.
                        Cast currentCast = playbackIntent.getCast();
                        if (currentCast != null) {
                           currentCast.play(data);
                        }

                        props.put("opened", "Chromecast Screen");
                        props.put("playbackDevice", ScreenType.CHROMECAST);
                        analyticsManager.trackEventWithProperties("Playback Initiated", props);
                     } else {
                        playbackCallback.notifyScreenType(contentId, ScreenType.MOBILE);
                        PlaybackLauncher.this.launchPlayerActivity(playbackIntent, streaming);
                        props.put("opened", "Player Screen");
                        props.put("playbackDevice", ScreenType.MOBILE);
                        analyticsManager.trackEventWithProperties("Playback Initiated", props);
                     }

                  }

                  @Override
                  public void call(Object value) {
                     this.handleDownload((ContentDownload)value);
                  }
               });
            }

            @Override
            public void accept(Object value) {
               this.handleDashUrl((String)value);
            }
         }, new Consumer() {
            public final void handleError(Throwable error) {
               AppLog.error(error);
               // Connectivity is checked when the failure arrives: offline becomes a network
               // snackbar, and online becomes an alert naming the episode.
               PlaybackError playbackError = !NetworkInfoProvider.Companion.isConnected()
                  ? PlaybackError.NO_NETWORK_CONNECTION_FOR_STREAMING
                  : PlaybackError.STREAM_URL_NOT_REACHABLE;
               PlaybackLauncher.this.reportPlaybackError(contentId, playbackCallback, playbackError);
               props.put("error", playbackError.getMessage());
               analyticsManager.trackEventWithProperties("Playback Initiated Error", props);
            }

            @Override
            public void accept(Object value) {
               this.handleError((Throwable)value);
            }
         });
   }

   /**
    * The player intent for this request is built first and handed to createIntentFor, whose result
    * is the intent actually started.
    */
   private final void launchSubscriptionScreen(PlaybackHandler playbackIntent, boolean streaming) {
      Intent playerIntent = this.buildPlayerIntent(playbackIntent, streaming);
      Intent subscriptionIntent = this.intentHandler.createIntentFor(playbackIntent.getContext(), playerIntent);
      Context context = playbackIntent.getContext();
      if (context == null) {
         context = this.application;
      }

      context.startActivity(subscriptionIntent);
   }

   /**
    * Same pattern as launchSubscriptionScreen, with contentId also passed to createIntent for the
    * verification screen.
    */
   private final void launchDrmVerification(PlaybackHandler playbackIntent, boolean streaming) {
      Intent playerIntent = this.buildPlayerIntent(playbackIntent, streaming);
      Intent verificationIntent = this.intentHandler.createIntent(
         playbackIntent.getContext(), playbackIntent.getContentId(), playerIntent);
      Context context = playbackIntent.getContext();
      if (context == null) {
         context = this.application;
      }

      context.startActivity(verificationIntent);
   }

   /**
    * Maps each handled error type to dialog settings. For example, STREAM_URL_NOT_REACHABLE
    * formats dialog_stream_url_not_reachable with the episode title into a non-dismissible alert
    * with an OK button.
    */
   private final DialogData buildErrorDialog(long contentId, PlaybackError errorType) {
      DialogData data;
      switch (errorType) {
         case NO_NETWORK_CONNECTION_FOR_STREAMING:
            data = new DialogData(DialogData.Type.SNACKBAR);
            data.setMessageResId(R.string.dialog_network_message);
            data.setDisplayLength(-1);
            break;
         // The toast case returns directly instead of breaking, with the same result.
         case CONTENT_DOWNLOAD_NOT_FOUND: {
            DialogData toast = new DialogData(DialogData.Type.TOAST);
            toast.setMessageResId(R.string.dialog_content_not_found);
            toast.setDisplayLength(-1);
            toast.setDismissible(false);
            return toast;
         }
         case STREAM_URL_NOT_REACHABLE: {
            data = new DialogData(DialogData.Type.ALERT);
            String title = this.contentHandler.getEpisodeTitle(contentId);
            data.setTitleResId(R.string.dialog_playback_error_title);
            data.setMessage(this.application.getString(R.string.dialog_stream_url_not_reachable, title));
            data.setPositiveButtonResId(R.string.dialog_label_ok);
            data.setDismissible(false);
            break;
         }
         case USER_SUBSCRIPTION_INDETERMINATE:
            data = new DialogData(DialogData.Type.ALERT);
            data.setTitleResId(R.string.dialog_playback_error_title);
            data.setMessageResId(R.string.dialog_subscription_indeterminate);
            data.setPositiveButtonResId(R.string.dialog_label_ok);
            data.setDismissible(false);
            break;
         default:
            // Any PlaybackError value not listed here throws NoWhenBranchMatchedException.
            throw new NoWhenBranchMatchedException();
      }
      return data;
   }

   /**
    * PlaybackLauncherFactory supplies all twelve collaborators in this parameter order.
    */
   public PlaybackLauncher(
      ContentDownloadManager contentDownloadManager,
      DrmManager drmManager,
      Application application,
      UserSubscriptionCache subscriptionInfoProvider,
      Scheduler ioScheduler,
      Scheduler uiScheduler,
      AnalyticsTracker analyticsManager,
      ContentHandler contentHandler,
      AppConfigStore configHandler,
      MainApi mobileService,
      UserSession userHandler,
      IntentFactory intentHandler
   ) {
      super();
      this.downloadManager = contentDownloadManager;
      this.drmManager = drmManager;
      this.application = application;
      this.subscriptionInfoProvider = subscriptionInfoProvider;
      this.ioScheduler = ioScheduler;
      this.uiScheduler = uiScheduler;
      this.analyticsManager = analyticsManager;
      this.contentHandler = contentHandler;
      this.configHandler = configHandler;
      this.mobileService = mobileService;
      this.userHandler = userHandler;
      this.intentHandler = intentHandler;
   }
}
