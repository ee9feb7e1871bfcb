/*
 * Single-method callback that reports only whether an operation succeeded.
 */
package com.elnorix;

public interface ResultCallback {

    void callback(boolean status);
}
