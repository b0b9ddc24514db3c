/* Stand-in for TourGuide's Overlay (see TourGuide.java): the shade laid over the window while a tooltip shows. */
package tourguide.tourguide;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

public class Overlay {

    public enum Style { Circle, Rectangle }

    int backgroundColor = Color.TRANSPARENT;
    boolean disableClick;
    Animation enterAnimation;
    Animation exitAnimation;
    View.OnClickListener onClickListener;

    public Overlay setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /** With true, a tap on the overlay goes no further than the overlay. */
    public Overlay disableClick(boolean disableClick) {
        this.disableClick = disableClick;
        return this;
    }

    public Overlay disableClickThroughHole(boolean disable) {
        return this;
    }

    public Overlay setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
        return this;
    }

    public Overlay setExitAnimation(Animation exitAnimation) {
        this.exitAnimation = exitAnimation;
        return this;
    }

    public Overlay setStyle(Style style) {
        return this;
    }

    public Overlay setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
