/*
 * Fills the matching board of ConnectTableGameActivity with random products instead of one table,
 * and the inherited onCreate calls this override before it shuffles the columns.
 */
package com.belbevan.mentalmath;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class ConnectGameActivity extends ConnectTableGameActivity {

    @Override
    void initSetValueNumbers(){
        int multi;
        Set<Integer> stepValueNumbers = new HashSet<>();
        Random rand = new Random();

        for(int i=0;i<maxNumber-1;i++){
            // Factors run from 2 to 9, and a pair is redrawn until its product is new, so the
            // eight rows hold distinct results.
            do {
                int number1 = 2 + rand.nextInt(8);
                int number2 = 2 + rand.nextInt(8);
                multi = number1 * number2;
                multiViews[i].setText(number1 + " × " + number2);
                multiViews[i].setNumber(multi);
                resultViews[i].setText(String.valueOf(multi));
                resultViews[i].setNumber(multi);
            }while (stepValueNumbers.contains(multi));
            stepValueNumbers.add(multi);
        }
    }
}
