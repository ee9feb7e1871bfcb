/*
 * Shows the given text as a long-duration toast in the given context.
 */
package com.elnorix.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void show(Context context, String string){
        Toast.makeText(context,string,Toast.LENGTH_LONG).show();
    }
}
