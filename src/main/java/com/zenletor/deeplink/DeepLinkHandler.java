/*
 * Turns a deep-link Uri into an Intent for the matching screen and starts it; silent sync links
 * instead schedule a content sync and open nothing. handleLink uses the link it is given, or the
 * pending link saved by setPendingLink when none is given, and logs an analytics event when it
 * consumes that pending link. buildIntent reads a type and an optional numeric id from the uri
 * through getLinkType and getLinkId. It matches the type by substring in a fixed order and asks
 * ContentHandler whether an id is an episode, a film or part of a series. Missing ids and unknown
 * types fall back to a home screen tab. pendingLink is only read and written while lock is held.
 */
package com.zenletor.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.zenletor.activity.ActorDetailsActivity;
import com.zenletor.activity.AppDetailsActivity;
import com.zenletor.activity.CollectionsDetailActivity;
import com.zenletor.activity.HomeActivity;
import com.zenletor.activity.LocationsMapActivity;
import com.zenletor.activity.MainActivity;
import com.zenletor.activity.MovieDetailsActivity;
import com.zenletor.activity.ProfileActivity;
import com.zenletor.activity.SearchActivity;
import com.zenletor.activity.SeriesActivity;
import com.zenletor.activity.SubscriptionPromptActivity;
import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.logging.AppLog;
import com.zenletor.db.Content;
import com.zenletor.logic.presenters.ActorDetailsPresenter;
import com.zenletor.logic.presenters.AppDetailsPresenter;
import com.zenletor.logic.presenters.CollectionPresenter;
import com.zenletor.logic.presenters.ContentHandler;
import com.zenletor.logic.presenters.HomePresenter;
import com.zenletor.logic.presenters.MovieDetailsPresenter;
import com.zenletor.logic.presenters.ProfilePresenter;
import com.zenletor.logic.presenters.SearchPresenter;
import com.zenletor.logic.presenters.SeriesDetailPresenter;
import com.zenletor.worker.ContentSyncWorker;

import java.util.HashMap;
import java.util.List;

public final  class DeepLinkHandler {
  private final ContentHandler contentHandler;
  private final AnalyticsTracker analyticsManager;
  /**
   * Monitor held by handleLink and setPendingLink, so checking, logging and clearing the pending
   * link happen as one step for each caller.
   */
  private final Object lock;
  /**
   * Link waiting to be handled, null when nothing waits; handleLink clears it once it is used.
   */
  private Uri pendingLink;

  public DeepLinkHandler(ContentHandler contentHandler, AnalyticsTracker analyticsManager){

    super();
    this.contentHandler = contentHandler;
    this.analyticsManager = analyticsManager;
    this.lock=new Object();
    return;
  }

  // Default-argument variant of handleLink: bit 2 of the mask means the uri was left out.
  public static boolean handleLinkDefaults(DeepLinkHandler deepLinkHandler, Context context, Uri uri, int mask, Object unused){
    // Any mask without bit 2 keeps the uri the caller passed, so mask 0 hands it through
    // unchanged.
    if((mask & 0x2) != 0) { uri = null; }
    return deepLinkHandler.handleLink(context, uri);
  }

  /**
   * handleLink with the uri left out: handles the pending link.
   */
  public final boolean handleLink(Context context){
    // Mask 2 turns the uri into null, so handleLink falls back to pendingLink and returns false if
    // nothing is pending.
    return handleLinkDefaults(this, context, null, 0x2, null);
  }

  private final Intent buildActorIntent(Context context, long actorId){
    Bundle arguments = ActorDetailsPresenter.createArguments(actorId);
    Intent intent = new Intent(context, ActorDetailsActivity.class);
    intent.putExtras(arguments);
    return intent;
  }

  private final Intent buildAppDetailsIntent(Context context) {
    Bundle bundle = AppDetailsPresenter.createBundle();
    Intent intent = new Intent(context, AppDetailsActivity.class);
    intent.putExtras(bundle);
    return intent;
  }

