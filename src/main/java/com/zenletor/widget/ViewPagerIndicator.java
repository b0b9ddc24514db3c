/*
 * Draws one circle per pager page in a row, with an active circle that slides between positions as
 * the ViewPager scrolls. Sizes and colours come from styled attributes or setters; size changes
 * request a new layout, while colour changes only redraw. It must be registered as the pager's
 * page change listener, and setNumberOfPages must be called, because the count is 0 outside the
 * layout editor.
 */
package com.zenletor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zenletor.plus.R;

public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private Paint paint;

    /**
     * Defaults used when the attributes are absent; the diameter and divider are in pixels.
     */
    private int indicatorColor = Color.parseColor("#9b9b9b");
    private int activeIndicatorColor = Color.WHITE;
    private int indicatorDiameter = 50;
    private int dividerWidth = 5;
    /**
     * Starts at 0, so no circles are drawn until setNumberOfPages; the layout editor preview uses
     * 3.
     */
    private int numberOfPages = 0;

    /**
     * currentPage is the leftmost visible page and pageOffset its scroll fraction from 0 to 1,
     * both as reported by the ViewPager.
     */
    private int currentPage = 0;
    private float pageOffset= 0;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator, defStyleAttr, 0);

        if (typedArray != null) {
            // Styleable indices follow R.styleable.ViewPagerIndicator: 0 active color, 1
            // divider width, 2 indicator color, 3 diameter.
            indicatorColor = typedArray.getColor(2, indicatorColor);
            activeIndicatorColor = typedArray.getColor(0, activeIndicatorColor);
            indicatorDiameter = typedArray.getDimensionPixelSize(3, indicatorDiameter);
            dividerWidth = typedArray.getDimensionPixelSize(1, dividerWidth);
            typedArray.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        if (isInEditMode()) {
            numberOfPages = 3;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs. With diameter 50, divider 5 and 3 pages the content
        // is 150 + 10 = 160 px wide and 50 px tall, plus padding.
        int width = indicatorDiameter * numberOfPages + dividerWidth * (numberOfPages - 1) + getPaddingLeft() + getPaddingRight();
        int height = indicatorDiameter  + getPaddingTop() + getPaddingBottom();
        super.setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Inactive circles are drawn first, so the active circle paints over the one it covers.
        paint.setColor(indicatorColor);
        // Integer division: a diameter of 51 gives a radius of 25.
        float radius  = indicatorDiameter/2;
        float centerY = getPaddingTop() + radius;
        for (int i= 0; i< numberOfPages; i++) {
            canvas.drawCircle(getIndicatorCenterX(i), centerY, radius, paint);
        }

        paint.setColor(activeIndicatorColor);
        // Slides the active circle by the offset fraction of one circle-plus-divider step. At page
        // 1 with offset 0.5, diameter 50 and divider 5, it sits 27.5 px right of page 1's centre,
        // halfway to page 2.
        float activeIndicatorOffset = (indicatorDiameter + dividerWidth)*pageOffset;
        canvas.drawCircle(getIndicatorCenterX(currentPage) + activeIndicatorOffset, centerY, radius, paint);
    }

    private float getIndicatorCenterX(int index) {
        // Each step is a diameter plus a divider, to which half a diameter and the left padding
        // are added; with 50, 5 and no padding, index 2 is centred at 135.
        return indicatorDiameter*index + indicatorDiameter/2 + dividerWidth*index + getPaddingLeft();
    }

    public int getNumberOfPages() {
        return numberOfPages;
    }

    public void setNumberOfPages(int numberOfPages) {
        this.numberOfPages = numberOfPages;
        requestLayout();
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public int getActiveIndicatorColor() {
        return activeIndicatorColor;
    }

    public void setActiveIndicatorColor(int activeIndicatorColor) {
        this.activeIndicatorColor = activeIndicatorColor;
        invalidate();
    }

    public int getIndicatorDiameter() {
        return indicatorDiameter;
    }

    /**
     * Sets the diameter of indicator circle in pixels
     * @param indicatorDiameter indicator diameter
     */
    public void setIndicatorDiameter(int indicatorDiameter) {
        this.indicatorDiameter = indicatorDiameter;
        requestLayout();
    }

    public int getDividerWidth() {
        return dividerWidth;
    }

    /**
     * Sets the width of divider between indicator circles
     * @param dividerWidth divider width
     */
    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
        requestLayout();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly during a drag, so the active circle moves continuously.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Snaps to the selected page with no offset.
        currentPage = position;
        pageOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
