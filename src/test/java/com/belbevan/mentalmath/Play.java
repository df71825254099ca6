package com.belbevan.mentalmath;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Plays the app as a user: opens what a screen starts, lets time pass, touches. */
final class Play {

    /** Builds and shows the activity that {@code from} started last, which must be a {@code type}. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** Drags {@code view} through its touch listener from where it is to (x, y) and lets go. */
    static void drag(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
    }

    /** The choice button that shows {@code answer} (right) or one that does not (wrong). */
    static Button choice(Button[] buttons, int answer, boolean right) {
        for (Button button : buttons) {
            if (button.getText().toString().equals(String.valueOf(answer)) == right) return button;
        }
        throw new AssertionError("no " + (right ? "right" : "wrong") + " choice for " + answer);
    }

    static <T extends View> List<T> children(ViewGroup group, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) found.add(type.cast(group.getChildAt(i)));
        }
        return found;
    }

    private Play() {
    }
}
