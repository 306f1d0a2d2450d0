/*
 * Listener told, with no arguments, that a logout has happened.
 */
package com.quavirex.android.net.listener;

public interface OnLogoutListener {
    void onLogout();
}
