/*
 * Single callback whose boolean flag reports the exit decision.
 */
package com.elnorix.sdk.callback;

public interface ExitCallback {
    void onExit(boolean exit);
}
