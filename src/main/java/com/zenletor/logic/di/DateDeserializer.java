/*
 * Gson adapter that parses JSON strings in the pattern yyyy-MM-dd HH:mm:ss into Dates, reading
 * them as UTC. NetworkModule registers it for the Date type on the Gson it builds.
 */
package com.zenletor.logic.di;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateDeserializer implements JsonDeserializer<Date> {
    /**
     * Locale.US keeps parsing of digits and fields independent of the device locale. The time zone
     * is set separately on each call.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    DateDeserializer() {
    }

    @Override
    public Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        Date date = null;
        try {
            // Because UTC is set first, a value with hour 12 becomes 12:00 UTC whatever the device
            // zone is.
            this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return this.dateFormat.parse(jsonElement.getAsString());
        } catch (ParseException ignored) {
            // Unparseable dates come back as null.
            return date;
        }
    }
}
