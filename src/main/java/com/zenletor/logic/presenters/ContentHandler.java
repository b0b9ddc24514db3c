/*
 * Serves read access to catalogue content, seasons, series, content lists and cast stored in
 * Realm, and saves newly fetched contents. Single-content lookups go through loadContent, which
 * keeps detached copies in a size-bounded LRU cache keyed by content id. Every other query opens
 * its own Realm instance, copies the results out and closes it, so callers only ever receive
 * unmanaged objects. The cache is emptied when a content sync stops, and shrunk or cleared when
 * the system asks the process to trim memory.
 */
package com.zenletor.logic.presenters;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import androidx.collection.LruCache;

import com.zenletor.core.logging.AppLog;
import com.zenletor.core.storage.RealmProvider;
import com.zenletor.db.Assets;
import com.zenletor.db.AudioVideoAsset;
import com.zenletor.db.Cast;
import com.zenletor.db.Content;
import com.zenletor.db.ContentList;
import com.zenletor.db.Entity;
import com.zenletor.db.Season;
import com.zenletor.db.Series;
import com.zenletor.entity.content.ContentDownloadQuality;
import com.zenletor.logic.R;
import com.zenletor.logic.event.ContentListsUpdatedEvent;
import com.zenletor.logic.event.ContentSyncEvent;
import com.zenletor.logic.event.EventBus;
import com.zenletor.logic.support.ImageUrlBuilder;

