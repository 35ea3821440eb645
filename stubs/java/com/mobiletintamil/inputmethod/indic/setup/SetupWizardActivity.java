// Stand-in for the Tamil keyboard's setup wizard (com.mobiletintamil.inputmethod), written for this app,
// not the real keyboard. It opens the system's input-method settings.
package com.mobiletintamil.inputmethod.indic.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

public class SetupWizardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
        finish();
    }
}
