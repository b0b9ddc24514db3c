/*
 * Fragment that shows the names of two devices and lets the user either log out of them or reach
 * support. Its buttons ask the presenter to act: logout calls loadDetail and support calls
 * refresh. The presenter answers through the view contract. This fragment turns showEmptyState
 * into a chat request and setLoading into a forced-logout request for whichever listeners the host
 * has set.
 */
package com.zenletor.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenletor.core.contract.DetailContract;
import com.zenletor.di.ScreenInjector;
import com.zenletor.plus.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class DevicesLogoutFragment
        extends BaseFragment<DetailContract.DetailView, DetailContract.DetailPresenter>
        implements DetailContract.DetailView {
    
    public interface ChatListener {
        void onChatClicked();
    }
    
    public interface LogoutListener {
        void onForceLogoutClicked(boolean showProgress);
    }
    
    /**
     * Optional; when a listener is null, the matching presenter callback is dropped.
     */
    private ChatListener chatListener;
    private LogoutListener logoutListener;

    public final void setChatListener(DevicesLogoutFragment.ChatListener chatListener) {
        this.chatListener = chatListener;
    }

    public final void setLogoutListener(DevicesLogoutFragment.LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    private TextView deviceOneTextView;
    private TextView deviceTwoTextView;
    private HashMap cachedViews;

    protected void injectComponent(ScreenInjector injector) {
        Intrinsics.checkParameterIsNotNull(injector, "injector");
        injector.injectDevicesLogoutFragment(this);
    }

    /**
     * Must run before showInfo, which throws if the text views were never bound.
     */
    protected void initView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        
        View view2 = view.findViewById(R.id.device_one_text_view);
        Intrinsics.checkExpressionValueIsNotNull(view2, "view.findViewById(R.id.device_one_text_view)");
        deviceOneTextView = (TextView) view2;
        view2 = view.findViewById(R.id.device_two_text_view);
        Intrinsics.checkExpressionValueIsNotNull(view2, "view.findViewById(R.id.device_two_text_view)");
        deviceTwoTextView = (TextView) view2;
        ((Button) view.findViewById(R.id.logout_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // The logout button only triggers the presenter's loadDetail; the fragment does
                // not log out itself.
                DevicesLogoutFragment.this.requireHandler().loadDetail();
            }
        });
        ((Button) view.findViewById(R.id.support_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // The support button triggers the presenter's refresh.
                DevicesLogoutFragment.this.requireHandler().refresh();
            }
        });
        
    }

    /**
     * Device one goes to the first text view and device two to the second; a null name throws
     * before any text changes.
     */
    public void showInfo(String deviceOne, String deviceTwo) {
        Intrinsics.checkParameterIsNotNull(deviceOne, "deviceOne");
        Intrinsics.checkParameterIsNotNull(deviceTwo, "deviceTwo");
        TextView deviceOneTextView = this.deviceOneTextView;
        if ((TextView)deviceOneTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deviceOneTextView");
        }

        deviceOneTextView.setText((CharSequence)deviceOne);
        deviceOneTextView = this.deviceTwoTextView;
        if ((TextView)deviceOneTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("deviceTwoTextView");
        }

        deviceOneTextView.setText((CharSequence)deviceTwo);
    }

    /**
     * An empty state from the presenter is forwarded to the chat listener as a chat click.
     */
    public void showEmptyState() {
        ChatListener listener = this.chatListener;
        if (listener != null) {
            listener.onChatClicked();
        }

    }

    /**
     * The loading flag is passed on as the showProgress argument of a forced-logout request.
     */
    public void setLoading(boolean loading) {
        LogoutListener listener = this.logoutListener;
        if (listener != null) {
            listener.onForceLogoutClicked(loading);
        }

    }

    public int getLayoutId() {
        return R.layout.fragment_devices_logout;
    }

    public void clearViewCache() {
        HashMap cachedViews = this.cachedViews;
        if (cachedViews != null) {
            cachedViews.clear();
        }

    }

    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

}
