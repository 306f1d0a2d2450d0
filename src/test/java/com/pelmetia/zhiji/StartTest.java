package com.pelmetia.zhiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void versionCodeAnswersTheGame() {
        game.call("VersionCode", "");
        assertEquals("{\"version\":7, \"platform\":\"android\"}", game.last("onVersionCode"));
    }

    @Test
    public void loginThroughTheLoginScreen() {
        signIn();
        assertTrue(game.last("onLoginSuccess").contains("1001"));
    }
}
