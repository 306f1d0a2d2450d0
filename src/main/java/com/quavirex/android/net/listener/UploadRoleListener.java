/*
 * Listener for a role upload that signals only success or failure, with no details.
 */
package com.quavirex.android.net.listener;

public interface UploadRoleListener {
    void uploadSuccess();
    void uploadFailed();
}
