/*
 * Shows one multiplication table, from 2 to 9, as eight text rows, and lets the user pick the
 * table with eight toggle buttons and then open a practice screen for it. onCreate reads the
 * extendedMode preference and then calls createDesignView. That method sizes the rows from the
 * screen metrics, builds the toggle grid and three launch buttons inside layLearn, and selects
 * table 2. changeTable writes the shared field currentNumber, and the three start methods read it
 * and pass it on as an Intent extra, so a table must be selected before any launch.
 */
package com.belbevan.mentalmath;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

public class LearnActivity extends MasterActivity {
    ImageButton btnConnect;
    /**
     * Read only once, in onCreate, so a change to the preference takes effect only when the
     * activity is created again.
     */
    boolean extendedMode;
    /**
     * Indexed like the string tables: row = table minus 2, column = multiplier minus 2. Row 0 is
     * all blue, matching the "+" hints of table 2. In later rows, the cells left of the diagonal
     * are green, matching the swapped "a × b = b × a" hints. The diagonal through column 6 is red,
     * and column 7 is blue, matching the "x0 - x" hints for ×9. Example: row 1 (table 3) gives
     * green, then six reds, then blue.
     */
    int[][] colorsId = {
            {R.color.blue, R.color.blue, R.color.blue, R.color.blue, R.color.blue, R.color.blue, R.color.blue, R.color.blue},
            {R.color.green, R.color.red, R.color.red, R.color.red, R.color.red, R.color.red, R.color.red, R.color.blue},
            {R.color.green, R.color.green, R.color.red, R.color.red, R.color.red, R.color.red, R.color.red, R.color.blue},
            {R.color.green, R.color.green, R.color.green, R.color.red, R.color.red, R.color.red, R.color.red, R.color.blue},
            {R.color.green, R.color.green, R.color.green, R.color.green, R.color.red, R.color.red, R.color.red, R.color.blue},
            {R.color.green, R.color.green, R.color.green, R.color.green, R.color.green, R.color.red, R.color.red, R.color.blue},
            {R.color.green, R.color.green, R.color.green, R.color.green, R.color.green, R.color.green, R.color.red, R.color.blue},
            {R.color.green, R.color.green, R.color.green, R.color.green, R.color.green, R.color.green, R.color.green, R.color.blue}
    };
    /**
     * Index i shows the label i + 2. The entries are null until createDesignView fills them, and
     * they stay null if layLearn is not found.
     */
    ToggleButton tableToggleBtn[] = new ToggleButton[8];
    /**
     * The order sets which row shows which multiplier: textView1 gets column 0 (×2) and textView8
     * gets column 7 (×9).
     */
    int[] textViewId = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5, R.id.textView6, R.id.textView7, R.id.textView8};
    /**
     * Hinted facts shown in extended mode, [table - 2][multiplier - 2]. Must stay 8 by 8 and line
     * up with colorsId, because changeTable indexes both with the same pair.
     */
    String[][] tableStrings = {
            {
                    "2 × 2 = 2 + 2 = 4",
                    "2 × 3 = 3 + 3 = 6",
                    "2 × 4 = 4 + 4 = 8",
                    "2 × 5 = 5 + 5 = 10",
                    "2 × 6 = 6 + 6 = 12",
                    "2 × 7 = 7 + 7 = 14",
                    "2 × 8 = 8 + 8 = 16",
                    "2 × 9 = 9 + 9 = 18",},
            {
                    "3 × 2 = 2 × 3 = 6",
                    "3 × 3 = 9",
                    "3 × 4 = 12",
                    "3 × 5 = 15",
                    "3 × 6 = 18",
                    "3 × 7 = 21",
                    "3 × 8 = 24",
                    "3 × 9 = 30 - 3 = 27",},
            {
                    "4 × 2 = 2 × 4 = 8",
                    "4 × 3 = 3 × 4 = 12",
                    "4 × 4 = 16",
                    "4 × 5 = 20",
                    "4 × 6 = 24",
                    "4 × 7 = 28",
                    "4 × 8 = 32",
                    "4 × 9 = 40 - 4 = 36",},
            {
                    "5 × 2 = 2 × 5 = 10",
                    "5 × 3 = 3 × 5 = 15",
                    "5 × 4 = 4 × 5 = 20",
                    "5 × 5 = 25",
                    "5 × 6 = 30",
                    "5 × 7 = 35",
                    "5 × 8 = 40",
                    "5 × 9 = 50 - 5 = 45",},

            {
                    "6 × 2 = 2 × 6 = 12",
                    "6 × 3 = 3 × 6 = 18",
                    "6 × 4 = 4 × 6 = 24",
                    "6 × 5 = 5 × 6 = 30",
                    "6 × 6 = 36",
                    "6 × 7 = 42",
                    "6 × 8 = 48",
                    "6 × 9 = 60 - 6 = 54",},
            {
                    "7 × 2 = 2 × 7 = 14",
                    "7 × 3 = 3 × 7 = 21",
                    "7 × 4 = 4 × 7 = 28",
                    "7 × 5 = 5 × 7 = 35",
                    "7 × 6 = 6 × 7 = 42",
                    "7 × 7 = 49",
                    "7 × 8 = 56",
                    "7 × 9 = 70 - 7 = 63",},
            {
                    "8 × 2 = 2 × 8 = 16",
                    "8 × 3 = 3 × 8 = 24",
                    "8 × 4 = 4 × 8 = 32",
                    "8 × 5 = 5 × 8 = 40",
                    "8 × 6 = 6 × 8 = 48",
                    "8 × 7 = 7 × 8 = 56",
                    "8 × 8 = 64",
                    "8 × 9 = 80 - 8 = 72",},
            {
                    "9 × 2 = 2 × 9 = 18",
                    "9 × 3 = 3 × 9 = 27",
                    "9 × 4 = 4 × 9 = 36",
                    "9 × 5 = 5 × 9 = 45",
                    "9 × 6 = 6 × 9 = 54",
                    "9 × 7 = 7 × 9 = 63",
                    "9 × 8 = 8 × 9 = 72",
                    "9 × 9 = 90 - 9 = 81",}
    };
    /**
     * Plain facts with the same 8 by 8 shape, shown when extendedMode is false.
     */
    String[][] standartStrings = {
            {
                    "2 × 2 = 4",
                    "2 × 3 = 6",
                    "2 × 4 = 8",
                    "2 × 5 = 10",
                    "2 × 6 = 12",
                    "2 × 7 = 14",
                    "2 × 8 = 16",
                    "2 × 9 = 18",},
            {
                    "3 × 2 = 6",
                    "3 × 3 = 9",
                    "3 × 4 = 12",
                    "3 × 5 = 15",
                    "3 × 6 = 18",
                    "3 × 7 = 21",
                    "3 × 8 = 24",
                    "3 × 9 = 27",},
            {
                    "4 × 2 = 8",
                    "4 × 3 = 12",
                    "4 × 4 = 16",
                    "4 × 5 = 20",
                    "4 × 6 = 24",
                    "4 × 7 = 28",
                    "4 × 8 = 32",
                    "4 × 9 = 36",},
            {
                    "5 × 2 = 10",
                    "5 × 3 = 15",
                    "5 × 4 = 20",
                    "5 × 5 = 25",
                    "5 × 6 = 30",
                    "5 × 7 = 35",
                    "5 × 8 = 40",
                    "5 × 9 = 45",},

            {
                    "6 × 2 = 12",
                    "6 × 3 = 18",
                    "6 × 4 = 24",
                    "6 × 5 = 30",
                    "6 × 6 = 36",
                    "6 × 7 = 42",
                    "6 × 8 = 48",
                    "6 × 9 = 54",},
            {
                    "7 × 2 = 14",
                    "7 × 3 = 21",
                    "7 × 4 = 28",
                    "7 × 5 = 35",
                    "7 × 6 = 42",
                    "7 × 7 = 49",
                    "7 × 8 = 56",
                    "7 × 9 = 63",},
            {
                    "8 × 2 = 16",
                    "8 × 3 = 24",
                    "8 × 4 = 32",
                    "8 × 5 = 40",
                    "8 × 6 = 48",
                    "8 × 7 = 56",
                    "8 × 8 = 64",
                    "8 × 9 = 72",},
            {
                    "9 × 2 = 18",
                    "9 × 3 = 27",
                    "9 × 4 = 36",
                    "9 × 5 = 45",
                    "9 × 6 = 54",
                    "9 × 7 = 63",
                    "9 × 8 = 72",
                    "9 × 9 = 81",}
    };
    /**
     * Holds the table number itself (2 to 9), not the index. It stays 0 until changeTable runs.
     */
    protected int currentNumber;

    /**
     * Makes the eight toggles act as a single-choice group, so exactly one is checked after every
     * click.
     */
    View.OnClickListener btnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToggleButton clickedToggleBtn = (ToggleButton) v;
            // A click on an already checked ToggleButton has just unchecked it, so it is checked
            // again to keep a table selected.
            if (!clickedToggleBtn.isChecked()) {
                clickedToggleBtn.setChecked(true);
            }
            // Derives the index from the label text, for example "7" gives 5. This depends on the
            // labels staying the bare numbers set in createDesignView; any other text would make
            // Integer.valueOf throw.
            int clickedNr = Integer.valueOf(clickedToggleBtn.getText().toString()) - 2;
            for (int i = 0; i < 8; i++) {
                if (clickedNr != i) {
                    tableToggleBtn[i].setChecked(false);
                }
            }
            changeTable(clickedNr);

        }
    };

    private Class destination;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn);
        // Must run before createDesignView, whose final changeTable(0) reads extendedMode to
        // choose the strings.
        extendedMode = getSharedPreferences("PREFERENCES", MODE_PRIVATE).getBoolean("extendedMode", false);
        createDesignView();
    }


    void createDesignView() {

        DisplayMetrics dm = new DisplayMetrics();

        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int horizontalMargin = getResources().getDimensionPixelSize(R.dimen.activity_learn_horizontal_margin);

        // All three sizes come from the screen width less eight margins. Example: 1080 px width
        // and a 20 px margin leave 920, which gives launch buttons 306 px wide, toggles 230 px
        // wide and every button 184 px high.
        int bottomBtnWidth = (dm.widthPixels - (8 * horizontalMargin)) / 3;
        int tableBtnWidth = (dm.widthPixels - (8 * horizontalMargin)) / 4;
        int bottomBtnHeight = (dm.widthPixels - (8 * horizontalMargin)) / 5;

        // Height left after the margins and three button rows (two toggle rows and the launch row)
        // is split across the eight text rows. Example: 1920 - 160 - 552 = 1208, and 1208 / 8 =
        // 151 px per row.
        int textViewHeight = (dm.heightPixels - (8 * horizontalMargin) - (3 * bottomBtnHeight)) / 8;
        // Two thirds of the row height with integer division (151 gives 100 px). The same pixel
        // size is reused for the toggle labels.
        int textViewTextSize = 2 * textViewHeight / 3;

        for (int i = 0; i < 8; i++) {

            TextView tw = findViewById(textViewId[i]);
            // Rows whose id is missing from the layout are skipped and keep their layout sizes.
            if (tw != null) {
                tw.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewTextSize);
                tw.getLayoutParams().height = textViewHeight;
            }

        }

        RelativeLayout rl = findViewById(R.id.layLearn);
        // Without layLearn, no buttons are built and changeTable(0) is never called, so no table
        // text is set and currentNumber stays 0.
        if (rl != null) {
            //Initalize Table Buttons
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 4; j++) {
                    // Row-major numbering: row i = 0 holds tables 2 to 5 and row i = 1 holds
                    // tables 6 to 9.
                    int btnNr = j + i * 4;
                    tableToggleBtn[btnNr] = new ToggleButton(this);
                    tableToggleBtn[btnNr].setOnClickListener(btnClick);
                    tableToggleBtn[btnNr].setBackgroundResource(R.drawable.btn_toggle_blue);
                    tableToggleBtn[btnNr].setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewTextSize);
                    tableToggleBtn[btnNr].setTypeface(Typeface.SANS_SERIF);
                    tableToggleBtn[btnNr].setTextColor(ContextCompat.getColor(this, R.color.white_80));
                    // The same label is set for the on and off states so that toggling never
                    // changes the text that btnClick parses.
                    tableToggleBtn[btnNr].setText(String.valueOf(btnNr + 2));
                    tableToggleBtn[btnNr].setTextOn(String.valueOf(btnNr + 2));
                    tableToggleBtn[btnNr].setTextOff(String.valueOf(btnNr + 2));

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tableBtnWidth, bottomBtnHeight);
                    // Columns are placed edge to edge from the left. Four of them span 4 ×
                    // tableBtnWidth, which can be a few pixels short of the full width because of
                    // the rounding down.
                    params.leftMargin = j * tableBtnWidth;
                    // Row i = 0 sits two button heights above the bottom and row i = 1 sits one
                    // height up, which leaves the bottom strip for the launch buttons.
                    params.bottomMargin = (2 - i) * bottomBtnHeight;
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rl.addView(tableToggleBtn[btnNr], params);
                }
            }
            //init connect btn
            btnConnect = new ImageButton(this);
            btnConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    destination = ConnectTableGameActivity.class;
                    startTableConnect();
                }
            });
            btnConnect.setBackgroundResource(R.drawable.btn_rectangle_blue_small);
            btnConnect.setImageResource(R.drawable.connect);
            btnConnect.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(bottomBtnWidth, bottomBtnHeight);
            // The three launch buttons take the slots 0, 1 and 2 of bottomBtnWidth along the
            // bottom edge.
            params1.leftMargin = 0 * bottomBtnWidth;
            params1.bottomMargin = 0 * bottomBtnHeight;
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl.addView(btnConnect, params1);

            //init train btn
            ImageButton btnTrain = new ImageButton(this);
            btnTrain.setBackgroundResource(R.drawable.btn_rectangle_blue_small);
            btnTrain.setImageResource(R.drawable.student);
            btnTrain.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(bottomBtnWidth, bottomBtnHeight);
            params2.leftMargin = 1 * bottomBtnWidth;
            params2.bottomMargin = 0 * bottomBtnHeight;
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            btnTrain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    destination = TrainActivity.class;
                    startTraing();
                }
            });
            rl.addView(btnTrain, params2);

            //init trainHurd btn
            ImageButton btnTrainHurd = new ImageButton(this);
            btnTrainHurd.setBackgroundResource(R.drawable.btn_rectangle_blue_small);
            btnTrainHurd.setImageResource(R.drawable.train_hurd);
            btnTrainHurd.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(bottomBtnWidth, bottomBtnHeight);
            params3.leftMargin = 2 * bottomBtnWidth;
            params3.bottomMargin = 0 * bottomBtnHeight;
            params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            btnTrainHurd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    destination = TrainHurdActivity.class;
                    startTraingHurd();
                }
            });
            rl.addView(btnTrainHurd, params3);

            // setChecked does not fire the click listener, so changeTable(0) is called explicitly
            // to show table 2 and set currentNumber to 2.
            tableToggleBtn[0].setChecked(true);
            changeTable(0);
        }
    }


    /**
     * Passes the chosen table under the extra key "number".
     */
    public void startTraing() {
        Intent intent = new Intent(this, TrainActivity.class);
        intent.putExtra("number", currentNumber);
        startActivity(intent);
    }

    public void startTraingHurd() {
        Intent intent = new Intent(this, TrainHurdActivity.class);
        intent.putExtra("number", currentNumber);
        startActivity(intent);
    }


    void changeTable(int tableNr) {
        // Converts the index back to the table number, for example index 3 gives 4.
        currentNumber = tableNr + 2;
        for (int i = 0; i < 8; i++) {
            TextView tw = findViewById(textViewId[i]);
            if (tw != null) {
                // Extended mode shows the hinted string in its cell color; otherwise the plain
                // fact is shown in dark grey. Example: tableNr 1 and i 7 give "3 × 9 = 30 - 3 =
                // 27" in blue.
                if (extendedMode) {
                    tw.setText(tableStrings[tableNr][i]);
                    tw.setTextColor(ContextCompat.getColor(this, colorsId[tableNr][i]));
                } else {
                    tw.setText(standartStrings[tableNr][i]);
                    tw.setTextColor(ContextCompat.getColor(this, R.color.darkGrey));
                }
            }
        }
    }


    protected void startTableConnect() {
        Intent intent = new Intent(this, ConnectTableGameActivity.class);
        // Uses the extra key "targetNumber", not "number" as the two training launchers do, so the
        // receiving screen must read this key.
        intent.putExtra("targetNumber", currentNumber);
        startActivity(intent);
    }

}
