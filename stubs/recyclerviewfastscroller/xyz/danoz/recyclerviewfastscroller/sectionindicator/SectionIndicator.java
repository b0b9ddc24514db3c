// Stand-in for RecyclerViewFastScroller (xyz.danoz:recyclerviewfastscroller:0.1.3), whose published AAR is built
// on the support library's RecyclerView (the app's build rewrote it to androidx): the indicator that shows the
// section the fast scroller is at.
package xyz.danoz.recyclerviewfastscroller.sectionindicator;

public interface SectionIndicator<T> {
    /** progress: 0 at the top of the list, 1 at its end. */
    void setProgress(float progress);

    void setSection(T section);

    void animateAlpha(float alpha);
}
