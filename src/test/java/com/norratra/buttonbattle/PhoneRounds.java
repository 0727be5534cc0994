package com.norratra.buttonbattle;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import java.security.Permission;
import java.time.Duration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the phone-round tests share: the host's media, the round's end, and System.exit. */
final class PhoneRounds {

    private static final class ExitCalled extends SecurityException {
    }

    /** Robolectric's MediaPlayer plays only media that it has been told of: each is a 1 s sound. */
    static void knowAllMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    static boolean playing(MediaPlayer player) {
        return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
    }

    /** The screen is full-screen and its chronometer runs from 0. */
    static void assertOpensFullScreenAndRuns(Activity activity) {
        View root = activity.findViewById(R.id.fullscreen_background);
        assertTrue((root.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:03", ((Chronometer) activity.findViewById(R.id.chronometer)).getText().toString());
    }

    static void pressBackKey(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Lets the clock run in small steps until one more dialog shows, and returns it. */
    static AlertDialog endRound() {
        int shown = ShadowDialog.getShownDialogs().size();
        for (int i = 0; i < 40 && ShadowDialog.getShownDialogs().size() == shown; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a dialog button; its listener runs when the looper is idled. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the action and fails unless it calls System.exit. */
    static void assertExits(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
        try {
            action.run();
        } catch (RuntimeException e) {
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                if (cause instanceof ExitCalled) {
                    return;
                }
            }
            throw e;
        } finally {
            System.setSecurityManager(before);
        }
        fail("System.exit was not called");
    }

    private PhoneRounds() {
    }
}
