/*
 * Home menu. Each tile starts a different activity, two tiles open store pages through whatever
 * app handles a view intent, and settings is opened for a result so that coming back rebuilds the
 * screen. attachBaseContext passes the context through LocaleManager.setLocale, and resetTitles
 * reloads the activity's label from the manifest. findId must run before any listener is attached,
 * since every click setup uses the views it looks up.
 */
package com.belbevan.mentalmath;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class HomeAcitivy extends AppCompatActivity {

    LinearLayout layStartPuzzle, layStartGame, layStartConnectGame, layStartLearn, layStartCounterGame,
            layStartTwenty, layStartMultiplayer, laySortGame, layStartRateDialog, laySettings, layMoreGames;

    int bestScore;

    private Class destination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        findId();

        // Each game tile stores the class it launches in destination and then starts that
        // activity.
        layStartPuzzle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                destination = PuzzleGameActivity.class;
                startActivity(new Intent(HomeAcitivy.this, PuzzleGameActivity.class));
            }
        });

        layStartConnectGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                destination = ConnectGameActivity.class;
                startActivity(new Intent(HomeAcitivy.this, ConnectGameActivity.class));
            }
        });


        layStartLearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                destination = LearnActivity.class;
                startActivity(new Intent(HomeAcitivy.this, LearnActivity.class));
            }
        });

        // The tile with the counter-game id opens ErrorsSetActivity.
        layStartCounterGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                destination = ErrorsSetActivity.class;
                startActivity(new Intent(HomeAcitivy.this, ErrorsSetActivity.class));
            }
        });

        layStartTwenty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                destination = TwentyActivity.class;
                startActivity(new Intent(HomeAcitivy.this, TwentyActivity.class));
            }
        });

        layStartMultiplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                destination = MultiplayerActivity.class;
                startActivity(new Intent(HomeAcitivy.this, MultiplayerActivity.class));
            }
        });

        laySortGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                destination = SortActivity.class;
                startActivity(new Intent(HomeAcitivy.this, SortActivity.class));
            }
        });

        layStartGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                destination = GameActivity.class;
                startActivity(new Intent(HomeAcitivy.this, GameActivity.class));
            }
        });

        layMoreGames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no app able to handle the view intent, the ActivityNotFoundException is
                // swallowed and the tap does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio")));
                } catch (ActivityNotFoundException anf) { }
            }
        });

        layStartRateDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anf) { }

            }
        });

        laySettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 0; onActivityResult does not check it.
                startActivityForResult(new Intent(HomeAcitivy.this, SettingActivity.class), 0);
            }
        });

        readPreferences();

        resetTitles();
    }

    // Back from Settings: shown again in the language chosen there
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // recreate() runs whatever the result code, so even backing out of settings rebuilds the
        // screen.
        super.onActivityResult(requestCode, resultCode, data);
        recreate();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned here becomes the base for every resource lookup this activity
        // makes, starting with setContentView in onCreate.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    /**
     * Sets the title from the label resource declared for this activity, looked up again so it
     * follows the current resources. A labelRes of 0 means no label, and the title is left as it
     * is; a lookup failure is only logged.
     */
    protected void resetTitles() {
        try {
            PackageManager manager = getPackageManager();
            ActivityInfo info = manager.getActivityInfo(getComponentName(),
                    PackageManager.GET_META_DATA);
            if (info.labelRes != 0) {
                setTitle(info.labelRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every id must exist in the home layout; a null result would make the matching
     * setOnClickListener call in onCreate throw.
     */
    private void findId() {
        layStartPuzzle = findViewById(R.id.layStartPuzzle);
        layStartConnectGame = findViewById(R.id.layStartConnectGame);
        layStartLearn = findViewById(R.id.layStartLearn);
        layStartCounterGame = findViewById(R.id.layStartCounterGame);
        layStartTwenty = findViewById(R.id.layStartTwenty);
        layStartMultiplayer = findViewById(R.id.layStartMultiplayer);
        laySortGame = findViewById(R.id.laySortGame);
        layMoreGames = findViewById(R.id.layMoreGames);
        layStartRateDialog = findViewById(R.id.layStartRateDialog);
        layStartGame = findViewById(R.id.layStartGame);
        laySettings = findViewById(R.id.laySettings);
    }

    /**
     * Loads the stored best score, or 0 when none has been saved.
     */
    void readPreferences() {
        SharedPreferences settings = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        bestScore = settings.getInt("bestScore",0);
    }
}
