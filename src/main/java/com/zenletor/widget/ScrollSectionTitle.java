package com.zenletor.widget;

import android.content.Context;
import android.util.AttributeSet;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

/**
 * The letter bubble of the country list's fast scroller: shows the first letter of the countries
 * scrolled to.
 */
public class ScrollSectionTitle extends SectionTitleIndicator<String> {

    public ScrollSectionTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSection(String section) {
        setTitleText(section);
    }
}
