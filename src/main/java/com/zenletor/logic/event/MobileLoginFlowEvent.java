/*
 * Tells listeners which login-flow screen the user is on, through EventBus with type code 33, and
 * can be passed in Parcels or Bundles. Each event holds a flow type, a current view, a Bundle and
 * a previous view. The mask constructor and the mask helpers fill missing arguments either from
 * fixed defaults or from an existing event. publish builds a new event from its arguments,
 * attaches data and posts that new event, not this one. BundleConverter stores an event under one
 * fixed key so it can travel in a Bundle and be read back.
 */
package com.zenletor.logic.event;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * EVENT | Mobile Login Flow Event
 * - allows app to be aware of what view on mobile login flow user is in
 */
@SuppressLint("ParcelCreator")
public final class MobileLoginFlowEvent extends EventBus.BaseEvent implements Parcelable {

    /**
     * A shared converter that holds no state; its no-argument constructor is private.
     */
    public static final BundleConverter converter = new BundleConverter(null);
    public static final Parcelable.Creator CREATOR = new Creator();

    public enum LoginFlowType {
        NEW_PIN, EXISTING_PIN, PIN_RESET_REQUEST
    }

    public enum LoginView {
        PIN_CREATION_VIEW, PIN_CREATION_VERIFY_VIEW,
        PIN_ENTRY_VIEW, PIN_RESET_VIEW, PHONE_ENTRY_VIEW, PHONE_ENTRY_VIEW_CLEAR_TOP, HOME_VIEW, CLEAR_TOP, RESULTS_VIEW, DEVICE_LOGOUT, NONE
    }

    /**
     * type, view and previousView are non-null after every constructor, which writeToParcel relies
     * on when it calls name().
     */
    private final LoginFlowType type;
    private final LoginView view;
    /**
     * Every constructor requires this to be non-null.
     */
    private Bundle bundle;

    /**
     * The only field with a setter. It is part of equals and hashCode, so setPreviousView changes
     * the event's hash.
     */
    private LoginView previousView;

    // Applies the defaults for the arguments whose bit is set in mask
    public MobileLoginFlowEvent(LoginFlowType type, LoginView view, Bundle bundle, LoginView previousView, int mask,
            DefaultConstructorMarker marker) {
        // Each set bit swaps one argument for a default: bit 1 gives NEW_PIN, bit 2
        // PHONE_ENTRY_VIEW, bit 4 a new empty Bundle and bit 8 NONE. With mask 6, the passed type
        // and previousView are kept while view and bundle are replaced.
        this((mask & 1) != 0 ? LoginFlowType.NEW_PIN : type, (mask & 2) != 0 ? LoginView.PHONE_ENTRY_VIEW : view,
                (mask & 4) != 0 ? new Bundle() : bundle, (mask & 8) != 0 ? LoginView.NONE : previousView);
    }

    public MobileLoginFlowEvent(LoginFlowType type, LoginView view, Bundle bundle, LoginView previousView) {
        super(33, null, 2, null);
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(bundle, "bundle");
        Intrinsics.checkParameterIsNotNull(previousView, "previousView");
        this.type = type;
        this.view = view;
        this.bundle = bundle;
        this.previousView = previousView;
    }

    public final LoginFlowType getLoginFlowType() {
        return this.type;
    }

    public final LoginView getView() {
        return this.view;
    }

    public final Bundle getBundle() {
        return this.bundle;
    }

    public final void setPreviousView(LoginView loginView) {
        // Null is rejected here as well, keeping previousView non-null for name() in
        // writeToParcel.
        Intrinsics.checkParameterIsNotNull(loginView, "<set-?>");
        this.previousView = loginView;
    }

    public final LoginView getPreviousView() {
        return this.previousView;
    }

    // Takes the event's own values for the arguments whose bit is set in mask
    public static void publish$default(MobileLoginFlowEvent event, LoginFlowType type, LoginView view, Object data, Bundle bundle,
            LoginView previousView, int mask, Object marker) {
        // Each set bit takes that value from event instead of the argument: 1 is type, 2 view, 4
        // data, 8 bundle and 0x10 previousView. For example, mask 0x1D keeps only the passed view,
        // so it republishes the event's values on a new screen.
        event.publish((mask & 1) != 0 ? event.type : type, (mask & 2) != 0 ? event.view : view,
                (mask & 4) != 0 ? event.getData() : data, (mask & 8) != 0 ? event.bundle : bundle,
                (mask & 0x10) != 0 ? event.previousView : previousView);
    }

