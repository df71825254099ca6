/*
 * Shows a centred horizontal row of five star images, which both constructors build through
 * createViews. setStarsNumber then shows the first n stars and hides the rest.
 */
package com.belbevan.mentalmath;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class StarsWidget extends LinearLayout {

    ImageView[] stars = new ImageView[5];


    public StarsWidget(Context context) {
        super(context);
        createViews(context);
    }


    public StarsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        createViews(context);
    }

    void createViews(Context context){
        int i;
        LayoutParams params;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for(i=0; i<5; i++){
            stars[i] = new ImageView(context);
            stars[i].setImageResource(R.drawable.ic_star);
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            this.addView(stars[i], params);
        }

    }

    /**
     * An n of 0 or less hides every star, and 5 or more shows all five. GONE removes hidden stars
     * from the layout, so the visible ones stay centred.
     */
    void setStarsNumber(int n){
        int i;

        for(i=0; i<5; i++){
            if(i<n){
                stars[i].setVisibility(VISIBLE);
            } else {
                stars[i].setVisibility(GONE);
            }
        }
    }
}
