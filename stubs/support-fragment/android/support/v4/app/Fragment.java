// Stand-in for the support library's Fragment (com.android.support:support-fragment). Glide 3.7 names the
// support fragment types in its Glide.with / RequestManagerRetriever overloads; the app's own build rewrote
// them to androidx (Jetifier). The app passes a Context, never one of these types, so they stay empty.
package android.support.v4.app;

public class Fragment {
}
