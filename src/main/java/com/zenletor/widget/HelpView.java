package com.zenletor.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.livechatinc.inappchat.ChatWindowActivity;
import com.zenletor.logic.event.LiveChatEvent;
import com.zenletor.plus.R;
import com.zenletor.util.HelpCallUtils;

/**
 * The help button laid over every screen (activity_base_layout) and the menu it opens: call the
 * helpline or open a live chat. The button slides away while the content scrolls down and comes
 * back when it scrolls up; while the menu is open a tap outside it closes it.
 */
public class HelpView extends FrameLayout {

    public interface ToggleListener {
        void onMenuToggled(boolean opened);
    }

    private final View helpButton;
    private final View helpMenu;
    private HelpCallUtils helpCallUtils;
    private ToggleListener toggleListener;
    private boolean opened;
    private boolean animateFabIcon = true;
    private boolean buttonShown = true;
    /**
     * Set when a scroll hid the button, so that only a scroll back brings it again: a button hidden
     * by the screen stays hidden while the content scrolls.
     */
    private boolean hiddenByScroll;

    private final RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            onScroll(dy);
        }
    };

    public HelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_help_view, this, true);
        helpButton = findViewById(R.id.help_button);
        helpMenu = findViewById(R.id.help_menu);
        helpButton.setOnClickListener(v -> {
            if (opened) {
                startHelpMenuCloseAnimation();
            } else {
                startHelpMenuOpenAnimation();
            }
        });
        findViewById(R.id.help_call_button).setOnClickListener(v -> {
            startHelpMenuCloseAnimation();
            helpCallUtils.callHelpline();
        });
        findViewById(R.id.help_live_chat_button).setOnClickListener(this::onLiveChatClicked);
        setOnClickListener(v -> startHelpMenuCloseAnimation());
        // Touches reach the screen below while the menu is closed.
        setClickable(false);
    }

    public void setHelpCallUtils(HelpCallUtils helpCallUtils) {
        this.helpCallUtils = helpCallUtils;
    }

    public void setToggleListener(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    /**
     * Whether the button's icon turns while the menu opens and closes.
     */
    public void setAnimateFabIcon(boolean animateFabIcon) {
        this.animateFabIcon = animateFabIcon;
    }

    public boolean isOpened() {
        return opened;
    }

    public void showHelpButton() {
        buttonShown = true;
        hiddenByScroll = false;
        helpButton.setVisibility(VISIBLE);
        helpButton.animate().translationY(0f).alpha(1f).start();
    }

    public void hideHelpButton() {
        hideHelpButton(true);
    }

    public void hideHelpButton(boolean animate) {
        buttonShown = false;
        hiddenByScroll = false;
        if (animate) {
            helpButton.animate().translationY(helpButton.getHeight()).alpha(0f)
                    .withEndAction(() -> {
                        if (!buttonShown) {
                            helpButton.setVisibility(GONE);
                        }
                    }).start();
        } else {
            helpButton.setVisibility(GONE);
        }
    }

    public void startHelpMenuOpenAnimation() {
        if (opened) {
            return;
        }
        opened = true;
        setClickable(true);
        helpMenu.setVisibility(VISIBLE);
        helpMenu.setAlpha(0f);
        helpMenu.animate().alpha(1f).start();
        if (animateFabIcon) {
            helpButton.animate().rotation(45f).start();
        }
        if (toggleListener != null) {
            toggleListener.onMenuToggled(true);
        }
    }

    public void startHelpMenuCloseAnimation() {
        if (!opened) {
            return;
        }
        opened = false;
        setClickable(false);
        helpMenu.animate().alpha(0f).withEndAction(() -> {
            if (!opened) {
                helpMenu.setVisibility(GONE);
            }
        }).start();
        if (animateFabIcon) {
            helpButton.animate().rotation(0f).start();
        }
        if (toggleListener != null) {
            toggleListener.onMenuToggled(false);
        }
    }

    /**
     * Opens the live chat, named after the signed-in user when there is one, and tells the app that
     * a chat with an agent started.
     */
    public void onLiveChatClicked(View view) {
        startHelpMenuCloseAnimation();
        Intent liveChatIntent = new Intent(getContext(), ChatWindowActivity.class);
        liveChatIntent.putExtra("KEY_GROUP_ID", "1");
        liveChatIntent.putExtra("KEY_LICENCE_NUMBER", "YOUR_LICENCE_NUMBER");
        if (helpCallUtils != null && helpCallUtils.isLoggedIn()) {
            String userName = helpCallUtils.getUserName();
            if (userName != null && userName.length() != 0) {
                liveChatIntent.putExtra("KEY_VISITOR_NAME", userName);
            }
        }
        getContext().startActivity(liveChatIntent);
        new LiveChatEvent(true).publish();
    }

    /**
     * dy is how far the content scrolled since the last call: down (positive) hides the button, up
     * brings it back.
     */
    public void onScroll(int dy) {
        if (opened) {
            return;
        }
        if (dy > 0 && buttonShown) {
            hideHelpButton();
            hiddenByScroll = true;
        } else if (dy < 0 && hiddenByScroll) {
            showHelpButton();
        }
    }

    public RecyclerView.OnScrollListener getRecyclerScrollListener() {
        return recyclerScrollListener;
    }
}
