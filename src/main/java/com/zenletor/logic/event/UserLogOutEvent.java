package com.zenletor.logic.event;

/**
 * Event of type 38: the server refused the session (HTTP 401), so the user has to sign in again.
 */
public final class UserLogOutEvent extends EventBus.BaseEvent {

    private final Throwable error;

    public UserLogOutEvent(Throwable error) {
        super(38, null, 2, null);
        this.error = error;
    }

    public final Throwable getError() {
        return this.error;
    }

    public final void post() {
        EventBus.instance.post(this);
    }
}
