package com.belbevan.mentalmath;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

public class ConnectView extends AppCompatTextView {

    // 1: the "n × m" column, 2: the products
    int type;
    // The value compared when two views are connected
    int number;

    public ConnectView(Context context, int type) {
        super(context);
        this.type = type;
        setTextColor(ContextCompat.getColor(context, R.color.blue));
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }
}
