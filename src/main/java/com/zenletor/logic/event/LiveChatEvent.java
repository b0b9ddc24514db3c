/*
 * Signals on EventBus, with type code 22, whether an agent live chat was started, carried as one
 * boolean. publish posts the instance itself. That boolean is the whole basis of equality, hashing
 * and the single-int Parcel form.
 */
package com.zenletor.logic.event;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("ParcelCreator")
public final class LiveChatEvent extends EventBus.BaseEvent implements Parcelable {

    public static final Parcelable.Creator CREATOR = new Creator();

    private final boolean startedAgentLiveChat;

    public final boolean isStartedAgentLiveChat() {
        return this.startedAgentLiveChat;
    }

    public LiveChatEvent(boolean startedAgentLiveChat) {
        // Mask 2 leaves the inherited data null.
        super(22, null, 2, null);
        this.startedAgentLiveChat = startedAgentLiveChat;
    }

    public final void publish() {
        EventBus.instance.post(this);
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LiveChatEvent) {
                if (this.startedAgentLiveChat == ((LiveChatEvent) obj).startedAgentLiveChat) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // True hashes to 1 and false to 0, which matches equals comparing only the flag.
        return this.startedAgentLiveChat ? 1 : 0;
    }

    public String toString() {
        return "LiveChatEvent(startedAgentLiveChat=" + this.startedAgentLiveChat + ")";
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // Stored as 1 for true and 0 for false. Creator maps any nonzero value back to true.
        parcel.writeInt(this.startedAgentLiveChat ? 1 : 0);
    }

    public static final class Creator implements Parcelable.Creator {
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            return new LiveChatEvent(parcel.readInt() != 0);
        }

        public final Object[] newArray(int size) {
            return new LiveChatEvent[size];
        }
    }
}
