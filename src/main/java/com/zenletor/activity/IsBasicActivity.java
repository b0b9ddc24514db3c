/*
 * Screen with two buttons that both call getHandler().setMuted: false for the okay button and true
 * for the chat button. Two view callbacks go elsewhere. hideControls opens an in-app chat window
 * and publishes a LiveChatEvent, and showLoading starts IntroActivity and closes this screen.
 */
package com.zenletor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenletor.core.contract.PlaybackContract;
import com.zenletor.di.ScreenInjector;
import com.zenletor.logic.event.LiveChatEvent;
import com.zenletor.plus.R;
import com.zenletor.util.HelpCallUtils;
import com.livechatinc.inappchat.ChatWindowActivity;

public final class IsBasicActivity extends BaseActivity<PlaybackContract.PlaybackView, PlaybackContract.PlaybackPresenter>
        implements PlaybackContract.PlaybackView {

    public HelpCallUtils helpCallUtils;

    private Button okayButton;
    private Button liveChatButton;

    @Override
    protected void inject(ScreenInjector component, Bundle savedInstanceState) {
        setContentView(R.layout.activity_is_basic);
        component.injectIsBasic(this);
        okayButton = (Button) findViewById(R.id.is_basic_okay);
        okayButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                getHandler().setMuted(false);
            }

        });
        this.liveChatButton = (Button) findViewById(R.id.is_basic_chat);
        liveChatButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                getHandler().setMuted(true);
            }
        });
    }

    @Override
    public void hideControls() {
        Intent liveChatIntent = new Intent(this, ChatWindowActivity.class);
        liveChatIntent.putExtra("KEY_GROUP_ID", "1");
        liveChatIntent.putExtra("KEY_LICENCE_NUMBER", "YOUR_LICENCE_NUMBER");
        // The visitor name extra is added only when the user is logged in and the name is non-null
        // and non-empty; otherwise the chat opens without a name.
        if (helpCallUtils.isLoggedIn()) {
            if (helpCallUtils.getUserName() != null) {
                String userName = helpCallUtils.getUserName();
                if (userName.length() != 0) {
                    liveChatIntent.putExtra("KEY_VISITOR_NAME", helpCallUtils.getUserName());
                }
            }
        }


        startActivity(liveChatIntent);
        (new LiveChatEvent(true)).publish();
    }

    @Override
    public void showLoading() {
        Intent intent = new Intent(this, IntroActivity.class);
        // The launch flags are passed as one combined int; finish() then closes this screen
        // regardless of how those flags treat the existing task.
        intent.addFlags(268468224);
        startActivity(intent);
        finish();
    }


}
