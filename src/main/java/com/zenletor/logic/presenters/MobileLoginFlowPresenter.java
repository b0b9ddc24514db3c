/*
 * Runs a login flow that moves between screens in response to MobileLoginFlowEvent objects. Events
 * come from the shared EventBus once onActivityCreated subscribes, or from saved state on the
 * first attachView after creation. Each event goes through navigate, which picks a view action by
 * the event's LoginView and then records the event with pushEvent. currentEvent is the screen now
 * shown, flowBackStack holds screens left behind when moving forward, and onScreenStart pops the
 * top one back. lastEvent feeds the previousView of the next event, and onActivityDestroyed drops
 * the bus subscription and the stack.
 */
package com.zenletor.logic.presenters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.zenletor.core.ui.dialog.ScreenPresenter;
import com.zenletor.core.ui.dialog.ScreenView;
import com.zenletor.entity.subscriptions.UserSubscription;
import com.zenletor.logic.connectivity.UserSubscriptionCache;
import com.zenletor.logic.event.EventBus;
import com.zenletor.logic.event.EventBus.BaseEvent;
import com.zenletor.logic.event.MobileLoginFlowEvent;
import com.zenletor.logic.event.MobileLoginFlowEvent.LoginFlowType;
import com.zenletor.logic.event.MobileLoginFlowEvent.LoginView;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Stack;

import kotlin.Pair;