import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class ContentHandler {
   /**
    * Holds unmanaged copies keyed by content id; each entry counts as 100 units against cacheSize,
    * so the default budget of 52428800 holds 524288 entries.
    */
   private final LruCache<Long, Content> contentCache;
   /**
    * Maximum cache weight, computed once in the constructor and used as the base for memory-trim
    * percentages.
    */
   private final int cacheSize;
   /**
    * Published after a sync stops so list consumers reload.
    */
   private final ContentListsUpdatedEvent listsUpdatedEvent;
   private final Context context;
   private final RealmProvider dbProvider;
   /**
    * Must be set before getCoverUrl or getPosterUrl is called, as both dereference it without a
    * null check.
    */
   public ImageUrlBuilder cdnImage;

   public final void setCdnImage(ImageUrlBuilder cdnImage) {
      this.cdnImage = cdnImage;
   }

   // 50 MB, or an eighth of the memory class on devices with less than that.
   private final int defaultCacheSize() {
      // The memory class is in megabytes and is converted to bytes; a memory class of 32 gives
      // 33554432, which is below the limit and yields 4194304.
      Object service = this.context.getSystemService("activity");
      ActivityManager manager = service instanceof ActivityManager ? (ActivityManager)service : null;
      int size = 52428800;
      if(manager != null) {
         int memory = manager.getMemoryClass() * 1024 * 1024;
         if(memory < 52428800) {
            size = memory / 8;
         }
      }

      return size;
   }

   /**
    * Scales the original cache size, not the current one, so 50 percent of 52428800 is 26214400
    * however far the cache was trimmed before.
    */
   private final int percentCacheSize(int percent) {
      AppLog.debug("ContentHandler resizing contentCache to " + percent + "%");
      return (int)(float)Math.ceil((float)percent / 100.0F * (float)this.cacheSize);
   }

   // Looks the content up in the cache first, then falls back to a detached copy from the database.
   private final Content loadContent(long id) {
      Content content;
      // Any exception, including a failed query, is swallowed and reported as absent content.
      try {
         content = this.contentCache.get(Long.valueOf(id));
         if(content == null) {
            Realm realm = this.dbProvider.getRealm();
            content = realm.where(Content.class).equalTo("id", Long.valueOf(id)).findFirst();
            if(content != null) {
               // The copy is what gets cached, so cached objects stay usable after the Realm below
               // is closed.
               content = realm.copyFromRealm(content);
               this.contentCache.put(Long.valueOf(id), content);
            }

            realm.close();
         }
      } catch (Exception e) {
         content = null;
      }

      return content;
   }

   /**
    * Expects a managed list whose Realm is still open, which is why getListContents closes its
    * Realm only after this returns.
    */
   private final List<Content> resolveListEntries(ContentList list) {
      List<Content> contents = new ArrayList<>();
      try {
         if(list.isValid()) {
            RealmList<Entity> entities = list.getEntities();
            if(entities != null && entities.isValid() && !entities.isEmpty()) {
               // Entries are visited in ascending entity order, so the returned contents follow
               // the list's own ordering.
               for(Entity entity : CollectionsKt.sortedWith(entities, new EntityOrderComparator<Entity>())) {
                  if(entity != null && entity.isValid()) {
                     long entityId = entity.getEntityId();
                     String listType = list.getListType();
                     Content content;
                     // Series lists resolve each entry to the first active content of that series,
                     // film lists resolve through the cache, and any other list type contributes
                     // nothing.
                     if("tv_series".equals(listType)) {
                        content = this.getFirstSeriesContent(entityId);
                     } else if("film".equals(listType)) {
                        content = this.getContent(entityId);
                     } else {
                        content = null;
                     }

                     if(content != null) {
                        contents.add(content);
                     }
                  }
               }
            }
         }
      } catch (Exception e) {
         AppLog.error(e);
         // On failure the caller gets an empty list rather than a partial one.
         contents = CollectionsKt.emptyList();
      }

      return contents;
   }

   /**
    * Episodes count as active only when both the episode and its season are active; other types
    * use their own flag, and unknown ids are inactive.
    */
   public final boolean isContentActive(long id) {
      Content content = this.loadContent(id);
      boolean active = false;
      if(content != null) {
         if("tv_episode".equals(content.getContentType())) {
            Season season = content.getSeason();
            if(season != null && season.isActive() && content.isActive()) {
               active = true;
            }
         } else {
            active = content.isActive();
         }
      }

      return active;
   }

   public final long getContentPartId(long id) {
      Content content = this.loadContent(id);
      long partId;
      if(content != null) {
         partId = content.getContentPartId();
      } else {
         // Unknown content reports -1.
         partId = -1L;
      }

      return partId;
   }

   public final long countSeasons(long id) {
      Content content = this.loadContent(id);
      long count = 0L;
      if(content != null) {
         Season season = content.getSeason();
         if(season != null) {
            Series series = season.getSeries();
            if(series != null) {
               // count briefly holds the series id; with no season or series it stays 0 and is
               // passed on as such.
               count = series.getId();
            }
         }

         // The result is the number of active seasons that have at least one active episode, not
         // the number of all seasons.
         count = (long)this.getActiveSeasons(count).size();
      }

      return count;
   }

   public final List<Season> getActiveSeasons(long seriesId) {
      Realm realm = this.dbProvider.getRealm();
      // Seasons are returned in their order field, ascending.
      RealmResults<Season> results = realm.where(Season.class).equalTo("series.id", Long.valueOf(seriesId)).equalTo("active", Boolean.valueOf(true)).sort("order").findAll();
      List<Season> seasons = new ArrayList<>();
      for(Season season : results) {
         // Each check opens and closes its own Realm instance via hasActiveEpisodes.
         if(this.hasActiveEpisodes(season.getId())) {
            seasons.add(season);
         }
      }

      // Copied before close because managed seasons become unusable once the Realm is closed.
      List<Season> copies = realm.copyFromRealm(seasons);
      realm.close();
      return copies;
   }

   public final List<Content> getEpisodes(long seasonId) {
      Realm realm = this.dbProvider.getRealm();
      // Episodes are sorted by title as strings.
      RealmResults<Content> results = realm.where(Content.class).equalTo("season.id", Long.valueOf(seasonId)).sort("title").findAll();
      List<Content> episodes = realm.copyFromRealm(results);
      realm.close();
      return episodes;
   }

   public final boolean hasActiveEpisodes(long seasonId) {
      Realm realm = this.dbProvider.getRealm();
      // Counts contents in the season where both the content and the season are active; any
      // non-zero count is true.
      long count = realm.where(Content.class).equalTo("season.id", Long.valueOf(seasonId)).equalTo("season.active", Boolean.valueOf(true)).equalTo("active", Boolean.valueOf(true)).count();
      realm.close();
      return count > 0L;
   }

   /**
    * Returns an empty string for unknown content.
    */
   public final String getEpisodeTitle(long id) {
      String title = "";
      Content content = this.loadContent(id);
      if(content != null) {
         Season season = content.getSeason();
         if((season != null ? season.getSeries() : null) != null) {
            Season contentSeason = content.getSeason();
            Series series;
            String seriesTitle;
            if(contentSeason == null || (series = contentSeason.getSeries()) == null || (seriesTitle = series.getTitle()) == null) {
               seriesTitle = "";
            }

            // Episode titles carry the word "Episode" in place of the series title.
            title = content.getTitle().replace("Episode", seriesTitle);
         } else {
            title = content.getTitle();
         }
      }

      return title;
   }

   public final String getUpNextTitle(long id) {
      String title;
      // Films take the title path of getEpisodeTitle; all other content gets the formatted season
      // and episode numbers.
      if(this.isFilm(id)) {
         title = this.getEpisodeTitle(id);
      } else {
         Content content = this.loadContent(id);
         if(content != null) {
            Season season = content.getSeason();
            int seasonNumber;
            if(season != null) {
               seasonNumber = season.getOrder();
            } else {
               seasonNumber = -1;
            }

            Integer episodeNumber = content.getSeasonEpisodeNumber();
            if(episodeNumber == null) {
               episodeNumber = Integer.valueOf(-1);
            }

            int episode = episodeNumber.intValue();
            // Both numbers must be known; a missing season or episode number gives an empty title.
            if(seasonNumber != -1 && episode != -1) {
               title = this.context.getString(R.string.up_next_content_title, Integer.valueOf(seasonNumber), Integer.valueOf(episode));
               return title;
            }
         }

         title = "";
      }

      return title;
   }

   public final boolean isEpisode(long id) {
      Content content = this.loadContent(id);
      return content != null && "tv_episode".equals(content.getContentType());
   }

   public final boolean isFilm(long id) {
      Content content = this.loadContent(id);
      return content != null && "film".equals(content.getContentType());
   }

   /**
    * Returns -1 when the content or its season is missing.
    */
   public final long getSeasonId(long id) {
      Content content = this.loadContent(id);
      if(content != null) {
         Season season = content.getSeason();
         if(season != null) {
            return season.getId();
         }
      }

      return -1L;
   }

   public final String getCoverUrl(long id) {
      Content content = this.loadContent(id);
      String url = "";
      if(content != null) {
         // Episodes show their series cover, filled from the series id, which is null when the
         // episode has no series.
         if(this.isEpisode(id)) {
            Season season = content.getSeason();
            Series series;
            Long seriesId;
            if(season != null && (series = season.getSeries()) != null) {
               seriesId = Long.valueOf(series.getId());
            } else {
               seriesId = null;
            }

            // The series cover is keyed by series id.
            url = this.cdnImage.build("https://s-img.media.example/series/%d/%s/cover_images/ls_289x160@2x.jpg", seriesId);
         } else {
            // Non-episodes use the content poster, keyed by content id and part id.
            url = this.cdnImage.build("https://s-img.media.example/content/%d/%s/%d/cover_images/poster_image_original.jpg", content.getId(), content.getContentPartId());
         }
      }

      return url;
   }

   /**
    * Unlike getCoverUrl, this always uses the content's own poster, even for episodes.
    */
   public final String getPosterUrl(long id) {
      Content content = this.loadContent(id);
      String url;
      if(content != null) {
         url = this.cdnImage.build("https://s-img.media.example/content/%d/%s/%d/cover_images/poster_image_original.jpg", content.getId(), content.getContentPartId());
      } else {
         url = "";
      }

      return url;
   }

   public final long getNextEpisodeId(long id) {
      // The Realm is opened before the lookup and closed on every path at the end.
      Realm realm = this.dbProvider.getRealm();
      Content content = this.loadContent(id);
      Season season;
      if(content != null) {
         season = content.getSeason();
      } else {
         season = null;
      }

      long nextId = -1L;
      if(content != null && season != null) {
         // Season episodes are ordered by episode number, so the next id is the one at the
         // following index.
         RealmResults<Content> results = realm.where(Content.class).equalTo("season.id", Long.valueOf(season.getId())).sort("seasonEpisodeNumber").findAll();
         int size = results.size();

         for(int i = 0; i < size; ++i) {
            Content episode = results.get(i);
            // The third condition requires a later entry; for episodes 11, 12, 13 and id 12 at
            // index 1, 3 - 1 - 1 = 1, so 13 is returned, while id 13 gives -1.
            if(episode != null && episode.getId() == id && results.size() - 1 - i > 0) {
               Content next = results.get(i + 1);
               if(next != null) {
                  nextId = next.getId();
               }
               break;
            }
         }
      }

      realm.close();
      return nextId;
   }

   public final Content getFirstSeriesContent(long seriesId) {
      Realm realm = this.dbProvider.getRealm();
      // No sort is applied, so this is whichever active content Realm finds first for the series,
      // not necessarily the first episode.
      Content content = realm.where(Content.class).equalTo("season.series.id", Long.valueOf(seriesId)).equalTo("active", Boolean.valueOf(true)).findFirst();
      if(content != null) {
         content = realm.copyFromRealm(content);
      }

      realm.close();
      return content;
   }

   /**
    * Returns null for unknown content, content without assets, and the UNKNOWN and NONE qualities.
    */
   public final AudioVideoAsset getAssetForQuality(long id, ContentDownloadQuality quality) {
      AudioVideoAsset asset = null;
      Content content = this.loadContent(id);
      if(content != null) {
         Assets assets = content.getAssets();
         if(assets != null) {
            switch(quality) {
            case REGULAR:
               asset = assets.getRegular();
               break;
            case DASH:
               asset = assets.getDash();
               break;
            case SAVER:
               asset = assets.getDataSaver();
               break;
            case UNKNOWN:
               asset = null;
               break;
            case NONE:
               asset = null;
               break;
            }
         }
      }

      return asset;
   }

   public final long getSeriesId(long id) {
      boolean episode = this.isEpisode(id);
      // Non-episodes and episodes without a series return -1.
      long seriesId = -1L;
      if(episode) {
         Content content = this.loadContent(id);
         if(content != null) {
            Season season = content.getSeason();
            if(season != null) {
               Series series = season.getSeries();
               if(series != null) {
                  return series.getId();
               }
            }

            seriesId = -1L;
         }
      }

      return seriesId;
   }

   /**
    * Returns -1 for non-episodes and for episodes without a season.
    */
   public final int getSeasonOrder(long id) {
      boolean episode = this.isEpisode(id);
      int order = -1;
      if(episode) {
         Content content = this.loadContent(id);
         if(content != null) {
            Season season = content.getSeason();
            if(season != null) {
               order = season.getOrder();
            }
         }
      }

      return order;
   }

   /**
    * Returns -1 for non-episodes and for episodes whose episode number is null.
    */
   public final int getEpisodeNumber(long id) {
      boolean episode = this.isEpisode(id);
      int number = -1;
      if(episode) {
         Content content = this.loadContent(id);
         if(content != null) {
            Integer episodeNumber = content.getSeasonEpisodeNumber();
            if(episodeNumber != null) {
               number = episodeNumber.intValue();
            }
         }
      }

      return number;
   }

   /**
    * Public entry point to the cached lookup; the returned object may be shared with later callers
    * through the cache.
    */
   public final Content getContent(long id) {
      return this.loadContent(id);
   }

   /**
    * Guesses which quality a downloaded file was fetched at by comparing its length with each
    * asset's expected size.
    */
   public final ContentDownloadQuality detectQuality(long id, String filePath) {
      AudioVideoAsset dash = null;
      ContentDownloadQuality quality = null;
      Content content = this.loadContent(id);
      if(content != null) {
         try {
            File file = new File(filePath);
            Assets assets = content.getAssets();
            AudioVideoAsset regular;
            if(assets != null) {
               regular = assets.getRegular();
            } else {
               regular = null;
            }

            assets = content.getAssets();
            AudioVideoAsset dataSaver;
            if(assets != null) {
               dataSaver = assets.getDataSaver();
            } else {
               dataSaver = null;
            }

            assets = content.getAssets();
            if(assets != null) {
               dash = assets.getDash();
            }

            // All three assets must exist and the file must be present; otherwise the result is
            // null.
            if(file.exists() && regular != null && dataSaver != null && dash != null) {
               long length = file.length();
               ArrayList<Pair<ContentDownloadQuality, Long>> qualityPairs = CollectionsKt.arrayListOf(
                  new Pair<>(ContentDownloadQuality.REGULAR, Long.valueOf(regular.getSize())),
                  new Pair<>(ContentDownloadQuality.SAVER, Long.valueOf(dataSaver.getSize())),
                  new Pair<>(ContentDownloadQuality.DASH, Long.valueOf(dash.getSize())));
               // The quality whose expected size is closest to the file's size wins.
               Pair<ContentDownloadQuality, Long> closest = qualityPairs.get(0);
               for(Pair<ContentDownloadQuality, Long> qualityPair : qualityPairs) {
                  // The comparison is strict, so ties keep the earlier entry: REGULAR, then SAVER,
                  // then DASH. A 900-byte file against sizes 1000, 400 and 950 has distances 100,
                  // 500 and 50, so DASH is chosen.
                  if(Math.abs(length - qualityPair.getSecond().longValue()) < Math.abs(length - closest.getSecond().longValue())) {
                     closest = qualityPair;
                  }
               }

               quality = closest.getFirst();
            }
         } catch (Exception e) {
            // Errors are logged and the quality stays null.
            AppLog.error(e);
         }
      }

      return quality;
   }

   public final String getSeriesTitle(long seriesId) {
      Realm realm = this.dbProvider.getRealm();
      Series series = realm.where(Series.class).equalTo("id", Long.valueOf(seriesId)).findFirst();
      String title;
      // The title is read before the Realm closes; a missing series or title gives an empty
      // string.
      if(series == null || (title = series.getTitle()) == null) {
         title = "";
      }

      realm.close();
      return title;
   }

   /**
    * Returns a detached copy, or null when no list has this id, whether active or not.
    */
   public final ContentList getContentList(long listId) {
      Realm realm = this.dbProvider.getRealm();
      ContentList list = realm.where(ContentList.class).equalTo("id", Long.valueOf(listId)).findFirst();
      if(list != null) {
         list = realm.copyFromRealm(list);
      }

      realm.close();
      return list;
   }

   /**
    * Null means the list is missing or inactive, while an empty list means it exists but no entry
    * resolved to content.
    */
   public final List<Content> getListContents(long listId) {
      Realm realm = this.dbProvider.getRealm();
      ContentList list = realm.where(ContentList.class).equalTo("id", Long.valueOf(listId)).equalTo("active", Boolean.valueOf(true)).findFirst();
      List<Content> contents;
      if(list != null) {
         contents = this.resolveListEntries(list);
      } else {
         contents = null;
      }

      realm.close();
      return contents;
   }

   public final List<ContentList> getContentLists(long[] excludedIds, ContentHandler.SortOrder sort) {
      Realm realm = this.dbProvider.getRealm();
      RealmQuery<ContentList> query = realm.where(ContentList.class).equalTo("active", Boolean.valueOf(true));
      if(excludedIds != null) {
         for(long excludedId : excludedIds) {
            // Each exclusion is added with AND, so a null or empty array excludes nothing.
            query = query.notEqualTo("id", Long.valueOf(excludedId));
         }
      }

      RealmResults<ContentList> results;
      // Anything other than ASCENDING, null included, sorts by id descending.
      if(sort == ContentHandler.SortOrder.ASCENDING) {
         results = query.sort("id", Sort.ASCENDING).findAll();
      } else {
         results = query.sort("id", Sort.DESCENDING).findAll();
      }

      // Copied out, empty or not, because the RealmResults is closed below.
      List<ContentList> lists = realm.copyFromRealm(results);

      realm.close();
      return lists;
   }

   public final boolean isContentListActive(long listId) {
      Realm realm = this.dbProvider.getRealm();
      boolean active = realm.where(ContentList.class).equalTo("id", Long.valueOf(listId)).equalTo("active", Boolean.valueOf(true)).findFirst() != null;
      realm.close();
      return active;
   }

   public final String getDescription(long id) {
      Content content = this.loadContent(id);
      if(content != null) {
         String description = content.getDescription();
         if(description != null) {
            return description;
         }
      }

      return "";
   }

   public final boolean hasContent(long id) {
      return this.loadContent(id) != null;
   }

   // Stores only the contents that are not in the database yet.
   public final void saveNewContents(List<? extends Content> contentList) {
      // Ids are checked against the database before any write, so duplicates within the input both
      // pass and are merged by the upsert.
      List<Content> newContents = new ArrayList<>();
      Realm realm = this.dbProvider.getRealm();
      for(Content content : contentList) {
         // Contents already stored are skipped even if the incoming copy differs.
         if(realm.where(Content.class).equalTo("id", Long.valueOf(content.getId())).count() <= 0L) {
            newContents.add(content);
         }
      }

      // An empty input, or one with only known ids, opens no write transaction.
      if(!newContents.isEmpty()) {
         realm.executeTransaction(new UpsertTransaction(newContents));
      }

      realm.close();
   }

   public final List<Cast> getCastByRole(String roleType) {
      Realm realm = this.dbProvider.getRealm();
      // Only cast with a positive popularity value is returned, least popular value first.
      RealmResults<Cast> results = realm.where(Cast.class).equalTo("roleType", roleType).greaterThan("popular", 0).sort("popular", Sort.ASCENDING).findAll();
      List<Cast> cast = realm.copyFromRealm(results);

      realm.close();
      return cast;
   }

   public ContentHandler(RealmProvider dbProvider, Context context) {
      this.dbProvider = dbProvider;
      this.context = context;
      this.listsUpdatedEvent = new ContentListsUpdatedEvent();
      // Needs context assigned first, and must run before the cache is built because it becomes
      // the cache's maximum size.
      this.cacheSize = this.defaultCacheSize();
      this.contentCache = new LruCache<Long, Content>(this.cacheSize) {
         @Override
         protected int sizeOf(Long key, Content value) {
            return this.entrySize(key.longValue(), value);
         }

         protected int entrySize(long key, Content value) {
            // Every entry weighs the same regardless of its content, so the cache bounds entry
            // count rather than memory.
            return 100;
         }
      };
      // Errors from the event stream go to ErrorLogger instead of breaking the subscription.
      EventBus.instance.observe().subscribe(new Consumer<EventBus.BaseEvent>() {
         @Override
         public void accept(EventBus.BaseEvent event) {
            this.handleEvent(event);
         }

         public final void handleEvent(EventBus.BaseEvent event) {
            // The cache is cleared when the sync service stops, so later reads see the synced
            // data, and the list screens are told to reload.
            if(event instanceof ContentSyncEvent && ((ContentSyncEvent)event).getPhase() == ContentSyncEvent.SyncPhase.SYNC_SERVICE_STOPPED) {
               ContentHandler.this.contentCache.evictAll();
               ContentHandler.this.listsUpdatedEvent.publish();
            }
         }
      }, ErrorLogger.INSTANCE);
      this.context.registerComponentCallbacks(new ComponentCallbacks2() {
         @Override
         public void onConfigurationChanged(Configuration configuration) {
         }

         @Override
         public void onLowMemory() {
         }

         @Override
         public void onTrimMemory(int level) {
            // 80 and above matches TRIM_MEMORY_COMPLETE and empties the cache, 60 matches
            // TRIM_MEMORY_MODERATE and halves it, 40 matches TRIM_MEMORY_BACKGROUND and keeps
            // three quarters; lower levels leave it untouched.
            if(level >= 80) {
               ContentHandler.this.contentCache.evictAll();
            } else if(level >= 60) {
               ContentHandler.this.contentCache.trimToSize(ContentHandler.this.percentCacheSize(50));
            } else if(level >= 40) {
               ContentHandler.this.contentCache.trimToSize(ContentHandler.this.percentCacheSize(75));
            }
         }
      });
   }

   /**
    * Sort direction by list id for getContentLists.
    */
   public static enum SortOrder {
      DESCENDING,
      ASCENDING
   }
}
