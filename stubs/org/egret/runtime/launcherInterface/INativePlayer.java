// Stand-in for the Egret runtime's INativePlayer: only the callback interface the app registers.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    /** A native interface the game's JavaScript calls by name. */
    interface INativeInterface {
        void callback(String message);
    }
}