  private final Intent buildCollectionIntent(Context context, long collectionId){
    Bundle arguments = CollectionPresenter.ArgsFactory.buildArgs(collectionId);
    Intent intent = new Intent(context, CollectionsDetailActivity.class);
    intent.putExtras(arguments);
    return intent;
  }

  private final Intent buildHomeIntent(Context context, int tab){
    // The two false flags are the options that buildHomeIntentWithFlags sets; plain tab links
    // leave both off.
    Bundle arguments = HomePresenter.Companion.createTabArguments(tab, false, false);
    Intent intent = new Intent(context, HomeActivity.class);
    intent.putExtras(arguments);
    return intent;
  }

  private final Intent buildHomeIntentWithFlags(Context context, boolean openSupport, boolean openChat){
    // Always uses tab 4, the same tab that unmatched links fall back to, with the support and chat
    // options chosen by the caller.
    Bundle arguments = HomePresenter.Companion.createTabArguments(4, openSupport, openChat);
    Intent intent = new Intent(context, HomeActivity.class);
    intent.putExtras(arguments);
    return intent;
  }

  private final Intent buildLocationsIntent(Context context){
    // The locations screen gets an empty Bundle of extras.
    Bundle arguments = new Bundle();
    Intent intent = new Intent(context, LocationsMapActivity.class);
    intent.putExtras(arguments);
    return intent;
  }

  private final Intent buildMovieIntent(Context context, long contentId){
    Bundle arguments = MovieDetailsPresenter.Companion.createArguments(contentId);
    Intent intent = new Intent(context, MovieDetailsActivity.class);
    intent.putExtras(arguments);
    return intent;
  }

  private final Intent buildProfileIntent(Context context, boolean firstFlag, boolean secondFlag, boolean thirdFlag){
    Bundle arguments = ProfilePresenter.Companion.createArguments(firstFlag, secondFlag, thirdFlag);
    Intent intent = new Intent(context, ProfileActivity.class);
    intent.putExtras(arguments);
    return intent;
  }

  private final Intent buildSearchIntent(Context context, String query){
    Bundle arguments = SearchPresenter.createQueryArguments(query);
    Intent intent = new Intent(context, SearchActivity.class);
    intent.putExtras(arguments);
    return intent;
  }

  private final Intent buildSeriesIntent(Context context, long contentId){
    Bundle arguments;
    // getSeasonId returns -1 when it has no season for the content; the season argument then
    // becomes null rather than -1.
    long seasonId = this.contentHandler.getSeasonId(contentId);
    if(seasonId != -1L) {
      arguments = SeriesDetailPresenter.Companion.createContentArgs(contentId, Long.valueOf(seasonId));
    }
    else {
      arguments = SeriesDetailPresenter.Companion.createContentArgs(contentId, null);
    }
    Intent intent = new Intent(context, SeriesActivity.class);
    intent.putExtras(arguments);
    return intent;
  }

  /**
   * For the com.zenletor scheme the id is the first path segment, and for http it is the second. It
   * is null when there is no scheme, the scheme is unknown, or the segment is not a number.
   */
  private final Long getLinkId(Uri uri){
    // Example: a com.zenletor uri with host video and path /42 has segments [42], which gives 42.
    // An http uri with path /film/42 has segments [film, 42], which also gives 42. A path of
    // /film/abc gives null because toLongOrNull rejects the text.
    Long linkId = null;
    String scheme = uri.getScheme();
    List<String> pathSegments = uri.getPathSegments();
    if(pathSegments == null) {
      pathSegments = CollectionsKt.emptyList();
    }
    boolean hasScheme = scheme != null && scheme.length() > 0;
    if(!hasScheme) {
      return linkId;
    }
    // The test is a case-insensitive substring match, so https, or any scheme containing http,
    // takes the http branch. The com.zenletor test is reached only for other schemes.
    if(!StringsKt.contains(((CharSequence)scheme), ((CharSequence)"http"), true)) {
      if(StringsKt.contains(((CharSequence)scheme), ((CharSequence)"com.zenletor"), true)) {
        if(!pathSegments.isEmpty()) {
          String segment = pathSegments.get(0);
          linkId = StringsKt.toLongOrNull(segment);
        }
      }
    }
    else if(pathSegments.size() > 1) {
      String segment = pathSegments.get(1);
      linkId = StringsKt.toLongOrNull(segment);
    }
    return linkId;
  }

