/*
 * Checks the winner rule by writing the static counts directly and calling showWinner, then
 * reading the message of the latest alert dialog. Each call shows a new dialog, so announced
 * always reads the one just made.
 */
package com.norratra.buttonbattle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The most taps wins; a tie goes to the lower-numbered player. */
@RunWith(RobolectricTestRunner.class)
public class WinnerRuleTest {

    @Before
    public void knowAllMedia() {
        // Both activities load sounds in setup, so the media provider must be set before they are
        // built.
        PhoneRounds.knowAllMedia();
    }

    private static String announced() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String winner3p(Button_Battle3p activity, int p1, int p2, int p3) {
        // The counts are set without any taps, so the rule is tested apart from the click
        // handling.
        Button_Battle3p.TimesClicked1 = p1;
        Button_Battle3p.TimesClicked2 = p2;
        Button_Battle3p.TimesClicked3 = p3;
        activity.showWinner();
        return announced();
    }

    private static String winner4p(Button_Battle4p activity, int p1, int p2, int p3, int p4) {
        Button_Battle4p.TimesClicked1 = p1;
        Button_Battle4p.TimesClicked2 = p2;
        Button_Battle4p.TimesClicked3 = p3;
        Button_Battle4p.TimesClicked4 = p4;
        activity.showWinner();
        return announced();
    }

    @Test
    public void threePlayers() {
        Button_Battle3p activity = Robolectric.buildActivity(Button_Battle3p.class).setup().get();
        assertEquals("Player 1 is the winner!", winner3p(activity, 4, 3, 2));
        assertEquals("Player 2 is the winner!", winner3p(activity, 1, 3, 2));
        assertEquals("Player 3 is the winner!", winner3p(activity, 1, 3, 4));
        // A tie at 5 between players 1 and 2 goes to player 1.
        assertEquals("Player 1 is the winner!", winner3p(activity, 5, 5, 3));
        assertEquals("Player 2 is the winner!", winner3p(activity, 2, 5, 5));
        // With no taps at all, every count ties at 0, so player 1 is announced.
        assertEquals("Player 1 is the winner!", winner3p(activity, 0, 0, 0));
    }

    @Test
    public void fourPlayers() {
        Button_Battle4p activity = Robolectric.buildActivity(Button_Battle4p.class).setup().get();
        assertEquals("Player 1 is the winner!", winner4p(activity, 4, 3, 2, 1));
        // Players 2 and 3 tie at 7, above player 1's 4, so player 2 wins.
        assertEquals("Player 2 is the winner!", winner4p(activity, 4, 7, 7, 2));
        assertEquals("Player 3 is the winner!", winner4p(activity, 1, 2, 8, 8));
        assertEquals("Player 4 is the winner!", winner4p(activity, 1, 2, 3, 9));
        // A four-way tie at 3 goes to player 1.
        assertEquals("Player 1 is the winner!", winner4p(activity, 3, 3, 3, 3));
    }
}
