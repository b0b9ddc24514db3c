package com.zenletor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenletor.plus.R;

/**
 * An episode's title and what can be done with it on the series screen: open the download
 * options, stream it (when streaming is offered) or show its details.
 */
public class SeriesOptionsView extends LinearLayout {

    public interface SeriesOptionsListener {
        void onOptionsRequested();

        void onStreamRequested();

        void onInfoToggled();
    }

    private final TextView titleTextView;
    private final View streamButton;
    private SeriesOptionsListener delegate;

    public SeriesOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_series_options, this, true);
        titleTextView = findViewById(R.id.series_options_title);
        streamButton = findViewById(R.id.series_options_stream);
        streamButton.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onStreamRequested();
            }
        });
        findViewById(R.id.series_options_download).setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onOptionsRequested();
            }
        });
        findViewById(R.id.series_options_info).setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onInfoToggled();
            }
        });
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void showStreamingOption() {
        streamButton.setVisibility(VISIBLE);
    }

    public void hideStreamingOption() {
        streamButton.setVisibility(GONE);
    }

    public void setDelegate(SeriesOptionsListener delegate) {
        this.delegate = delegate;
    }
}