    public final void publish(LoginFlowType type, LoginView view, Object data, Bundle bundle, LoginView previousView) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(bundle, "bundle");
        Intrinsics.checkParameterIsNotNull(previousView, "previousView");
        // A new event is posted and this instance stays unchanged, so one event can serve as the
        // template for several publishes.
        MobileLoginFlowEvent mobileLoginFlowEvent = new MobileLoginFlowEvent(type, view, bundle, previousView);
        // data is not part of equals, hashCode or the Parcel form, so it does not survive
        // parceling.
        mobileLoginFlowEvent.setData(data);
        EventBus.instance.post(mobileLoginFlowEvent);
    }

    public MobileLoginFlowEvent() {
        // Mask 15 sets all four bits, which gives NEW_PIN, PHONE_ENTRY_VIEW, an empty Bundle and
        // NONE.
        this(null, null, null, null, 15, null);
    }

    // Takes the event's own values for the arguments whose bit is set in mask
    public static MobileLoginFlowEvent copy$default(MobileLoginFlowEvent event, LoginFlowType type, LoginView view, Bundle bundle,
            LoginView previousView, int mask, Object marker) {
        // Uses the same bit layout as the mask constructor, but missing values come from event
        // rather than fixed defaults. The copy does not carry over data.
        return event.copy((mask & 1) != 0 ? event.type : type, (mask & 2) != 0 ? event.view : view,
                (mask & 4) != 0 ? event.bundle : bundle, (mask & 8) != 0 ? event.previousView : previousView);
    }

    public final MobileLoginFlowEvent copy(LoginFlowType type, LoginView view, Bundle bundle, LoginView previousView) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(bundle, "bundle");
        Intrinsics.checkParameterIsNotNull(previousView, "previousView");
        // The Bundle reference is passed on as it is, so the copy and the original share the same
        // Bundle.
        return new MobileLoginFlowEvent(type, view, bundle, previousView);
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MobileLoginFlowEvent) {
                MobileLoginFlowEvent event = (MobileLoginFlowEvent) obj;
                if (Intrinsics.areEqual(this.type, event.type) && Intrinsics.areEqual(this.view, event.view)
                        && Intrinsics.areEqual(this.bundle, event.bundle)
                        && Intrinsics.areEqual(this.previousView, event.previousView)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Combines the four fields with a factor of 31, in the same order that equals compares them.
     */
    public int hashCode() {
        LoginFlowType type = this.type;
        int result = (type != null ? type.hashCode() : 0) * 31;
        LoginView view = this.view;
        result = (result + (view != null ? view.hashCode() : 0)) * 31;
        Bundle bundle = this.bundle;
        result = (result + (bundle != null ? bundle.hashCode() : 0)) * 31;
        LoginView previousView = this.previousView;
        return result + (previousView != null ? previousView.hashCode() : 0);
    }

    public String toString() {
        return "MobileLoginFlowEvent(type=" + this.type + ", view=" + this.view + ", bundle=" + this.bundle
                + ", previousView=" + this.previousView + ")";
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The write order type, view, bundle, previousView must match the reads in
        // createFromParcel.
        parcel.writeString(this.type.name());
        parcel.writeString(this.view.name());
        parcel.writeBundle(this.bundle);
        parcel.writeString(this.previousView.name());
    }

    public static final class Creator implements Parcelable.Creator {
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            // Each enum is restored from its name with Enum.valueOf, which throws if the string
            // names no constant. Java's left-to-right argument evaluation keeps the reads in the
            // order they were written.
            return new MobileLoginFlowEvent(Enum.valueOf(LoginFlowType.class, parcel.readString()), Enum.valueOf(LoginView.class, parcel.readString()), parcel.readBundle(), Enum.valueOf(LoginView.class, parcel.readString()));
        }

        public final Object[] newArray(int size) {
            return new MobileLoginFlowEvent[size];
        }
    }

    public static final class BundleConverter {

        private BundleConverter() {
        }

        public BundleConverter(DefaultConstructorMarker marker) {
            this();
        }

        public final Bundle toBundle(MobileLoginFlowEvent mobileLoginFlowEvent) {
            Intrinsics.checkParameterIsNotNull(mobileLoginFlowEvent, "mobileLoginFlowEvent");
            Bundle bundle = new Bundle();
            // The event is stored as a Parcelable under the same key that fromBundle reads.
            bundle.putParcelable("mobile_login_flow_event", mobileLoginFlowEvent);
            return bundle;
        }

        public final MobileLoginFlowEvent fromBundle(Bundle bundle) {
            // Returns null for a null bundle. Otherwise it returns the stored event, or null if
            // the key is absent.
            return bundle != null ? (MobileLoginFlowEvent) bundle.getParcelable("mobile_login_flow_event") : null;
        }

    }

}
