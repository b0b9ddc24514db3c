package com.zenletor.logic.event;

/**
 * Event of type 40 that carries no fields and only signals that the content lists changed.
 */
public final class ContentListsUpdatedEvent extends EventBus.BaseEvent {

    public ContentListsUpdatedEvent() {
        super(40, null, 2, null);
    }

    public final void publish() {
        EventBus.instance.post(this);
    }
}
