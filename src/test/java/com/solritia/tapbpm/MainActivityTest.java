/*
 * Drives MainActivity under Robolectric by clicking its views and reading the tempo text, its
 * colour and the instructions' visibility. Each tap first moves the simulated clock, so every
 * asserted string depends on the gaps passed to tap.
 */
package com.solritia.tapbpm;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solritia.tapbpm")
public class MainActivityTest {

    /**
     * JUnit builds a new instance for each test, so each test starts with a freshly set-up
     * activity.
     */
    private final MainActivity app = Robolectric.setupActivity(MainActivity.class);
    private final TextView bpm = app.findViewById(R.id.bpmText);

    {
        ShadowChoreographer.setPaused(true); // no frame moves the clock between taps
    }

    private String tap(long msLater) {
        // The clock moves before the click, so the activity sees the gap as elapsed time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(msLater));
        app.findViewById(R.id.background).performClick();
        return bpm.getText().toString();
    }

    private boolean instructionsShown() {
        return app.findViewById(R.id.instructions).isShown();
    }

    @Test
    public void opens() {
        assertEquals("-", bpm.getText().toString());
        assertEquals(true, instructionsShown());
        assertEquals("Tap BPM", app.getActionBar().getTitle());
    }

    @Test
    public void tapsShowTheTempo() {
        assertEquals("100.00", tap(0));
        assertEquals(false, instructionsShown());
        assertEquals(Color.RED, bpm.getCurrentTextColor());
        tap(500);
        assertEquals("120.00", tap(500));
        // The text turns green only after this longer run of even taps.
        for (int i = 0; i < 60; i++) {
            tap(500);
        }
        assertEquals(Color.GREEN, bpm.getCurrentTextColor());
    }

    @Test
    public void resetStartsANewCount() {
        tap(0);
        app.findViewById(R.id.resetButton).performClick();
        assertEquals("-", bpm.getText().toString());
        assertEquals(Color.BLACK, bpm.getCurrentTextColor());
        assertEquals(true, instructionsShown());
        assertEquals("150.00", tap(1000));
        assertEquals("100.00", tap(1000));
        assertEquals("240.00", tap(250));
    }

    @Test
    public void roundsHalfUp() {
        // 1.005f is stored inexactly, so a zero delta checks that round still reaches 1.01.
        assertEquals(1.01f, MainActivity.round(1.005f, 2), 0f);
    }
}
