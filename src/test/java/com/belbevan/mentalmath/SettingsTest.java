/*
 * Checks that the language and extended-mode choices made in settings reach the home screen, the
 * settings screen itself, and later screens. The home activity launches settings for a result, and
 * the test hands a cancelled result back to it. It then builds new activities to show that both
 * choices were stored and not just held in memory.
 */
package com.belbevan.mentalmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void choicesPersistAndTakeEffect() {
        // The controller is kept so the home screen can be read again after the result arrives.
        ActivityController<HomeAcitivy> controller = Robolectric.buildActivity(HomeAcitivy.class).setup();
        HomeAcitivy home = controller.get();
        home.findViewById(R.id.laySettings).performClick();
        // Settings is started through startActivityForResult, and the same intent is reused to
        // build it.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, request.intent).setup();
        // English is the default language before any choice is made.
        assertTrue(((RadioButton) settings.get().findViewById(R.id.language_en)).isChecked());

        settings.get().findViewById(R.id.language_ru).performClick();
        ((CheckBox) settings.get().findViewById(R.id.extended_mode)).performClick();
        // Posted work must run before the checkbox label reflects the new language.
        Play.idle(0);
        CheckBox extended = settings.get().findViewById(R.id.extended_mode);
        assertEquals("Расширенный режим в «Учить»", extended.getText().toString());

        // Even a cancelled result makes home pick up the Russian title and labels.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        Play.idle(0);
        HomeAcitivy shown = controller.get();
        assertEquals("Таблица умножения", shown.getTitle().toString());
        TextView learnLabel = (TextView) ((LinearLayout) shown.findViewById(R.id.layStartLearn)).getChildAt(0);
        assertEquals("Учить", learnLabel.getText().toString());

        // A fresh instance with no intent still shows both choices, so they were persisted.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.language_ru)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.extended_mode)).isChecked());
        LearnActivity learn = Robolectric.buildActivity(LearnActivity.class).setup().get();
        assertTrue(learn.extendedMode);
        assertEquals("Учить", learn.getTitle().toString());
    }
}
