/* Stand-in for the maker's utility library, which is not published: shows a real Toast. */
package com.gm88.gmutils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
