// Stand-in for LiveChat in-app chat (com.livechatinc.inappchat:chat-window 2.0.3): ChatWindowActivity. Reads
// the chat settings from its intent and keeps them; there is no chat server, so the window it shows is empty.
package com.livechatinc.inappchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ChatWindowActivity extends Activity {

    public static final String KEY_LICENCE_NUMBER = "KEY_LICENCE_NUMBER";
    public static final String KEY_GROUP_ID = "KEY_GROUP_ID";
    public static final String KEY_VISITOR_NAME = "KEY_VISITOR_NAME";
    public static final String KEY_VISITOR_EMAIL = "KEY_VISITOR_EMAIL";

    private String licenceNumber;
    private String groupId;
    private String visitorName;
    private String visitorEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            licenceNumber = intent.getStringExtra(KEY_LICENCE_NUMBER);
            groupId = intent.getStringExtra(KEY_GROUP_ID);
            visitorName = intent.getStringExtra(KEY_VISITOR_NAME);
            visitorEmail = intent.getStringExtra(KEY_VISITOR_EMAIL);
        }
        setContentView(new FrameLayout(this));
    }

    public String getVisitorName() {
        return visitorName;
    }

    public String getVisitorEmail() {
        return visitorEmail;
    }
}
