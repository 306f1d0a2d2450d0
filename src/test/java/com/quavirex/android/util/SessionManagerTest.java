/*
 * Checks the SessionManager singleton's round trip: a UserInfo parsed from JSON by GsonUtil is
 * read back with its token, while an empty token or a cleared user both give an empty token rather
 * than null.
 */
package com.quavirex.android.util;

import static org.junit.Assert.*;

import com.quavirex.android.entity.UserInfo;
import com.quavirex.android.json.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void savesReadsAndGivesTheToken() {
        SessionManager session = SessionManager.getInstance();
        // The singleton is given the application before anything is read or saved.
        session.setApplication(RuntimeEnvironment.getApplication());
        assertNull(session.getUserInfo());
        assertEquals("", session.getToken());

        session.saveUserInfo(GsonUtil.fromJson("{\"token\":\"tok-1\",\"user_id\":\"1001\",\"nickname\":\"玩家\"}", UserInfo.class));
        assertEquals("1001", session.getUserInfo().getUserId());
        assertEquals("玩家", session.getUserInfo().getNickname());
        assertEquals("tok-1", session.getToken());

        session.saveUserInfo(GsonUtil.fromJson("{\"token\":\"\",\"user_id\":\"1002\"}", UserInfo.class));
        assertEquals("", session.getToken());

        // Saving null clears the stored user.
        session.saveUserInfo(null);
        assertNull(session.getUserInfo());
        assertEquals("", session.getToken());
    }
}
