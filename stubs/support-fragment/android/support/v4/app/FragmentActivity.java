// Stand-in for the support library's FragmentActivity (com.android.support:support-fragment), named by
// Glide 3.7's overloads (see Fragment.java). No activity of the app is one, so Glide takes its plain
// Activity path for them.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