  /**
   * Picks the same segment as getLinkId but returns it as text, so non-numeric values such as a
   * search word are kept. Each case without a segment gives an empty string instead of null.
   */
  private final String getLinkSegment(Uri uri){
    String scheme = uri.getScheme();
    List<String> pathSegments = uri.getPathSegments();
    if(pathSegments == null) {
      pathSegments = CollectionsKt.emptyList();
    }
    boolean hasScheme = scheme != null && scheme.length() > 0;
    if(!hasScheme) {
      return "";
    }
    if(!StringsKt.contains(((CharSequence)scheme), ((CharSequence)"http"), true)) {
      if(StringsKt.contains(((CharSequence)scheme), ((CharSequence)"com.zenletor"), true)) {
        if(!pathSegments.isEmpty()) {
          String segment = pathSegments.get(0);
          if(segment != null) { return segment; }
          return "";
        }
        else {
          return "";
        }
      }
      else {
        return "";
      }
    }
    else if(pathSegments.size() > 1) {
      String segment = pathSegments.get(1);
      if(segment != null) { return segment; }
      return "";
    }
    else {
      return "";
    }
  }

  /**
   * For the com.zenletor scheme the type is the host; for http, and for https, which also matches
   * this case-insensitive check, it is the last element of the segment list. Any other scheme
   * gives "".
   */
  private final String getLinkType(Uri uri){
    // For http the type comes from firstOrNull, so a path of /film/42 gives film and an empty
    // segment list gives "". For com.zenletor a missing host also gives "".
    String scheme = uri.getScheme();
    boolean hasScheme = scheme != null && scheme.length() > 0;
    if(!hasScheme) {
      return "";
    }
    if(!StringsKt.contains(((CharSequence)scheme), ((CharSequence)"http"), true)) {
      if(StringsKt.contains(((CharSequence)scheme), ((CharSequence)"com.zenletor"), true)) {
        String host = uri.getHost();
        if(host == null) { host = ""; }
        return host;
      }
      return "";
    }
    List<String> pathSegments = uri.getPathSegments();
    if(pathSegments == null) {
      return "";
    }
    String type = CollectionsKt.firstOrNull(pathSegments);
    if(type == null) { type = ""; }
    return type;
  }

  /**
   * Returns true whenever a uri was available, even when buildIntent gave null and nothing
   * started, as with silent sync links. It returns false only when both the argument and
   * pendingLink are null.
   */
  public final boolean handleLink(Context context, Uri uri){
    boolean handled;
    synchronized(this.lock) {
      if(uri == null) { uri = this.pendingLink; }
      // Logging and clearing happen only when the uri being handled is the pending one, whether it
      // was passed in or taken from pendingLink. setPendingLink takes the same lock again, which
      // works because Java monitors are reentrant.
      if(Intrinsics.areEqual(uri, this.pendingLink) && uri != null) {
        HashMap properties = new HashMap();
        String link = uri.toString();
        properties.put("link", link);
        this.analyticsManager.trackEventWithProperties("DeepLink App Launched", properties);
        this.setPendingLink(null);
      }
      if(uri != null) {
        Intent intent = this.buildIntent(context, uri);
        // The activity is started while lock is still held.
        if(intent != null) { context.startActivity(intent); }
        handled = true;
      }
      else {
        handled = false;
      }
    }
    return handled;
  }

