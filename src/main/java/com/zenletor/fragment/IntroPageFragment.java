package com.zenletor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenletor.plus.R;

/**
 * One page of the intro pager (IntroActivity): a title over a message, both handed in as text.
 */
public class IntroPageFragment extends Fragment {

    private static final String MESSAGE_KEY = "intro_page_message";
    private static final String TITLE_KEY = "intro_page_title";

    public static IntroPageFragment newInstance(String message, String title) {
        Bundle arguments = new Bundle();
        arguments.putString(MESSAGE_KEY, message);
        arguments.putString(TITLE_KEY, title);
        IntroPageFragment fragment = new IntroPageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_page, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            ((TextView) view.findViewById(R.id.intro_page_title_text_view)).setText(arguments.getString(TITLE_KEY));
            ((TextView) view.findViewById(R.id.intro_page_message_text_view)).setText(arguments.getString(MESSAGE_KEY));
        }
        return view;
    }
}
