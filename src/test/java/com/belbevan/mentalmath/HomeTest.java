/*
 * Robolectric tests of the paid home screen. Each of nine tiles must start its own activity, which
 * is then built and shown, and the rate tile must send a view intent for the store page. Once
 * Robolectric starts only intents that resolve, none of which do here, the rate and more-games
 * tiles must start nothing and throw nothing.
 */
package com.belbevan.mentalmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void eachTileOpensItsScreen() {
        HomeAcitivy home = Robolectric.buildActivity(HomeAcitivy.class).setup().get();
        assertEquals("Multiplication Table", home.getTitle().toString());
        // Tiles and screens are parallel lists: tile i must open screen i.
        int[] tiles = {R.id.layStartPuzzle, R.id.layStartConnectGame, R.id.layStartLearn, R.id.layStartCounterGame,
                R.id.layStartTwenty, R.id.layStartMultiplayer, R.id.laySortGame, R.id.layStartGame, R.id.laySettings};
        List<Class<? extends Activity>> screens = Arrays.asList(PuzzleGameActivity.class, ConnectGameActivity.class, LearnActivity.class, ErrorsSetActivity.class,
                TwentyActivity.class, MultiplayerActivity.class, SortActivity.class, GameActivity.class, SettingActivity.class);
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Activity screen = Play.next(home, screens.get(i));
            // Each screen must build and show its content root.
            assertNotNull(screen.findViewById(android.R.id.content));
        }
    }

    @Test
    public void storeLinksOpenWithoutAStoreApp() {
        HomeAcitivy home = Robolectric.buildActivity(HomeAcitivy.class).setup().get();
        home.findViewById(R.id.layStartRateDialog).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.belbevan.mentalmath", rate.getDataString());

        // From here an intent that no activity resolves makes startActivity throw, so both clicks
        // must handle that case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.layMoreGames).performClick();
        home.findViewById(R.id.layStartRateDialog).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
