/*
 * Immutable login event. LywjApi reads the logout flag first, then whether a user is present, and
 * treats anything else as a failure carrying the message.
 */
package com.quavirex.android.event;

import com.quavirex.android.entity.UserInfo;

/**
 * Login outcome: a user on success, a message on failure, or the logout flag.
 */
public class MessageEvent {
    private final String message;
    private final UserInfo user;
    private final boolean logout;

    public MessageEvent(String message, UserInfo user, boolean logout) {
        this.message = message;
        this.user = user;
        this.logout = logout;
    }

    public String getMessage() {
        return message;
    }

    public UserInfo getUser() {
        return user;
    }

    public boolean isLogout() {
        return logout;
    }
}
