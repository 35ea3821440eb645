// Stand-in for the keyboard's UncachedInputMethodManagerUtils (com.android.inputmethod.latin.utils),
// written for this app, not the real library.
package com.android.inputmethod.latin.utils;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

public final class UncachedInputMethodManagerUtils {
    private UncachedInputMethodManagerUtils() {
    }

    /** Whether an enabled input method comes from this context's package. */
    public static boolean isThisImeEnabled(Context context, InputMethodManager imm) {
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (info.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the current input method ("package/class") is an enabled one of this package. */
    public static boolean isThisImeCurrent(Context context, InputMethodManager imm) {
        String current = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (info.getId().equals(current) && info.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
