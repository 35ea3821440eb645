package com.quanelio.Tamilpoetryonphotos.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The in-app keyboard: a KeyboardView of the host activity showing the keys of an XML keyboard.
 * Its keys go to the given listener.
 */
public class CustomKeyboard {

    private final Activity host;
    private final KeyboardView keyboardView;

    public CustomKeyboard(Activity host, int keyboardViewId, int keyboardXmlId,
                          KeyboardView.OnKeyboardActionListener listener) {
        this.host = host;
        keyboardView = (KeyboardView) host.findViewById(keyboardViewId);
        keyboardView.setKeyboard(new Keyboard(host, keyboardXmlId));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(listener);
    }

    /**
     * The field this keyboard serves: the system keyboard does not pop up for it on focus, and the
     * in-app keyboard hides when it loses focus.
     */
    public void registerEditText(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideCustomKeyboard();
                }
            }
        });
    }

    public void showCustomKeyboard(View v) {
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);
        InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void hideCustomKeyboard() {
        keyboardView.setVisibility(View.GONE);
        keyboardView.setEnabled(false);
    }

    public boolean isCustomKeyboardVisible() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }
}
