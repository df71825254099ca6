/*
 * Tests the end-of-run mistakes screen and the saved-mistakes screen under Robolectric, feeding
 * them ';'-terminated entries through an intent extra or the "PREFERENCES" store. Each test builds
 * a real activity, reads its list layout, and clicks buttons found two parents above that list.
 * The helper stars counts the visible children of the stars widget for a given mistake string.
 */
package com.belbevan.mentalmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    /**
     * Builds a fresh result screen for each call, so star counts from one call never leak into the
     * next.
     */
    static int stars(String errors) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrentErrorsActivity.class);
        // A null argument leaves the extra out entirely, which is the zero-mistake case.
        if (errors != null) intent.putExtra("current_errors", errors);
        CurrentErrorsActivity result = Robolectric.buildActivity(CurrentErrorsActivity.class, intent).setup().get();
        StarsWidget widget = result.findViewById(R.id.activity_current_errors_stars_widget);
        int shown = 0;
        // Only the first five children are checked, so the count is always between 0 and 5.
        for (int i = 0; i < 5; i++) if (widget.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        return shown;
    }

    @Test
    public void runResultListsMistakesAndStars() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrentErrorsActivity.class)
                .putExtra("current_errors", "2 × 3 = 6;4 × 5 = 20;");
        CurrentErrorsActivity result = Robolectric.buildActivity(CurrentErrorsActivity.class, intent).setup().get();
        LinearLayout list = result.findViewById(R.id.current_errors_layout);
        assertEquals(2, list.getChildCount());
        // The second entry is shown first, so the list is in reverse order of the stored string.
        assertEquals("4 × 5 = 20", ((TextView) list.getChildAt(0)).getText().toString());
        // Clicking the first button in the outer container closes the result screen.
        Play.children((LinearLayout) list.getParent().getParent(), Button.class).get(0).performClick();
        assertTrue(result.isFinishing());

        // With no mistakes all 5 stars show, two mistakes leave 3, and six leave 1.
        assertEquals(5, stars(null));
        assertEquals(3, stars("a;b;"));
        assertEquals(1, stars("a;b;c;d;e;f;"));
    }

    @Test
    public void errorsListsSavedMistakesAndOpensLearnAndTrainHard() {
        // commit() writes synchronously, so the activity built next reads both entries.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE)
                .edit().putString("errorsSet", "2 × 3 = 6;7 × 8 = 56;").commit();
        ErrorsSetActivity errors = Robolectric.buildActivity(ErrorsSetActivity.class).setup().get();
        LinearLayout list = errors.findViewById(R.id.errors_layout);
        assertEquals(2, list.getChildCount());
        assertEquals("7 × 8 = 56", ((TextView) list.getChildAt(0)).getText().toString());

        List<Button> buttons = Play.children((LinearLayout) list.getParent().getParent(), Button.class);
        buttons.get(0).performClick();
        Play.next(errors, com.belbevan.mentalmath.free.LearnActivityFree.class);
        buttons.get(1).performClick();
        TrainHurdActivity train = Play.next(errors, TrainHurdActivity.class);
        // The hard-training screen opens with number 2 when two mistakes are saved.
        assertEquals(2, train.number);
    }
}
