/*
 * Provides one process-wide publish/subscribe channel. post pushes any BaseEvent into a static
 * RxJava PublishSubject, and observe hands out that same subject as an Observable. A
 * PublishSubject keeps no history, so subscribers receive only the events posted after they
 * subscribe.
 */
package com.zenletor.logic.event;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EventBus {

    /**
     * Static, so every caller of instance shares the same subject.
     */
    private static final PublishSubject<BaseEvent> subject = PublishSubject.create();
    public static final EventBus instance = new EventBus();

    private EventBus() {
    }

    public final Observable<BaseEvent> observe() {
        return subject;
    }

    public final void post(BaseEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        subject.onNext(event);
    }

    public static class BaseEvent {

        /**
         * Integer tag each subclass passes to mark its kind of event.
         */
        private final int type;
        private Object data;

        public final int getType() {
            return this.type;
        }

        public final void setData(Object data) {
            this.data = data;
        }

        public final Object getData() {
            return this.data;
        }

        public BaseEvent(int type, Object data) {
            this.type = type;
            this.data = data;
        }

        // Applies the default data when bit 2 of mask is set
        public BaseEvent(int type, Object data, int mask, DefaultConstructorMarker marker) {
            // Bit 2 replaces data with null. Each event subclass here calls this with mask 2, so
            // it starts with no data.
            this(type, (mask & 2) != 0 ? null : data);
        }
    }

}
