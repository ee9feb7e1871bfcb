/*
 * Dialog that accepts forwarded activity results, stop, destroy and logout calls; onDestroy and
 * logOut both close it with dismiss().
 */
package com.elnorix.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

// The own-login dialog SDKEntry.loginSdk forwards the game's lifecycle, touch and logout to.
public class OwnLoginDialog extends Dialog {

    public OwnLoginDialog(Context context) {
        super(context);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        // Calling dismiss() on a dialog that is already closed is harmless for a Dialog.
        dismiss();
    }

    public void logOut() {
        dismiss();
    }
}
