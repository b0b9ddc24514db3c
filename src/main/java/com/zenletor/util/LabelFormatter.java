/*
 * Turns numeric codes and period words into localized labels taken from the app's resources, and
 * adds two plain string helpers. getIndustryTitle builds on getContentTypeName and compares the
 * resolved strings, not the codes, while formatPeriodWithCase lowercases its input and can pass
 * the result to capitalizeWords. Every method is static and keeps no state.
 */
package com.zenletor.util;

import android.content.res.Resources;

import com.zenletor.plus.R;

public class LabelFormatter {

    /**
     * Any industry other than 2 or 3, including 0 and negatives, keeps the Nollywood format.
     * industryString is used only in the last, generic branch: industry 2 with contentType 1
     * formats the Hollywood string with the movie name, but industry 2 with contentType 3 gives
     * the actor title, which takes no industry at all.
     */
    public static String getIndustryTitle(Resources res, int industry, int contentType) {
        int industryString = R.string.search_industry_nollywood;

        switch (industry) {
            case 2:
                industryString = R.string.search_industry_hollywood;
                break;
            case 3:
                industryString = R.string.search_industry_bollywood;
                break;
        }

        // These compare the String contents, so actor, actress and series get their own titles;
        // otherwise the generic industry format is used. An unknown contentType gives "".
        return getContentTypeName(res, contentType).equals(res.getString(R.string.search_content_actor)) ? res.getString(R.string.search_industry_nollywood_actor) :
                getContentTypeName(res, contentType).equals(res.getString(R.string.search_content_actress)) ? res.getString(R.string.search_industry_nollywood_actress) :
                        getContentTypeName(res, contentType).equals(res.getString(R.string.search_content_series)) ? res.getString(R.string.search_industry_nollywood_series, getContentTypeName(res, contentType)) : res.getString(industryString, getContentTypeName(res, contentType));
    }

    /**
     * Codes 2 and 5 both resolve to the series label, so getIndustryTitle treats them alike; any
     * other code keeps the empty string.
     */
    public static String getContentTypeName(Resources res, int contentType) {
        String contentTypeName = "";
        switch (contentType) {
            case 1:
                contentTypeName = res.getString(R.string.search_content_movie);
                break;
            case 2:
            case 5:
                contentTypeName = res.getString(R.string.search_content_series);
                break;
            case 3:
                contentTypeName = res.getString(R.string.search_content_actor);
                break;
            case 4:
                contentTypeName = res.getString(R.string.search_content_actress);
                break;
        }

        return contentTypeName;
    }

    public static String formatPeriod(Resources resources, int number, String period) {
        return formatPeriodWithCase(resources, number, period, false);
    }

    /**
     * A null period counts as empty, and matching ignores case because the text is lowercased
     * first, so "Weeks" and "week" both pick the weeks plural.
     */
    public static String formatPeriodWithCase(Resources resources, int number, String period, boolean capitalize) {
        String presentation = period == null ? "" : period;
        presentation = presentation.toLowerCase();
        int resourceId = -1;
        switch (presentation) {
            case "day":
            case "days":
                resourceId = R.plurals.subscribed_for_days;
                break;
            case "week":
            case "weeks":
                resourceId = R.plurals.subscribed_for_weeks;
                break;
            case "month":
            case "months":
                resourceId = R.plurals.subscribed_for_months;
                break;
            case "year":
            case "years":
                resourceId = R.plurals.subscribed_for_years;
                break;

        }
        // An unmatched period keeps its lowercased text and is not pluralized, so 2 with
        // "Fortnight" gives "2 fortnight"; a matched one takes the plural form chosen by number.
        presentation = resourceId == -1 ? presentation : resources.getQuantityString(resourceId, number);
        return number + " " + (capitalize ? capitalizeWords(presentation) : presentation);
    }

    /**
     * Converts the count to days at 1, 7, 30 or 365 per unit, so 2 with "weeks" gives 14 and the
     * days plural for 14. Matching is case-sensitive here. period must not be null, because a
     * switch on a null String throws NullPointerException. An unknown period leaves both the
     * number and the text as they are.
     */
    public static String formatPeriodInDays(Resources resources, int number, String period) {
        int resourceId = -1;
        String presentation = period;
        switch (period) {
            case "day":
            case "days":
                resourceId = 1;
                break;
            case "week":
            case "weeks":
                resourceId = 7;
                break;
            case "month":
            case "months":
                resourceId = 30;
                break;
            case "year":
            case "years":
                resourceId = 365;
                break;

        }
        if(resourceId != -1) {
            number = number * resourceId;
            presentation = resources.getQuantityString(R.plurals.subscribed_for_days, number);
        }
        return number + " " + presentation;
    }

    public static String capitalizeWords(final String str) {
        if (str == null) {
            return null;
        }

        // Splitting on runs of whitespace collapses them, so "the   BIG  day" becomes "The Big
        // Day". A leading space yields an empty first element, which the length check skips.
        final String[] strArr = str.toLowerCase().split("\\s+");
        final StringBuilder res = new StringBuilder();
        for (int i = 0; i < strArr.length; i++) {
            if (strArr[i].length() > 0) {
                res.append(strArr[i].substring(0, 1).toUpperCase());
                res.append(strArr[i].substring(1));
                res.append((i < strArr.length - 1) ? " " : "");
            }
        }

        return res.toString();
    }

    /**
     * Returns null outside 1 to 31. The numbers 11, 12 and 13 take "th" before the last-digit rule
     * applies, and that rule gives 21 "st", 22 "nd", 23 "rd" and 30 "th".
     */
    public static String getOrdinalSuffix(int i) {
        if (i < 1 || i > 31) { return null; }
        if (i >= 11 && i <= 13) { return "th"; }
        switch (i % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }
}
