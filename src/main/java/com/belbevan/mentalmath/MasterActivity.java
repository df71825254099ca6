/*
 * Base activity that wraps its context in the language saved in Settings before onCreate runs,
 * then sets the title from the manifest label again so it resolves in that language.
 */
package com.belbevan.mentalmath;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MasterActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    // The title again from the activity's label, in the language chosen in Settings
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            int label = getPackageManager().getActivityInfo(getComponentName(), 0).labelRes;
            // A label of 0 means the activity declares none, and the title already set is kept.
            if (label != 0) setTitle(label);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
