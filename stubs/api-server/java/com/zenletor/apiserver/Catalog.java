/*
 * Part of the REST server stand-in (stubs/api-server): the catalogue. Contents, series with their
 * seasons, actors and collections are kept as the data files give them and put together into the
 * nested, "data"-wrapped shape of the delta sync answers.
 */
package com.zenletor.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Catalog {

    private final List<JsonObject> contents = new ArrayList<>();
    private final List<JsonObject> collections = new ArrayList<>();
    private final JsonArray series;
    private final JsonArray actors;

    Catalog(JsonArray contents, JsonArray series, JsonArray actors, JsonArray collections) {
        this.series = series;
        this.actors = actors;
        // both deltas walk their items in (last modified, id) order
        Comparator<JsonObject> order = Comparator.comparingLong(Catalog::modified).thenComparingLong(item -> item.get("id").getAsLong());
        contents.forEach(item -> this.contents.add(item.getAsJsonObject()));
        collections.forEach(item -> this.collections.add(item.getAsJsonObject()));
        this.contents.sort(order);
        this.collections.sort(order);
    }

    JsonObject content(long id) {
        for (JsonObject content : contents) {
            if (content.get("id").getAsLong() == id) {
                return content;
            }
        }
        return null;
    }

    /**
     * The contents after the cursor (last modified time in seconds, then id), at most limit of
     * them; an empty page ends the sync. The page number the app also sends is not used.
     */
    JsonObject contentDelta(long timestamp, long maxId, int limit) {
        List<JsonObject> after = new ArrayList<>();
        for (JsonObject content : contents) {
            long modified = modified(content);
            if (modified > timestamp || (modified == timestamp && content.get("id").getAsLong() > maxId)) {
                after.add(content);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject content : after.subList(0, Math.min(limit, after.size()))) {
            page.add(compose(content));
        }
        return paged(page, after.size(), limit, 0);
    }

    /**
     * The collections modified after the timestamp (seconds), the given page (from 0) of them.
     */
    JsonObject listDelta(long timestamp, int page, int limit) {
        List<JsonObject> after = new ArrayList<>();
        for (JsonObject list : collections) {
            if (modified(list) > timestamp) {
                after.add(list);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, page) * limit; i < Math.min(after.size(), (Math.max(0, page) + 1) * limit); i++) {
            JsonObject list = after.get(i).deepCopy();
            list.add("entities", ApiServer.data(list.has("entities") ? list.remove("entities") : new JsonArray()));
            if (list.has("cover_image_landscape")) {
                list.add("assets", ApiServer.data(ApiServer.object("cover_image_landscape", list.remove("cover_image_landscape"))));
            }
            items.add(list);
        }
        return paged(items, after.size(), limit, Math.max(0, page));
    }

    private static JsonObject paged(JsonArray items, int total, int limit, int page) {
        JsonObject pagination = new JsonObject();
        pagination.addProperty("count", items.size());
        pagination.addProperty("total_pages", (total + limit - 1) / limit);
        pagination.addProperty("per_page", limit);
        pagination.addProperty("current_page", page + 1);
        JsonObject answer = ApiServer.data(items);
        answer.add("meta", ApiServer.object("pagination", pagination));
        return answer;
    }

    private JsonObject compose(JsonObject stored) {
        JsonObject content = stored.deepCopy();
        for (String key : new String[]{"assets", "genres", "industries"}) {
            if (content.has(key)) {
                content.add(key, ApiServer.data(content.get(key)));
            }
        }
        if (content.has("season_id")) {
            content.add("season", ApiServer.data(season(content.remove("season_id").getAsLong())));
        }
        if (content.has("cast")) {
            JsonArray cast = new JsonArray();
            for (JsonElement credit : content.getAsJsonArray("cast")) {
                JsonObject actor = find(actors, credit.getAsJsonObject().get("id").getAsLong()).deepCopy();
                actor.add("billing_order", credit.getAsJsonObject().get("billing_order"));
                if (actor.has("profile_photo")) {
                    actor.add("profile_image", ApiServer.data(ApiServer.object("profile_photo", actor.remove("profile_photo"))));
                }
                cast.add(actor);
            }
            content.add("cast", ApiServer.data(cast));
        }
        return content;
    }

    private JsonObject season(long id) {
        for (JsonElement show : series) {
            for (JsonElement season : show.getAsJsonObject().getAsJsonArray("seasons")) {
                if (season.getAsJsonObject().get("id").getAsLong() == id) {
                    JsonObject result = season.getAsJsonObject().deepCopy();
                    JsonObject showData = show.getAsJsonObject().deepCopy();
                    showData.remove("seasons");
                    result.add("series", ApiServer.data(showData));
                    return result;
                }
            }
        }
        throw new IllegalStateException("data: no season " + id);
    }

    private static JsonObject find(JsonArray items, long id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsLong() == id) {
                return item.getAsJsonObject();
            }
        }
        throw new IllegalStateException("data: no item " + id);
    }

    private static long modified(JsonObject item) {
        return ApiServer.parse(ApiServer.string(item, "last_modified")).getTime() / 1000;
    }
}
