/*
 * Robolectric run that plays a scripted session against the app. Each -Dcalls step calls the game
 * interface, types or taps on the top screen, or taps the floating menu. After every step, settle
 * drives the clock and prints what appeared. screens mirrors the activity stack by hand, since
 * activities started under Robolectric only record intents, so settle pushes each started activity
 * and pops finished ones. printed, toast and dialog remember what was already reported, so each
 * item is printed once.
 */
package com.pelmetia.zhiji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start (README): runs the app under Robolectric with the SDK server stand-in, and plays the
 * steps given in -Dcalls, separated by '|': a game call "Name [message]", or on the screen on
 * top "type viewId text" and "tap viewId", or on the floating menu "menu" (a tap on its icon)
 * and "menu N" (its entry N). Prints what comes back to the game, the screens that
 * open, the dialogs and the toasts. Not part of the test run.
 */
public class AppStart extends AppTestBase {

    private final Deque<Activity> screens = new ArrayDeque<>();
    private int printed;
    private CharSequence toast;
    private android.app.Dialog dialog;

    @Test
    public void start() {
        screens.push(main);
        System.out.println("started " + main.getClass().getSimpleName() + ", server at " + server.url());
        // With no -Dcalls it runs the single call VersionCode. The bar is escaped because split
        // takes a regular expression.
        for (String step : System.getProperty("calls", "VersionCode").split("\\|")) {
            step = step.trim();
            // Splits into at most three parts, so typed text keeps its spaces: "type editPhone 138
            // 0000" types "138 0000".
            String[] parts = step.split(" ", 3);
            System.out.println("> " + step);
            if (parts[0].equals("type") && parts.length == 3) {
                type(screens.peek(), parts[1], parts[2]);
            } else if (parts[0].equals("tap") && parts.length >= 2) {
                click(screens.peek(), parts[1]);
            } else if (parts[0].equals("menu")) {
                if (parts.length == 1) {
                    tapMenu();
                } else {
                    menuEntry(Integer.parseInt(parts[1]));
                }
            } else {
                // Anything else is a game call: the first word names the interface and the rest is
                // its message, empty when absent. For example, "Login" calls Login with "".
                String[] call = step.split(" ", 2);
                if (!game.call(call[0], call.length > 1 ? call[1] : "")) {
                    System.out.println("  no interface " + call[0]);
                }
            }
            settle();
        }
    }

    /** Runs the app for a while, then prints what happened. */
    private void settle() {
        // 150 rounds of 10 ms clock plus 10 ms real sleep give background requests about 1.5 s to
        // answer, while posted tasks come due.
        for (int i = 0; i < 150; i++) {
            idleFor(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            Intent intent = shadowOf(screens.peek()).getNextStartedActivity();
            // A screen may be started from main even while another screen is on top, so main is
            // checked too.
            if (intent == null && screens.peek() != main) {
                intent = shadowOf(main).getNextStartedActivity();
            }
            if (intent != null) {
                try {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                    screens.push(Robolectric.buildActivity(type, intent).setup().get());
                    System.out.println("  screen opened: " + type.getSimpleName());
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
            // Pops every finishing screen, so a screen that closes and hands back to the one below
            // is reflected in the stack.
            while (screens.peek().isFinishing()) {
                System.out.println("  screen closed: " + screens.pop().getClass().getSimpleName());
            }
        }
        // Shows only the messages after those already printed.
        for (EgretNativeAndroid.Message message : game.messages().subList(printed, game.messages().size())) {
            System.out.println("  game got " + message);
        }
        printed = game.messages().size();
        // Dialog and toast are compared with the last one reported, so each is printed once
        // however many settles pass.
        if (ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() != null) {
            dialog = ShadowDialog.getLatestDialog();
            System.out.println("  dialog shown: " + dialog.getClass().getSimpleName());
        }
        if (ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast() != toast) {
            toast = ShadowToast.getTextOfLatestToast();
            System.out.println("  toast: " + toast);
        }
    }
}
