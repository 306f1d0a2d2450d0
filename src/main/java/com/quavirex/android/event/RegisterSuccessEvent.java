/*
 * Immutable register outcome, despite the name. LywjApi treats a non-null user as success and a
 * null user as failure, passing the message on.
 */
package com.quavirex.android.event;

import com.quavirex.android.entity.UserInfo;

/**
 * Register outcome: the new user, or null with the failure message.
 */
public class RegisterSuccessEvent {
    private final UserInfo user;
    private final String message;

    public RegisterSuccessEvent(UserInfo user, String message) {
        this.user = user;
        this.message = message;
    }

    public UserInfo getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }
}
