/*
 * Describes one search result card as mutable fields: two ids, a title, a subtitle, an industry id
 * and a media type. The companion builds a card from a Content in two ways. fromContent sets a
 * title and media type only for the exact types "film" (1) and "tv_episode" (2), uses the series
 * title for episodes, and leaves the subtitle empty. fromContentWithQuery treats every other type
 * as an episode, puts the series title in front of the episode title, and stores the search query
 * as the subtitle. Both turn the first industry's title into an id through setIndustry.
 */
package com.zenletor.core.ui.cards;

import com.zenletor.db.Content;
import com.zenletor.db.Industry;
import com.zenletor.db.Series;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SearchCardData {
   public static final SearchCardData.Companion Companion = new SearchCardData.Companion((DefaultConstructorMarker)null);
   /**
    * 0 until setIndustry runs, and setIndustry only ever gives 1, 2 or 3.
    */
   private int industryId;
   /**
    * 0 until set; the companion uses 1 for a film and 2 for an episode.
    */
   private int mediaType;
   private long id;
   private long contentPartId;
   /**
    * title and subtitle start as null.
    */
   private String title;
   private String subtitle;

   public final int getIndustryId() {
      return this.industryId;
   }

   public final void setIndustryId(int industryId) {
      this.industryId = industryId;
   }

   public final int getMediaType() {
      return this.mediaType;
   }

   public final void setMediaType(int mediaType) {
      this.mediaType = mediaType;
   }

   public final void setId(long id) {
      this.id = id;
   }

   public final long getId() {
      return this.id;
   }

   public final void setContentPartId(long contentPartId) {
      this.contentPartId = contentPartId;
   }

   public final long getContentPartId() {
      return this.contentPartId;
   }

   public final void setTitle(String title) {
      this.title = title;
   }

   public final String getTitle() {
      return this.title;
   }

   public final void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
   }

   public final String getSubtitle() {
      return this.subtitle;
   }

   // Maps the industry name to an id: 2 for Hollywood, 3 for Bollywood, 1 for anything else.
   public final void setIndustry(String industry) {
      // The third argument makes the match ignore case, so "HOLLYWOOD" gives 2 and an empty string
      // gives 1.
      if(StringsKt.equals(industry, "hollywood", true)) {
         this.industryId = 2;
      } else if(StringsKt.equals(industry, "bollywood", true)) {
         this.industryId = 3;
      } else {
         this.industryId = 1;
      }

   }

   public static final class Companion {
      public final SearchCardData fromContent(Content content) {
         SearchCardData result = new SearchCardData();
         result.setId(content.getId());
         result.setContentPartId(content.getContentPartId());
         String contentType = content.getContentType();
         // areEqual is an exact, case-sensitive match, so a type other than "film" or "tv_episode"
         // leaves the title null and mediaType at 0.
         if(Intrinsics.areEqual(contentType, "film")) {
            result.setTitle(content.getTitle());
            result.setMediaType(1);
         } else if(Intrinsics.areEqual(contentType, "tv_episode")) {
            // An episode with no season, or whose season has no series, falls back to its own
            // title.
            if(content.getSeason() != null) {
               if(content.getSeason().getSeries() != null) {
                  Series series = content.getSeason().getSeries();
                  result.setTitle(series.getTitle());
               } else {
                  result.setTitle(content.getTitle());
               }
            } else {
               result.setTitle(content.getTitle());
            }

            result.setMediaType(2);
         }

         // industryId is only set when the list exists and has entries; otherwise it stays 0, a
         // value that setIndustry never gives.
         if(content.getIndustries() != null) {
            if(content.getIndustries().size() > 0) {
               Industry firstIndustry = content.getIndustries().first();
               // A null first entry or a null title is passed on as an empty string, which maps to
               // 1.
               if(firstIndustry != null && firstIndustry.getTitle() != null) {
                  String industryTitle = firstIndustry.getTitle();
                  result.setIndustry(industryTitle);
               } else {
                  result.setIndustry("");
               }
            }
         }

         // In this path the subtitle is always empty.
         result.setSubtitle("");
         return result;
      }

      /**
       * Any type but "film" is treated as an episode. For series "S" and episode "E" the title is
       * "S E"; an episode without a season or series keeps its own title, as in fromContent.
       */
      public final SearchCardData fromContentWithQuery(Content content, String searchQuery) {
         SearchCardData result = new SearchCardData();
         result.setId(content.getId());
         result.setContentPartId(content.getContentPartId());
         if(Intrinsics.areEqual(content.getContentType(), "film")) {
            result.setTitle(content.getTitle());
         } else if(content.getSeason() == null || content.getSeason().getSeries() == null) {
            result.setTitle(content.getTitle());
         } else {
            StringBuilder title = new StringBuilder();
            Series series = content.getSeason().getSeries();
            result.setTitle(title.append(series.getTitle()).append(" ").append(content.getTitle()).toString());
         }

         // Starts empty, so content with no industries gets industryId 1 here, where fromContent
         // would leave 0.
         String industry = "";
         if(content.getIndustries().size() > 0) {
            Industry firstIndustry = content.getIndustries().get(0);
            industry = firstIndustry.getTitle();
         }

         result.setIndustry(industry);
         // Repeats the film test above; every other type, null included, becomes 2.
         if(Intrinsics.areEqual(content.getContentType(), "film")) {
            result.setMediaType(1);
         } else {
            result.setMediaType(2);
         }

         // Unlike fromContent, this stores the search query as the subtitle, unchanged.
         result.setSubtitle(searchQuery);
         return result;
      }

      /**
       * The public marker constructor only delegates to this one.
       */
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
