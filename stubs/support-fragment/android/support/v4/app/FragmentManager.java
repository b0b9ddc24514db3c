// Stand-in for the support library's FragmentManager (com.android.support:support-fragment), named by
// Glide 3.7's RequestManagerRetriever (see Fragment.java).
package android.support.v4.app;

public abstract class FragmentManager {
}
