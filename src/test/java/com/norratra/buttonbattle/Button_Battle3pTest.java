/*
 * Robolectric tests for the three-player phone screen. Each test builds a fresh activity with all
 * media known, then drives it by clicking views, stepping the main looper clock and pressing the
 * end-of-round dialog's buttons through the PhoneRounds helpers. The tap counts are static fields
 * on Button_Battle3p, so tests read and reset them on the class rather than on the instance. Exits
 * are checked through assertExits, and process kills through ShadowProcess.
 */
package com.norratra.buttonbattle;

import static android.os.Looper.getMainLooper;
import static com.norratra.buttonbattle.PhoneRounds.assertExits;
import static com.norratra.buttonbattle.PhoneRounds.endRound;
import static com.norratra.buttonbattle.PhoneRounds.playing;
import static com.norratra.buttonbattle.PhoneRounds.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class Button_Battle3pTest {

    private ActivityController<Button_Battle3p> controller;
    private Button_Battle3p activity;

    @Before
    public void start() {
        // Without this, Robolectric's MediaPlayer rejects the app's sound files, so setup would
        // fail and playing() could never report STARTED.
        PhoneRounds.knowAllMedia();
        controller = Robolectric.buildActivity(Button_Battle3p.class).setup();
        activity = controller.get();
    }

    /**
     * Players are 1-based: player 2 maps to ids[1]. A player number of 4 or more, or 0, throws
     * ArrayIndexOutOfBoundsException.
     */
    private void tap(int player, int times) {
        int[] ids = {R.id.btnGameButton1, R.id.btnGameButton2, R.id.btnGameButton3};
        for (int i = 0; i < times; i++) {
            activity.findViewById(ids[player - 1]).performClick();
        }
    }

    private String label(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensFullScreenWithTheChronometerRunning() {
        PhoneRounds.assertOpensFullScreenAndRuns(activity);
    }

    @Test
    public void eachTapCountsForItsOwnPlayerAndPlaysTheClick() {
        tap(2, 2);
        tap(3, 1);
        assertEquals("Player 2 Clicked 2 Times", label(R.id.txtScore2));
        assertEquals("Player 3 Clicked 1 Times", label(R.id.txtScore3));
        // Player 1 was never tapped, so its static count stays 0 and its label stays empty; the
        // "P1: 0" text appears only after a restart.
        assertEquals(0, Button_Battle3p.TimesClicked1);
        assertEquals("", label(R.id.txtScore1));
        assertTrue(playing(activity.mp));
        // tap(3, 1) is the third tap within the click's 1 s, so mp is still STARTED and the sound
        // has to come from mp2.
        assertTrue("a tap while the click still plays goes to mp2", playing(activity.mp2));
    }

    @Test
    public void roundEndsAfter30SecondsWithOneWinnerDialog() {
        tap(1, 1);
        tap(2, 2);
        // The score 1 against 2 makes player 2 the only winner. endRound steps the clock 1 s at a
        // time until this round's dialog appears.
        AlertDialog dialog = endRound();
        assertEquals("Winner!", shadowOf(dialog).getTitle().toString());
        assertEquals("Player 2 is the winner!", shadowOf(dialog).getMessage().toString());
        assertFalse(activity.findViewById(R.id.btnGameButton2).isClickable());

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The positive button kills the process; the shadow records the kill instead of ending the
        // test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Chronometer chronometer = activity.findViewById(R.id.chronometer);
        CharSequence stoppedAt = chronometer.getText().toString();
        // After the exit choice, 5 more seconds must leave the chronometer text unchanged and show
        // no further dialog.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(stoppedAt, chronometer.getText().toString());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void playAgainRestartsTheRoundAndARecreatedScreenStillEndsIt() {
        tap(1, 3);
        // The negative button starts a new round, so three taps are wiped: the count is back to 0,
        // the label reads "P1: 0" and the button is clickable again.
        press(endRound(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, Button_Battle3p.TimesClicked1);
        assertEquals("P1: 0", label(R.id.txtScore1));
        assertTrue(activity.findViewById(R.id.btnGameButton1).isClickable());

        // A recreated activity must start its own round timer; its end adds a second dialog to the
        // one already shown.
        controller.recreate();
        AlertDialog next = endRound();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        press(next, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void backKeyZeroesTheCountsAndExits() {
        tap(3, 2);
        // The back key must zero the static counts before exiting; assertExits catches the
        // System.exit call.
        assertExits(() -> PhoneRounds.pressBackKey(activity));
        assertEquals(0, Button_Battle3p.TimesClicked3);
    }

    @Test
    public void backButtonClicksAndExits() {
        assertExits(() -> activity.findViewById(R.id.btnBack).performClick());
        // The on-screen back button plays the click sound on mp before exiting.
        assertTrue(playing(activity.mp));
    }

    @Test
    public void restartGameRunsAFreshRound() {
        tap(1, 2);
        press(endRound(), DialogInterface.BUTTON_POSITIVE);

        // Called directly after a finished round, restartGame must undo the greyed state: each
        // button is clickable with its own drawable, and the labels and counts read zero.
        activity.restartGame();
        ImageButton button3 = activity.findViewById(R.id.btnGameButton3);
        assertTrue(button3.isClickable());
        assertEquals(R.drawable.button03_small, shadowOf(button3.getDrawable()).getCreatedFromResId());
        assertEquals("P1: 0", label(R.id.txtScore1));
        assertEquals("P3: 0", label(R.id.txtScore3));
        assertEquals(0, Button_Battle3p.TimesClicked1);

        tap(3, 1);
        AlertDialog second = endRound();
        // The first round's dialog plus this one makes 2. The only tap was player 3's, so player 3
        // wins.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals("Player 3 is the winner!", shadowOf(second).getMessage().toString());
        press(second, DialogInterface.BUTTON_POSITIVE);
    }
}
