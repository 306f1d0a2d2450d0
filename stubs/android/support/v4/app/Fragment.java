// Stand-in for the support library's Fragment (an AAR), which Glide.with names.
package android.support.v4.app;

/**
 * Empty here, unlike the support library's Fragment with its full lifecycle.
 */
public class Fragment {
}