  /**
   * Each test is a case-insensitive substring match, tried in a fixed order where earlier branches
   * win; for example, featured-content reaches the content branch, not featured. The result is
   * null only for silent sync and force-sync links.
   */
  private final Intent buildIntent(Context context, Uri uri){
    Intent intent = null;
    String linkType = this.getLinkType(uri);
    Long linkId = this.getLinkId(uri);
    // Video, film or content links with an id are routed by asking ContentHandler about that id.
    // Without an id, home tab 4 opens.
    if(!StringsKt.contains(((CharSequence)linkType), ((CharSequence)"video"), true) && !StringsKt.contains(((CharSequence)linkType), ((CharSequence)"film"), true) && !StringsKt.contains(((CharSequence)linkType), ((CharSequence)"content"), true)) {
      if(StringsKt.contains(((CharSequence)linkType), ((CharSequence)"series"), true)) {
        if(linkId != null) {
          // The series id is turned into its first content item, and that item's own id opens the
          // series screen. With no such item, or no id, home tab 1 opens.
          Content content = this.contentHandler.getFirstSeriesContent(linkId);
          if(content != null) {
            intent = this.buildSeriesIntent(context, content.getId());
          }
          else {
            intent = this.buildHomeIntent(context, 1);
          }
        }
        else {
          intent = this.buildHomeIntent(context, 1);
        }
      }
      else {
        // Actor or cast types open the actor screen for the id, or home tab 3 without one.
        if(!StringsKt.contains(((CharSequence)linkType), ((CharSequence)"actor"), true) && !StringsKt.contains(((CharSequence)linkType), ((CharSequence)"cast"), true)) {
          // A collection type with an id opens that collection; without an id, home tab 0 opens.
          if(StringsKt.contains(((CharSequence)linkType), ((CharSequence)"collection"), true)) {
            if(linkId != null) {
              intent = this.buildCollectionIntent(context, linkId);
            }
            else {
              intent = this.buildHomeIntent(context, 0);
            }
          }
          else if(StringsKt.contains(((CharSequence)linkType), ((CharSequence)"locate"), true) || StringsKt.contains(((CharSequence)linkType), ((CharSequence)"location"), true) || StringsKt.contains(((CharSequence)linkType), ((CharSequence)"kiosk"), true) || StringsKt.contains(((CharSequence)linkType), ((CharSequence)"dealer"), true)) {
            intent = this.buildLocationsIntent(context);
          }
          else {
            // Unlike the other tests, search and query are matched case-sensitively, so a type of
            // Search falls through to the later checks. The query is the raw segment from
            // getLinkSegment: a com.zenletor uri with host search and path /cats searches for
            // cats.
            if(!StringsKt.contains(((CharSequence)linkType), ((CharSequence)"search"), false) && !StringsKt.contains(((CharSequence)linkType), ((CharSequence)"query"), false)) {
              // Tested before help and support because customer-support-chat also contains
              // support. It sets both home flags, while plain help or support sets only the first
              // one.
              if(StringsKt.contains(((CharSequence)linkType), ((CharSequence)"customer-support-chat"), true)) {
                intent = this.buildHomeIntentWithFlags(context, true, true);
              }
              else if(!StringsKt.contains(((CharSequence)linkType), ((CharSequence)"help"), true) && !StringsKt.contains(((CharSequence)linkType), ((CharSequence)"support"), true)) {
                // featured opens home tab 2; a type that matches nothing in this chain ends at
                // home tab 4.
                if(StringsKt.contains(((CharSequence)linkType), ((CharSequence)"featured"), true)) {
                  intent = this.buildHomeIntent(context, 2);
                }
                else if(StringsKt.contains(((CharSequence)linkType), ((CharSequence)"app-detail"), true)) {
                  intent = this.buildAppDetailsIntent(context);
                }
                else if(StringsKt.contains(((CharSequence)linkType), ((CharSequence)"profile"), true) || StringsKt.contains(((CharSequence)linkType), ((CharSequence)"user-info"), true)) {
                  intent = this.buildProfileIntent(context, false, false, true);
                }
                else if(StringsKt.contains(((CharSequence)linkType), ((CharSequence)"force-sync"), true)) {
                  // Silent links only start the sync and open no screen.
                  if(this.isSilentLink(uri)) {
                    // force-sync has to be tested before sync, since it also contains sync. Here
                    // the sync is scheduled with true, and a failure is only logged, so intent
                    // stays null and handleLink still returns true.
                    try {
                      ContentSyncWorker.Companion.scheduleSingle(true);
                    }
                    catch(Exception e) {
                      AppLog.error(((Throwable)e));
                    }
                  }
                  else {
                    // A non-silent force-sync link opens the profile screen with its second flag
                    // set, the same Intent that a non-silent sync link builds.
                    intent = this.buildProfileIntent(context, false, true, true);
                  }
                }
                else if(StringsKt.contains(((CharSequence)linkType), ((CharSequence)"sync"), true)) {
                  if(this.isSilentLink(uri)) {
                    try {
                      // Mask 1 leaves the first argument of scheduleSingle at its Kotlin default,
                      // instead of passing true as force-sync does.
                      ContentSyncWorker.Companion.scheduleSingle$default(ContentSyncWorker.Companion, false, 1, null);
                    }
                    catch(Exception e) {
                      AppLog.error(((Throwable)e));
                    }
                  }
                  else {
                    intent = this.buildProfileIntent(context, false, true, true);
                  }
                }
                else if(StringsKt.contains(((CharSequence)linkType), ((CharSequence)"subscribe"), true)) {
                  // Opens the subscription prompt with no extras.
                  intent = this.buildSubscriptionIntent(context);
                }
                else {
                  intent = this.buildHomeIntent(context, 4);
                }
              }
              else {
                intent = this.buildHomeIntentWithFlags(context, true, false);
              }
            }
            else {
              intent = this.buildSearchIntent(context, this.getLinkSegment(uri));
            }
          }
        }
        else if(linkId != null) {
          intent = this.buildActorIntent(context, linkId);
        }
        else {
          intent = this.buildHomeIntent(context, 3);
        }
      }
    }
    else if(linkId != null) {
      // Episode is tested before film, and an episode id opens the series screen directly. An id
      // that is neither an episode nor a film opens home tab 4.
      if(this.contentHandler.isEpisode(linkId)) {
        intent = this.buildSeriesIntent(context, linkId);
      }
      else if(this.contentHandler.isFilm(linkId)) {
        intent = this.buildMovieIntent(context, linkId);
      }
      else {
        intent = this.buildHomeIntent(context, 4);
      }
    }
    else {
      intent = this.buildHomeIntent(context, 4);
    }
    return intent;
  }

