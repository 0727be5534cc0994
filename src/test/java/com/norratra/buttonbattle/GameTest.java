/*
 * Robolectric tests for the watch screen Game. Its layout is chosen by WatchViewStub: rect by
 * default, round under the "round" qualifier. Each test checks that the ids of the chosen layout
 * work and that the other layout's ids are absent. tapAndEndRound taps, runs the clock past the
 * round, and checks the greyed button, the score rate and the stopped timer.
 */
package com.norratra.buttonbattle;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private Game activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Game.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The timer argument is the id of the timer in whichever layout was inflated, so one helper
     * serves both layouts.
     */
    private void tapAndEndRound(int taps, int timer) {
        ImageButton clicker = activity.findViewById(R.id.imgBtnClicker);
        for (int i = 0; i < taps; i++) {
            clicker.performClick();
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(clicker.isClickable());
        assertEquals(R.drawable.button01_grey, shadowOf(clicker.getDrawable()).getCreatedFromResId());
        // Game.cpm must equal taps × 2, for example 3 taps give 6.0.
        assertEquals(taps * 2.0, Game.cpm, 0);
        String stoppedAt = text(timer);
        // Five more seconds must not change the timer text, so the timer stopped at the round's
        // end.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(stoppedAt, text(timer));
    }

    @Test
    public void squareScreenRunsTheRectLayout() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After 5 s the timer text reads ":05".
        assertEquals(":05", text(R.id.timer1));
        // Only one layout is inflated, so the round layout's ids are absent.
        assertNull(activity.findViewById(R.id.timerRound));
    }

    @Test
    @Config(qualifiers = "round")
    public void roundScreenRunsTheRoundLayout() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(":05", text(R.id.timerRound));
        assertNull(activity.findViewById(R.id.timer1));
    }

    @Test
    public void tapsCountOnTheRectLayout() {
        activity.findViewById(R.id.imgBtnClicker).performClick();
        activity.findViewById(R.id.imgBtnClicker).performClick();
        assertEquals("2", text(R.id.txtScore1));
    }

    @Test
    @Config(qualifiers = "round")
    public void tapsCountOnTheRoundLayout() {
        activity.findViewById(R.id.imgBtnClicker).performClick();
        activity.findViewById(R.id.imgBtnClicker).performClick();
        assertEquals("2", text(R.id.txtScoreRound));
    }

    @Test
    public void roundEndsOnTheRectLayout() {
        tapAndEndRound(3, R.id.timer1);
    }

    @Test
    @Config(qualifiers = "round")
    public void roundEndsOnTheRoundLayout() {
        tapAndEndRound(4, R.id.timerRound);
    }

    @Test
    public void ambientModeTurnsTheContainerBlack() {
        // In the stub, dispatchAmbient reaches onEnterAmbient only if Game called
        // setAmbientEnabled. onUpdateAmbient is called directly, as a watch would do.
        activity.dispatchAmbient(true, new Bundle());
        activity.onUpdateAmbient();
        assertEquals(Color.BLACK, ((ColorDrawable) activity.findViewById(R.id.container).getBackground()).getColor());
        // Leaving ambient mode must clear the background to null; the stub accepts a null bundle
        // here.
        activity.dispatchAmbient(false, null);
        assertNull(activity.findViewById(R.id.container).getBackground());
    }
}
