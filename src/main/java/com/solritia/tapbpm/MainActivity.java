/*
 * Measures tempo from taps on the screen background. Each tap counts a beat, and the rate of taps
 * since the first one is shown as beats per minute, in a colour that shifts as taps add up. The
 * tap handler and the reset button share the click counter, the start time and the reset flag, so
 * what is shown depends on the order of taps and resets.
 */
package com.solritia.tapbpm;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;

public class MainActivity extends AppCompatActivity {

    RelativeLayout background;
    TextView bpm, instructions;
    Button resetButton;

    boolean reset;
    /**
     * -1 means no tap yet. The first tap raises it to 0, so after that it counts the intervals
     * between taps.
     */
    private int clicks = -1;
    /**
     * A fraction from 0 to 1 that sets the hue of the BPM text between red (0 degrees) and green
     * (120 degrees).
     */
    float gradient;

    private long start;
    private long end;
    private float duration;
    private float bpmNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        resetButton = findViewById(R.id.resetButton);
        bpm = findViewById(R.id.bpmText);
        instructions = findViewById(R.id.instructions);

        background = findViewById(R.id.background);

        reset = true;
        gradient = 0;

        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundClicked();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

    }

    private void backgroundClicked() {
        // The start time is taken only while reset is set. The tap that finds clicks at -1 clears
        // the flag, so later taps keep that start time.
        if (reset == true) {
            if (clicks == -1) {
                reset = false;
            }
            start = System.currentTimeMillis();
            instructions.setVisibility(View.GONE);
        }

        clicks++;
        bpm.setTextColor(Color.HSVToColor(new float[]{gradient*120,1.0f,1.0f}));
        // Steps of 0.02 reach full green after 50 taps, and min holds the hue there.
        gradient = Math.min(1f, (float) (gradient + 0.02));
        bpm.setText(String.format("%.2f", round(getBpm(start),2)));
    }

    private float getBpm(long start) {
        float result;

        if (clicks == -1) {
            result = 150f;
        }
        else if (clicks == 0) {
            result = 100f;
        }
        else {
            duration = System.currentTimeMillis() - start;
            // Taps after the first, divided by elapsed seconds, times 60. For example, 4 clicks in
            // 2000 ms gives 4 / 2 * 60 = 120.
            result = (clicks / (duration / 1000.0f)) * 60.0f;
        }
        return result;
    }

    public static float round(float d, int decimalPlace) {
        // Going through the float's string form means half-up rounding works on the short decimal
        // (such as 2.675) rather than on its binary approximation.
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace,BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    public void reset() {
        reset = true;
        // -2, so the next tap brings clicks to -1 before counting starts again.
        clicks = -2;
        instructions.setVisibility(View.VISIBLE);
        gradient = 0;
        bpm.setTextColor(Color.BLACK);
        bpm.setText("-");
    }
}
