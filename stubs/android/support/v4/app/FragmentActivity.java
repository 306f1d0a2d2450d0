// Stand-in for the support library's FragmentActivity (an AAR), which Glide.with names.
package android.support.v4.app;

/**
 * Adds nothing to Activity here, unlike the support library's FragmentActivity.
 */
public class FragmentActivity extends android.app.Activity {
}
