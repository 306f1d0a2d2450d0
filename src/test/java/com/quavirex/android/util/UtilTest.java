/*
 * Robolectric tests of the util classes against the real application: AppKeys reading the
 * manifest's CHANNEL meta-data, AppLog writing only while LywjApi is in debug, ToastUtil skipping
 * empty text and formatting only with arguments, ScreenUtil's dp conversion and empty view, and
 * ResourceIds resolving names by resource type, with and without an EnContext.
 */
package com.quavirex.android.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavirex.android.LywjApi;
import com.quavirex.android.ui.view.floatingview.EnContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appKeyIsTheManifestChannel() {
        // No meta-data has been set yet, so there is no key.
        assertNull(AppKeys.getAppKey(app));
        Bundle metaData = new Bundle();
        metaData.putString("CHANNEL", "store-7");
        // Robolectric's package manager hands out its mutable package info, so this meta-data is
        // what later lookups of the application info return.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("store-7", AppKeys.getAppKey(app));
    }

    @Test
    public void appLogWritesOnlyInDebug() {
        LywjApi.getInstance().setDebug(false);
        AppLog.debugLog("LogTag", "quiet");
        AppLog.errorLog("LogTag", "quiet");
        assertTrue(ShadowLog.getLogsForTag("LogTag").isEmpty());
        LywjApi.getInstance().setDebug(true);
        try {
            AppLog.debugLog("LogTag", "d");
            AppLog.errorLog("LogTag", "e");
        } finally {
            // Debug is a flag on a shared singleton, so it is cleared even if a log call throws,
            // keeping other tests quiet.
            LywjApi.getInstance().setDebug(false);
        }
        assertEquals(2, ShadowLog.getLogsForTag("LogTag").size());
        // Index 1 is the error line, written after the debug line at index 0.
        assertEquals(android.util.Log.ERROR, ShadowLog.getLogsForTag("LogTag").get(1).type);
    }

    @Test
    public void toastFormatsOnlyWithArguments() {
        ToastUtil.showToast("");
        ToastUtil.showFormattedToast(null);
        // Empty text and a null format both show nothing.
        assertEquals(0, ShadowToast.shownToastCount());
        // A lone string is shown as it is, so its % is not read as a format.
        ToastUtil.showToast("100% done");
        assertEquals("100% done", ShadowToast.getTextOfLatestToast());
        ToastUtil.showFormattedToast("%d coins", 5);
        assertEquals("5 coins", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void screenSizesAndEmptyView() {
        // hdpi is 1.5 pixels per dp: 10 dp gives 15 px, and 3 dp gives 4.5, which comes out as 5,
        // so the conversion rounds rather than truncates.
        assertEquals(15, ScreenUtil.dpToPx(10));
        assertEquals(5, ScreenUtil.dpToPx(3));

        View empty = ScreenUtil.createEmptyView(app, "nothing yet");
        // The empty view carries FrameLayout parameters that fill the parent and centre it.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) empty.getLayoutParams();
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, lp.height);
        assertEquals(Gravity.CENTER, lp.gravity);
        assertEquals("nothing yet", ((TextView) empty.findViewById(ResourceIds.getViewId(app, "tvEmpty"))).getText().toString());
    }

    @Test
    public void resourceIdsByNameAndType() {
        Resources res = app.getResources();
        assertEquals("layout", res.getResourceTypeName(ResourceIds.getLayoutId(app, "empty_view")));
        assertEquals("id", res.getResourceTypeName(ResourceIds.getViewId(app, "tvEmpty")));
        assertEquals("string", res.getResourceTypeName(ResourceIds.getStringId(app, "please_login_first")));
        assertEquals("drawable", res.getResourceTypeName(ResourceIds.getDrawableId(app, "ic_lywj_logo")));
        assertEquals("dimen", res.getResourceTypeName(ResourceIds.getDimenId(app, "popwindow_height")));
        assertEquals("style", res.getResourceTypeName(ResourceIds.getStyleId(app, "LoadingDialogTheme")));
        // Without a floating menu's context, the SDK's application is asked.
        EnContext.set(null);
        // The one-argument lookups must give the same ids as the lookups given app.
        assertEquals(ResourceIds.getLayoutId(app, "empty_view"), ResourceIds.getLayoutId("empty_view"));
        assertEquals(ResourceIds.getStringId(app, "please_login_first"), ResourceIds.getStringId("please_login_first"));
        // A name with no resource gives 0 rather than throwing.
        assertEquals(0, ResourceIds.getStringId("no_such_string"));
    }
}