public final class MobileLoginFlowPresenter extends BasePresenter<ScreenView>
        implements ScreenPresenter {
    public static final Companion Companion = new Companion();
    private final Scheduler uiScheduler;
    private final Scheduler ioScheduler;
    private final UserSubscriptionCache subscriptionInfoProvider;
    /**
     * Earlier screens, pushed only when a new event arrives with save true while a current event
     * exists.
     */
    private final Stack<MobileLoginFlowEvent> flowBackStack;
    /**
     * Last event recorded by pushEvent; unlike currentEvent it survives clearFlow, so previousView
     * stays set across a clear.
     */
    private MobileLoginFlowEvent lastEvent;
    private MobileLoginFlowEvent currentEvent;
    /**
     * True from construction and after each onActivityCreated; the next attachView consumes it to
     * show the initial or restored screen once.
     */
    private boolean pendingInitialEvent;
    private Disposable disposable;

    public MobileLoginFlowPresenter(Scheduler uiScheduler, Scheduler ioScheduler,
            UserSubscriptionCache subscriptionInfoProvider) {

        this.uiScheduler = uiScheduler;
        this.ioScheduler = ioScheduler;
        this.subscriptionInfoProvider = subscriptionInfoProvider;
        this.flowBackStack = new Stack<>();
        this.pendingInitialEvent = true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        pendingInitialEvent = true;
        subscribeEvents();
    }

    @Override
    public void attachView(ScreenView adapter, Bundle savedInstanceState) {
        super.attachView(adapter, savedInstanceState);
        if (pendingInitialEvent) {
            pendingInitialEvent = false;
            // Restores the event saved in the state bundle; when the converter gives null, a
            // default event starts the flow.
            MobileLoginFlowEvent loginFlowEvent =
                    MobileLoginFlowEvent.converter.fromBundle(savedInstanceState);
            if (loginFlowEvent == null) {
                loginFlowEvent = new MobileLoginFlowEvent();
                navigate(loginFlowEvent);
            } else {
                navigate(loginFlowEvent);
            }
        }
    }

    @Override
    public boolean canProceed() {
        return !flowBackStack.isEmpty();
    }

    @Override
    public void onScreenStart() {
        if (canProceed()) {
            // Clearing currentEvent first stops pushEvent from stacking the screen being left, so
            // each call moves one step back and the stack shrinks by one.
            currentEvent = null;
            navigate(flowBackStack.pop());
        }
    }

    /**
     * With forward true the current event is stacked before being replaced; with forward false it
     * is simply overwritten. currentEvent and lastEvent end up pointing at the same object
     * returned by copy$default.
     */
    private void pushEvent(MobileLoginFlowEvent event, boolean forward) {
        if (currentEvent != null && forward) {
            flowBackStack.push(currentEvent);
        }
        currentEvent = MobileLoginFlowEvent.copy$default(event,
                null,
                null,
                null,
                null,
                15,
                null);
        lastEvent = currentEvent;
    }

    private void clearFlow() {
        flowBackStack.clear();
        currentEvent = null;
    }

    public static void dispatchEvent(MobileLoginFlowPresenter that,
            MobileLoginFlowEvent event) {
        that.navigate(event);
    }

    private void subscribeEvents() {
        // Bus work is subscribed on the io scheduler and delivered on the ui scheduler, so
        // navigate and the view calls run on the ui side; stream errors go to EventErrorLogger.
        disposable = EventBus.instance.observe()
                .subscribeOn(ioScheduler)
                .observeOn(uiScheduler)
                .subscribe(new Consumer<BaseEvent>() {
                    @Override
                    public void accept(BaseEvent baseEvent) throws Exception {
                        // Only events of type 33 that are MobileLoginFlowEvent instances are acted
                        // on; all others are ignored.
                        if (baseEvent != null
                                && baseEvent.getType() == 33
                                && baseEvent instanceof MobileLoginFlowEvent) {
                            MobileLoginFlowPresenter.dispatchEvent(
                                    MobileLoginFlowPresenter.this,
                                    (MobileLoginFlowEvent) baseEvent
                            );
                        }
                    }
                }, EventErrorLogger.INSTANCE);
    }

    private void navigate(MobileLoginFlowEvent loginFlowEvent) {
        // With no view attached the event is dropped and not recorded, so nothing reaches the
        // stack.
        if (adapter != null) {
            // previousView is set before the bundle is built so the bundle carries it.
            loginFlowEvent.setPreviousView(lastEvent != null ? lastEvent.getView()
                    : LoginView.NONE);
            final Bundle bundle = MobileLoginFlowEvent.converter.toBundle(loginFlowEvent);
            // Cleared for PIN_RESET_VIEW and for PIN_ENTRY_VIEW after DEVICE_LOGOUT, so those
            // screens replace the current one instead of stacking it.
            boolean save = true;
            if (adapter!=null) {
                adapter.setOfflineVisible(true);
            }
            // A LoginView with no case here updates no screen but is still recorded by pushEvent.
            switch (loginFlowEvent.getView()) {

                case DEVICE_LOGOUT:
                    if (adapter != null) {
                        adapter.setOfflineVisible(false);
                        adapter.showSummary(bundle);
                    }
                    break;
                case CLEAR_TOP:
                    if (adapter != null) {
                        adapter.hideOfflineView();
                    }
                    break;
                case RESULTS_VIEW:
                    // Reads the Intent under the same key that Companion.fromIntent writes;
                    // anything else stored there is treated as absent and the offline view is
                    // hidden.
                    final Parcelable result = loginFlowEvent.getBundle()
                            .getParcelable("start_view_handler_result");
                    final Intent intent = result instanceof Intent ? (Intent) result : null;
                    if (intent != null) {
                        if (adapter != null) {
                            adapter.startIntent(intent);
                        }
                    } else {
                        if (adapter != null) {
                            adapter.hideOfflineView();
                        }
                    }
                    break;
                case HOME_VIEW:
                    // The screen is chosen asynchronously in checkSubscription, while the event is
                    // recorded at once below.
                    checkSubscription(bundle);
                    break;
                case PHONE_ENTRY_VIEW:
                    if (adapter != null) {
                        adapter.applyState(bundle);
                    }
                    break;
                case PHONE_ENTRY_VIEW_CLEAR_TOP:
                    // Clears before pushEvent runs, so with currentEvent null this event becomes
                    // the current screen and the stack starts empty.
                    clearFlow();
                    if (adapter != null) {
                        adapter.applyState(bundle);
                    }
                    break;
                case PIN_ENTRY_VIEW:
                    if (loginFlowEvent.getPreviousView() == LoginView.DEVICE_LOGOUT) {
                        // Coming from DEVICE_LOGOUT, a nested bundle built from the pin
                        // requirement and the device names is added to the event, and the event is
                        // converted again because the earlier bundle lacks it.
                        final Pair<String, Bundle> keyValue =
                                PinEntryPresenter.Companion.keyValue(PinEntryPresenter.Companion.isPinRequired(loginFlowEvent.getBundle()),
                                        DeviceLogoutPresenter.COMPANION.extractDeviceNames(loginFlowEvent.getBundle()));
                        loginFlowEvent.getBundle().putBundle(keyValue.getFirst(), keyValue.getSecond());
                        if (adapter != null) {
                            adapter.showDetail(MobileLoginFlowEvent.converter.toBundle(loginFlowEvent));
                        }
                        save = false;
                    } else {
                        if (adapter != null) {
                            adapter.showDetail(bundle);
                        }
                    }
                    break;
                case PIN_RESET_VIEW:
                    if (adapter != null) {
                        adapter.showDetail(bundle);
                    }
                    save = false;
                    break;
                case PIN_CREATION_VERIFY_VIEW:
                case PIN_CREATION_VIEW:
                    if (adapter != null) {
                        adapter.saveState(bundle);
                    }
                    break;
            }
            pushEvent(loginFlowEvent, save);
        }
    }

    /**
     * Basic subscriptions get the offline view and all others the header with the event bundle;
     * errors go to SubscriptionErrorLogger.
     */
    private void checkSubscription(final Bundle eventBundle) {
        subscriptionInfoProvider.getSubscription()
          .subscribeOn(ioScheduler)
          .observeOn(uiScheduler)
          .subscribe(new Consumer<UserSubscription>() {
              @Override
              public void accept(UserSubscription userSubscription) throws Exception {
                  if (userSubscription.isBasic) {
                      if (adapter != null) {
                          adapter.showOfflineView();
                      }
                  } else {
                      if (adapter != null) {
                          adapter.showHeader(eventBundle);
                      }
                  }
              }
          }, SubscriptionErrorLogger.INSTANCE);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        // Disposes the bus subscription if still live and clears the flow; the next
        // onActivityCreated subscribes anew.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
        clearFlow();
    }

    public static Bundle fromIntent(Intent intent) {
        return Companion.fromIntent(intent);
    }

    public static final class Companion {

        private Companion() {}

        public final Bundle toBundle(MobileLoginFlowEvent mobileLoginFlowEvent) {
            return MobileLoginFlowEvent.converter.toBundle(mobileLoginFlowEvent);
        }

        /**
         * Builds a PIN_RESET_REQUEST event at PIN_CREATION_VIEW and, when an intent is given,
         * stores it under the key the RESULTS_VIEW case reads; a null intent yields the event
         * without it.
         */
        public final Bundle fromIntent(Intent intent) {
            MobileLoginFlowEvent mobileLoginFlowEvent = new MobileLoginFlowEvent(
                    LoginFlowType.PIN_RESET_REQUEST,
                    LoginView.PIN_CREATION_VIEW,
                    null,
                    null,
                    12,
                    null
            );
            if (intent != null)
                mobileLoginFlowEvent.getBundle().putParcelable("start_view_handler_result", intent);

            return toBundle(mobileLoginFlowEvent);
        }
    }
}
