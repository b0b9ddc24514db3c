/*
 * Builds and shows a toast with a custom view: white text, centred vertically, inside a
 * LinearLayout whose background is a drawable resource the caller chooses, near the bottom of the
 * screen. One shared instance is reached through INSTANCE, since the constructor is private.
 */
package com.zenletor.core.ui.toast;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class Toaster{
  public static final Toaster INSTANCE = new Toaster();

  private Toaster(){

    return;
  }

  public final void show(Context context, String text, int backgroundResId, ToastCallback callback){
    DisplayMetrics displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
    TextView textView = new TextView(context);
    // -2 is LayoutParams.WRAP_CONTENT, so the text view sizes itself to its text in both
    // directions.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
    // The margins are 32dp horizontally and 8dp vertically, converted to pixels with the screen
    // density; at density 2.0 that gives 64 and 16 pixels, and the cast truncates any fraction.
    int horizontalMargin = (int) (32 * displayMetrics.density);
    int verticalMargin = (int) (8 * displayMetrics.density);
    params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
    textView.setLayoutParams(params);
    // -1 is 0xFFFFFFFF, which is opaque white.
    textView.setTextColor(-1);
    // 16 is Gravity.CENTER_VERTICAL.
    textView.setGravity(16);
    textView.setText(text);
    LinearLayout layout = new LinearLayout(context);
    layout.setBackgroundResource(backgroundResId);
    layout.addView(((View)textView));
    Toast toast = new Toast(context);
    toast.setView(((View)layout));
    // 80 is Gravity.BOTTOM, and the y offset lifts the toast a fifth of the screen height; on a
    // 1920-pixel-high screen that is 384 pixels.
    toast.setGravity(80, 0, (displayMetrics.heightPixels / 5));
    toast.show();
    // The callback runs straight after show() returns, while the toast is still being displayed,
    // not after it disappears.
    if(callback != null) { callback.onDismiss(); }
    return;
  }

  public interface ToastCallback {
    void onDismiss();
  }
}
