/*
 * Two outcomes a certification flow reports: success, or the user cancelling.
 */
package com.elnorix.certification;

public interface CertificationListener {
    void onSuccess();

    void onCancelClick();
}
