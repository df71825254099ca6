/*
 * Robolectric tests of the learning table screen. Toggle i shows the table of i + 2 over eight
 * rows with multipliers 2 to 9, a tap on the table already shown keeps it checked, and the three
 * image buttons start the connect board and two training screens with that table. In extended
 * mode, set in PREFERENCES before the screen is built, rows show a hint and take a colour per row.
 */
package com.belbevan.mentalmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LearnTest {

    @Test
    public void toggleShowsTableAndButtonsTakeItsNumber() {
        LearnActivity learn = Robolectric.buildActivity(LearnActivity.class).setup().get();
        TextView first = learn.findViewById(R.id.textView1);
        // The screen opens on the 2 table.
        assertEquals("2 × 2 = 4", first.getText().toString());

        // Index 5 is the 7 table; textView1 to textView8 hold the multipliers 2 to 9.
        learn.tableToggleBtn[5].performClick();
        assertEquals("7 × 2 = 14", first.getText().toString());
        assertEquals("7 × 9 = 63", ((TextView) learn.findViewById(R.id.textView8)).getText().toString());
        assertEquals(ContextCompat.getColor(learn, R.color.darkGrey), first.getCurrentTextColor());
        // Checking one table unchecks the first toggle.
        assertFalse(learn.tableToggleBtn[0].isChecked());

        // a tap on the table already shown keeps it checked
        learn.tableToggleBtn[5].performClick();
        assertTrue(learn.tableToggleBtn[5].isChecked());

        List<ImageButton> buttons = Play.children((RelativeLayout) learn.findViewById(R.id.layLearn), ImageButton.class);
        // Buttons in layout order: connect board, training, then hard training; the connect board
        // takes the table as targetNumber and the others take it as number.
        String[] screens = {ConnectTableGameActivity.class.getName(), TrainActivity.class.getName(), TrainHurdActivity.class.getName()};
        String[] extras = {"targetNumber", "number", "number"};
        for (int i = 0; i < 3; i++) {
            buttons.get(i).performClick();
            Intent intent = shadowOf(learn).getNextStartedActivity();
            assertEquals(screens[i], intent.getComponent().getClassName());
            assertEquals(7, intent.getIntExtra(extras[i], 0));
        }
    }

    @Test
    public void extendedModeShowsHintsInTheirColours() {
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE)
                .edit().putBoolean("extendedMode", true).commit();
        LearnActivity learn = Robolectric.buildActivity(LearnActivity.class).setup().get();
        learn.tableToggleBtn[1].performClick();

        TextView first = learn.findViewById(R.id.textView1);
        TextView second = learn.findViewById(R.id.textView2);
        TextView last = learn.findViewById(R.id.textView8);
        assertEquals("3 × 2 = 2 × 3 = 6", first.getText().toString());
        // The 2 row shows the swapped product and the 9 row shows ten times the table minus the
        // table: 30 - 3 = 27.
        assertEquals("3 × 9 = 30 - 3 = 27", last.getText().toString());
        // On the 3 table, the first row is green, the second red and the last blue.
        assertEquals(ContextCompat.getColor(learn, R.color.green), first.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(learn, R.color.red), second.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(learn, R.color.blue), last.getCurrentTextColor());
    }
}
