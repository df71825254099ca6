/*
 * Settings screen over the shared PREFERENCES file: a radio group picks the app language and a
 * checkbox sets the extendedMode flag. A language change stores the code and recreates the
 * activity, so the MasterActivity base builds its context again in the new locale.
 */
package com.belbevan.mentalmath;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

public class SettingActivity extends MasterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        final SharedPreferences settings = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);

        RadioGroup language = findViewById(R.id.language);
        // Any language other than Russian shows English as checked; the start state is set before
        // the listener is attached, so it neither saves nor recreates.
        language.check("ru".equals(getResources().getConfiguration().locale.getLanguage()) ? R.id.language_ru : R.id.language_en);
        language.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // commit writes before returning, ahead of recreate reading the value back in
                // attachBaseContext.
                settings.edit().putString(LocaleManager.LANGUAGE, checkedId == R.id.language_ru ? "ru" : "en").commit();
                recreate();
            }
        });

        CheckBox extendedMode = findViewById(R.id.extended_mode);
        // Off when nothing has been saved yet.
        extendedMode.setChecked(settings.getBoolean("extendedMode", false));
        extendedMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.edit().putBoolean("extendedMode", isChecked).apply();
            }
        });
    }
}
