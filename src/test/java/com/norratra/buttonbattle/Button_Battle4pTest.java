/*
 * Robolectric tests for the four-player phone screen, built like the three-player tests. Each test
 * seeds stale static counts, builds the activity, taps buttons by player number, and lets
 * PhoneRounds run the clock to the winner dialog. The tests then check the greyed buttons, the
 * winner text and what each dialog button or back action does. Play again is checked through a new
 * activity instance taken from the same controller.
 */
package com.norratra.buttonbattle;

import static android.os.Looper.getMainLooper;
import static com.norratra.buttonbattle.PhoneRounds.assertExits;
import static com.norratra.buttonbattle.PhoneRounds.endRound;
import static com.norratra.buttonbattle.PhoneRounds.playing;
import static com.norratra.buttonbattle.PhoneRounds.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

@RunWith(RobolectricTestRunner.class)
public class Button_Battle4pTest {

    /**
     * Ordered by player, so player n uses index n - 1 in tap().
     */
    private static final int[] BUTTONS =
            {R.id.btnGameButton1, R.id.btnGameButton2, R.id.btnGameButton3, R.id.btnGameButton4};

    private ActivityController<Button_Battle4p> controller;
    private Button_Battle4p activity;

    @Before
    public void start() {
        PhoneRounds.knowAllMedia();
        // What an earlier round in the same process leaves behind.
        Button_Battle4p.TimesClicked3 = 9;
        Button_Battle4p.TimesClicked4 = 9;
        controller = Robolectric.buildActivity(Button_Battle4p.class).setup();
        activity = controller.get();
    }

    private void tap(int player, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(BUTTONS[player - 1]).performClick();
        }
    }

    @Test
    public void opensFullScreenWithEveryCountZeroed() {
        assertEquals(0, Button_Battle4p.TimesClicked3);
        assertEquals(0, Button_Battle4p.TimesClicked4);
        PhoneRounds.assertOpensFullScreenAndRuns(activity);
    }

    @Test
    public void eachTapCountsForItsOwnPlayer() {
        tap(4, 2);
        tap(1, 1);
        assertEquals("P4: 2", ((TextView) activity.findViewById(R.id.txtScore4)).getText().toString());
        assertEquals("P1: 1", ((TextView) activity.findViewById(R.id.txtScore1)).getText().toString());
        assertEquals(0, Button_Battle4p.TimesClicked3);
        // Three taps fall within the 1 s click sound, so the later taps must play through mp2.
        assertTrue(playing(activity.mp2));
    }

    @Test
    public void roundEndGreysEveryButtonAndNamesTheWinner() {
        // Player 3 leads with 2 taps against player 4's 1.
        tap(3, 2);
        tap(4, 1);
        AlertDialog dialog = endRound();
        assertEquals("Player 3 is the winner!", shadowOf(dialog).getMessage().toString());
        for (int id : BUTTONS) {
            ImageButton button = activity.findViewById(id);
            assertFalse(button.isClickable());
            // At the end of a round every button, not only the winner's, is unclickable and shows
            // the same grey drawable.
            assertEquals(R.drawable.button01_grey_small, shadowOf(button.getDrawable()).getCreatedFromResId());
        }
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // After the exit choice, 5 more seconds must bring no second dialog, so the round timer
        // has stopped.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void playAgainStartsAFreshRound() {
        tap(3, 2);
        press(endRound(), DialogInterface.BUTTON_NEGATIVE);
        // Play again replaces the activity: the controller now holds a different instance, and the
        // checks go to that instance.
        Button_Battle4p fresh = controller.get();
        assertNotSame(activity, fresh);
        assertEquals(0, Button_Battle4p.TimesClicked3);
        ImageButton button3 = fresh.findViewById(R.id.btnGameButton3);
        assertTrue(button3.isClickable());
        assertEquals(R.drawable.button03_small, shadowOf(button3.getDrawable()).getCreatedFromResId());

        // The replacement runs its own round to a second dialog.
        AlertDialog next = endRound();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        press(next, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void backKeyZeroesEveryCountAndExits() {
        tap(4, 3);
        // The back key zeroes the static count (3 taps become 0) and exits. The on-screen back
        // button must also exit afterwards.
        assertExits(() -> PhoneRounds.pressBackKey(activity));
        assertEquals(0, Button_Battle4p.TimesClicked4);
        assertExits(() -> activity.findViewById(R.id.btnBack).performClick());
    }
}
