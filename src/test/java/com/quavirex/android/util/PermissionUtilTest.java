/*
 * Checks PermissionUtil.requestPermissions: while any permission is missing it asks the activity
 * for the whole list and does not call back, and once all are held it calls back at once without
 * asking; requestPermissionsFromActivity refuses a context that is not an activity.
 */
package com.quavirex.android.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.pelmetia.zhiji.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicInteger;

public class PermissionUtilTest extends AppTestBase {

    @Test
    public void grantedAtOnceOrAskedOfTheActivity() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};
        AtomicInteger granted = new AtomicInteger();
        PermissionUtil.requestPermissions(main, 7, storage, granted::incrementAndGet);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(7, asked.requestCode);
        // The whole list is asked for, not only the missing one.
        assertArrayEquals(storage, asked.requestedPermissions);
        assertEquals(0, granted.get());

        shadowOf(main.getApplication()).grantPermissions(storage);
        PermissionUtil.requestPermissions(main, 8, storage, granted::incrementAndGet);
        // The last request still carries code 7, so nothing was asked for with code 8.
        assertEquals(7, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(1, granted.get());

        assertThrows(IllegalArgumentException.class,
                () -> PermissionUtil.requestPermissionsFromActivity(main.getApplication(), storage, 9));
    }
}