  /**
   * Wraps a link in the shape of an externally opened link: VIEW action, BROWSABLE and DEFAULT
   * categories, and the uri as data, aimed at MainActivity.
   */
  public final Intent buildMainIntent(Context context, Uri deepLink){
    Intent intent = new Intent(context, MainActivity.class);
    intent.setAction("android.intent.action.VIEW");
    intent.addCategory("android.intent.category.BROWSABLE");
    intent.addCategory("android.intent.category.DEFAULT");
    intent.setData(deepLink);
    return intent;
  }

  public final Intent buildSubscriptionIntent(Context context){
    return new Intent(context, SubscriptionPromptActivity.class);
  }

  /**
   * True when the last path segment is --silent in any letter case. A com.zenletor uri with host
   * sync and path /--silent has type sync and is silent. A uri with no path segments gives false.
   */
  public final boolean isSilentLink(Uri deepLink){
    String lastPathSegment = deepLink.getLastPathSegment();
    return lastPathSegment != null && StringsKt.equals(lastPathSegment, "--silent", true);
  }

  /**
   * Takes the same lock as handleLink, so the next handleLink call sees either the old link or the
   * new one.
   */
  public final void setPendingLink(Uri uri){
    synchronized(this.lock) {
      this.pendingLink = uri;
    }
    return;
  }
}
