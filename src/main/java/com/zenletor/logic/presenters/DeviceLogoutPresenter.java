/*
 * Backs the device logout screen: it reads device names and a captured PIN from the arguments,
 * shows up to two names, and on loadDetail either forwards a login flow event to PIN entry or just
 * shows loading. When the arguments carry a MobileLoginFlowEvent, device data comes from that
 * event's bundle and hasPinFlow is set; otherwise it comes from the arguments directly. The nested
 * ExtrasBuilder, reached through COMPANION, packs and unpacks the device-logout bundle under three
 * string keys. refresh records an analytics event and shows the empty state.
 */
package com.zenletor.logic.presenters;

import android.content.Context;
import android.os.Bundle;

import com.zenletor.analytics.AnalyticsTracker;
import com.zenletor.core.contract.DetailContract;
import com.zenletor.core.contract.DetailContract.DetailPresenter;
import com.zenletor.core.contract.DetailContract.DetailView;
import com.zenletor.core.model.DialogData;
import com.zenletor.logic.R;
import com.zenletor.logic.event.MobileLoginFlowEvent;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Presenter for the device logout screen
 */
public final class DeviceLogoutPresenter extends FragmentPresenter<DetailView> implements DetailPresenter {
	private final AnalyticsTracker analytics;
	private final Context context;
	private MobileLoginFlowEvent loginEvent;
	private char[] capturedPin;
	/**
	 * The same object as the view passed to attachView, kept so that loadDetail and refresh can
	 * reach it.
	 */
	private DetailContract.DetailView view;
	/**
	 * True only when the arguments carried a login flow event; loadDetail uses it to decide whether
	 * to continue to PIN entry or just show loading.
	 */
	private boolean hasPinFlow;

	public DeviceLogoutPresenter(AnalyticsTracker analyticsManager, Context context) {
		super();
		this.analytics = analyticsManager;
		this.context = context;
		// Starting with an empty PIN and a default event gives loadDetail values even when the
		// arguments supply neither.
		capturedPin = new char[0];
		loginEvent = new MobileLoginFlowEvent(MobileLoginFlowEvent.LoginFlowType.EXISTING_PIN, MobileLoginFlowEvent.LoginView.DEVICE_LOGOUT, null, null, 12, null);
	}

	@Override
	public void attachView(DetailView fragmentAdapter, Bundle args, Bundle savedInstanceState) {
		super.attachView(fragmentAdapter, args, savedInstanceState);

		analytics.trackScreenView("DeviceLogoutScreen");
		view = fragmentAdapter;
		// Null when the arguments carry no login flow event.
		MobileLoginFlowEvent existingEvent = MobileLoginFlowEvent.converter.fromBundle(args);
		if (existingEvent != null) {
			loginEvent = existingEvent;
			hasPinFlow = true;

			// Device data is read from the event's own bundle, not from the outer arguments.
			showDeviceNames(fragmentAdapter, existingEvent.getBundle());
		} else {
			hasPinFlow = false;
			showDeviceNames(fragmentAdapter, args);
		}
	}

	/**
	 * Example: names ["A", "", "B"] become ["A", unknown, "B"], and the view gets "A" and the
	 * unknown-device text. A single name, no names, or no device-logout bundle at all shows the
	 * unknown-device text twice.
	 */
	private void showDeviceNames(DetailView fragmentAdapter, Bundle args) {
		String unknownDeviceString = context.getString(R.string.unknown_device);
		if (args != null && args.containsKey(EXTRA_DEVICE_LOGOUT)) {
			Bundle bundle = args.getBundle(EXTRA_DEVICE_LOGOUT);
			List<String> deviceNames = bundle != null ? bundle.getStringArrayList(EXTRA_DEVICE_KEY) : null;
			if (deviceNames == null) {
				deviceNames = CollectionsKt.emptyList();
			}
			List<String> initPairs = new ArrayList();
			for (String deviceName : deviceNames) {
				if (deviceName == null || deviceName.length() == 0) {
					deviceName = unknownDeviceString;
				}
				initPairs.add(deviceName);
			}
			// Only the first two names are shown; any further names are ignored.
			if (initPairs.size() > 1) {
				// Grab the first two
				if (fragmentAdapter != null) {
					fragmentAdapter.showInfo(initPairs.get(0), initPairs.get(1));
				}
			} else {
				if (fragmentAdapter != null) {
					fragmentAdapter.showInfo(unknownDeviceString, unknownDeviceString);
				}
			}
			// An absent PIN becomes an empty array, so capturedPin is never null after this point.
			capturedPin = bundle != null ? bundle.getCharArray(EXTRA_DEVICE_CAPTURED_PIN) : null;
			if (capturedPin == null) {
				capturedPin = new char[0];
			}
		} else {
			if (fragmentAdapter != null) {
				fragmentAdapter.showInfo(unknownDeviceString, unknownDeviceString);
			}
		}
	}

