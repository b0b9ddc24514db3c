/* Stand-in for TourGuide's ToolTip (see TourGuide.java): the text and colours of a tooltip, and where it stands. */
package tourguide.tourguide;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

public class ToolTip {
    CharSequence description;
    int textColor = Color.WHITE;
    int backgroundColor = Color.DKGRAY;
    int gravity = Gravity.CENTER;
    View.OnClickListener onClickListener;

    public ToolTip setDescription(String description) {
        this.description = description;
        return this;
    }

    public ToolTip setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ToolTip setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public ToolTip setShadow(boolean shadow) {
        return this;
    }

    public ToolTip setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToolTip setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
