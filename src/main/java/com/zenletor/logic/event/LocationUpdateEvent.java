/*
 * Wraps a non-null Location in an EventBus event with type code 36. It has no publish method and
 * no Parcel support, so a caller posts it with EventBus.instance.post. Equality and hashing depend
 * only on the Location.
 */
package com.zenletor.logic.event;

import kotlin.jvm.internal.Intrinsics;

import com.zenletor.entity.Location;

/**
 * Location Update Event
 */
public final class LocationUpdateEvent extends EventBus.BaseEvent {

    private final Location location;

    public LocationUpdateEvent(Location location) {
        super(36, null, 2, null);
        // Rejecting null here means equals and hashCode always have a location to work with.
        Intrinsics.checkParameterIsNotNull(location, "location");
        this.location = location;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LocationUpdateEvent) {
                if (Intrinsics.areEqual(this.location, ((LocationUpdateEvent) obj).location)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        Location location = this.location;
        return location != null ? location.hashCode() : 0;
    }

    public String toString() {
        return "LocationUpdateEvent(location=" + this.location + ")";
    }
}