	@Override
	public void loadDetail() {
		// Not dismissible, so the user cannot close it while devices are being logged out.
		DialogData dialog = new DialogData(DialogData.Type.PROGRESS);
		dialog.setDismissible(false);
		dialog.setMessageResId(R.string.logging_out_devices_message);
		if (view != null) {
			view.showDialog(dialog);
		}
		if (hasPinFlow) {
			// PIN entry arguments, including the captured PIN, are nested in the event bundle
			// under the key PinEntryPresenter returns. This happens before the event is published
			// toward PIN_ENTRY_VIEW.
			Pair<String, Bundle> extras = PinEntryPresenter.Companion.createArguments(true, capturedPin);
			loginEvent.getBundle().putBundle(extras.getFirst(), extras.getSecond());
			MobileLoginFlowEvent.publish$default(loginEvent, null, MobileLoginFlowEvent.LoginView.PIN_ENTRY_VIEW, null, null, null, 29, null);
		} else {
			if (view != null) {
				view.setLoading(true);
			}
		}
	}

	@Override
	public void refresh() {
		analytics.trackStructuredWithDefaults("user.login.devices_logout", "contact_support");
		if (view != null) {
			view.showEmptyState();
		}
	}

	public static final class ExtrasBuilder {
		private ExtrasBuilder() {
		}

		public ExtrasBuilder(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * The mask bits null out parameters before buildExtras runs: bit 1 clears the list and bit
		 * 2 clears the PIN. With mask 2, 2 & 1 is 0, so the list is kept, and 2 & 2 is 2, so the
		 * PIN becomes null.
		 */
		public static Pair buildExtras$default(ExtrasBuilder extrasBuilder, List list, char[] cArr, int i, Object obj) {
			if ((i & 1) != 0) {
				list = null;
			}
			if ((i & 2) != 0) {
				cArr = null;
			}
			return extrasBuilder.buildExtras(list, cArr);
		}

		/**
		 * A null part is left out of the bundle. The names are copied into a new ArrayList, but
		 * the PIN array is stored as passed.
		 */
		public final Pair<String, Bundle> buildExtras(List<String> deviceNames, char[] capturedPin) {
			Bundle b = new Bundle();
			if (deviceNames != null) {
				b.putStringArrayList(EXTRA_DEVICE_KEY, new ArrayList(deviceNames));
			}
			if (capturedPin != null) {
				b.putCharArray(EXTRA_DEVICE_CAPTURED_PIN, capturedPin);
			}
			return new Pair<>(EXTRA_DEVICE_LOGOUT, b);
		}

		/**
		 * The device names kept by buildExtras, or null when the device-logout bundle is absent.
		 */
		public final List<String> extractDeviceNames(Bundle args) {
			if (args != null && args.containsKey(EXTRA_DEVICE_LOGOUT)) {
				Bundle deviceLogoutArgs = args.getBundle(EXTRA_DEVICE_LOGOUT);
				return deviceLogoutArgs != null ? deviceLogoutArgs.getStringArrayList(EXTRA_DEVICE_KEY) : null;
			}
			return null;
		}

		/**
		 * Obtains the captured pin from the given arguments
		 */
		public final char[] extractPin(Bundle args) {
			// Returns null when there is no device-logout bundle, but an empty array when the
			// bundle exists without a PIN; extractDeviceNames returns null in that second case
			// instead.
			char[] capturedPin = (char[]) null;
			if (args != null && args.containsKey(EXTRA_DEVICE_LOGOUT)) {
				Bundle deviceLogoutArgs = args.getBundle(EXTRA_DEVICE_LOGOUT);
				capturedPin = deviceLogoutArgs != null ? deviceLogoutArgs.getCharArray(EXTRA_DEVICE_CAPTURED_PIN) : null;
				if (capturedPin == null) {
					capturedPin = new char[0];
				}
			}
			return capturedPin;
		}
	}

	private static final String EXTRA_DEVICE_LOGOUT = "device_logout_extra";
	private static final String EXTRA_DEVICE_KEY = "device_key_extra";
	private static final String EXTRA_DEVICE_CAPTURED_PIN = "device_captured_pin";

	/**
	 * The single shared ExtrasBuilder that createArguments and callers use.
	 */
	public static final ExtrasBuilder COMPANION = new ExtrasBuilder(null);

	/**
	 * Mask 2 drops the PIN, so the bundle holds only the device names, or nothing when deviceNames
	 * is null.
	 */
	public static final Pair<String, Bundle> createArguments(List<String> deviceNames) {
		return ExtrasBuilder.buildExtras$default(COMPANION, deviceNames, null, 2, null);
	}
}
