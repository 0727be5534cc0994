/*
 * Runs a three-player tapping contest in a full-screen activity, and each round ends 30 seconds
 * after it starts. onCreate binds the views through setGlobals, then starts a chronometer whose
 * tick listener asks isTimeUp on every tick whether the round is over. Each tap goes to
 * GameButtonClick, which plays a click and raises the tapped player's static counter. When time
 * runs out, the tick handler locks the buttons, stops the timer and calls showWinner. Its dialog
 * either kills the process or calls restartGame, which resets the counters and the clock in place.
 */
package com.norratra.buttonbattle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;

public class Button_Battle3p extends AppCompatActivity {

    /**
     * Click counts live in static fields and are shared by every instance; setGlobals,
     * restartGame, onBackPressed and the Play Again handler each set them back to zero.
     */
    public static int TimesClicked1 = 0;
    public static int TimesClicked2 = 0;
    public static int TimesClicked3 = 0;
    public static TextView txtScore1;
    public static TextView txtScore2;
    public static TextView txtScore3;
    public static int hours;
    public static int minutes;
    public static int seconds;
    public static String theWinner;
    public ImageButton GameButton1;
    public ImageButton GameButton2;
    public ImageButton GameButton3;
    public AssetFileDescriptor afd;
    public Chronometer timer2;
    public MediaPlayer mp = new MediaPlayer();
    public MediaPlayer mp2 = new MediaPlayer();
    private View mContentView;
    private View mControlsView;
    private boolean mVisible;

    /**
     * Runs on every chronometer tick, and nothing happens until isTimeUp reports that 30 seconds
     * have passed.
     */
    public Chronometer.OnChronometerTickListener ticklistener1 = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {

            if (isTimeUp(chronometer)) {
                // The buttons stay unclickable until restartGame enables them again, so no tap can
                // change the counts once the round has ended.
                GameButton1.setClickable(false);
                GameButton2.setClickable(false);
                GameButton3.setClickable(false);
                // Stopping the chronometer ends the ticks, so showWinner runs once per round
                // instead of on every later tick.
                timer2.stop();
                showWinner();
                mContentView.setOnClickListener(null);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            if (!isTimeUp(chronometer)) {

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_button_battle3p);

        mContentView = findViewById(R.id.fullscreen_background);

        // setGlobals must run first, because it assigns timer2, which the next two lines use, and
        // it zeroes counters left over from an earlier game.
        setGlobals();

        timer2.start();
        timer2.setOnChronometerTickListener(ticklistener1);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Hide UI first
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        txtScore2.setX(-390f);
    }

    @Override
    public void onBackPressed() {
        TimesClicked1 = 0;
        TimesClicked2 = 0;
        TimesClicked3 = 0;
        System.exit(0);
    }

    public void BackButtonClick(View v) {
        PlayButtonClickSound(v);
        System.exit(0);
    }

    public void GameButtonClick(View thisButton) {
        PlayButtonClickSound(thisButton);
        // The tapped view is compared by identity with each button found by id, so only the branch
        // for the tapped button runs; the click sound above plays for any tap.
        if (thisButton == findViewById(R.id.btnGameButton1)) {
            ++TimesClicked1;
            txtScore1.setText("Player 1 Clicked " + TimesClicked1 + " Times");
        }

        if (thisButton == findViewById(R.id.btnGameButton2)) {
            ++TimesClicked2;
            txtScore2.setText("Player 2 Clicked " + TimesClicked2 + " Times");
            txtScore2.setX(-400f);
        }

        if (thisButton == findViewById(R.id.btnGameButton3)) {
            ++TimesClicked3;
            txtScore3.setText("Player 3 Clicked " + TimesClicked3 + " Times");
        }

    }

    /**
     * Holds the uptime in milliseconds of the last restartGame call, or 0 before the first one;
     * isTimeUp subtracts it from the elapsed time.
     */
    public static long restartTime = 0;

    /**
     * Splits the elapsed milliseconds into hours, minutes and seconds, stores them in the static
     * fields, and reports whether 30 seconds have passed in all. For example, 31,000 ms gives 0 h,
     * 0 min, 31 s, so the result is true; 75,000 ms gives 0 h, 1 min, 15 s and is true as well.
     */
    public boolean isTimeUp(Chronometer myTimer) {

        // After restartGame the base is 0 and restartTime holds the restart moment, so elapsed is
        // the time since the restart. A restart at 100,000 ms of uptime and a tick at 112,000 ms
        // give 12,000 ms, so the round is not yet over.
        long elapsed = SystemClock.elapsedRealtime() - myTimer.getBase() - restartTime;
        hours = (int) (elapsed / (3600 * 1000));
        minutes = (int) (elapsed - hours * 3600 * 1000) / (60 * 1000);
        seconds = (int) (elapsed - hours * 3600 * 1000 - minutes * 60 * 1000) / 1000;

        if (elapsed >= 30 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Two players let a tap sound while the previous click is still playing. When mp is busy, mp2
     * is reset and restarted with the same asset, which cuts off any click mp2 was already
     * playing.
     */
    public void PlayButtonClickSound(View v)  {
        if (mp.isPlaying()) {
            try {
                // afd is already open here, because mp can only be playing after the else branch
                // has opened the asset.
                mp2.reset();
                mp2.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mp2.prepare();
                mp2.start();
            }catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                mp.reset();
                // The descriptor is opened on the first play and reused by both players after it.
                if (afd == null) {
                    afd = getAssets().openFd("button_click1b.mp3");
                }
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mp.prepare();
                mp.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a new round inside this activity: it zeroes the counts, re-enables the buttons,
     * restores their images and labels, and restarts the clock.
     */
    public void restartGame() {
        TimesClicked1 = 0;
        TimesClicked2 = 0;
        TimesClicked3 = 0;
        GameButton1.setClickable(true);
        GameButton2.setClickable(true);
        GameButton3.setClickable(true);
        GameButton1.setImageResource(R.drawable.button01_small);
        GameButton2.setImageResource(R.drawable.button02_small);
        GameButton3.setImageResource(R.drawable.button03_small);
        txtScore1.setText("P1: 0");
        txtScore2.setText("P2: 0");
        txtScore3.setText("P3: 0");
        // Together with setBase(0) below, this makes isTimeUp measure from this call instead of
        // from the chronometer's original base.
        restartTime = SystemClock.elapsedRealtime();

        timer2.setBase(0);
        timer2.start();
    }

    /**
     * Also resets restartTime to 0, so isTimeUp measures from the new chronometer's base and not
     * from an earlier round's restart.
     */
    public void setGlobals() {
        TimesClicked1 = 0;
        TimesClicked2 = 0;
        TimesClicked3 = 0;
        restartTime = 0;
        timer2 = findViewById(R.id.chronometer);
        txtScore1 = findViewById(R.id.txtScore1);
        txtScore2 = findViewById(R.id.txtScore2);
        txtScore3 = findViewById(R.id.txtScore3);
        GameButton1 = findViewById(R.id.btnGameButton1);
        GameButton2 = findViewById(R.id.btnGameButton2);
        GameButton3 = findViewById(R.id.btnGameButton3);
    }

    /**
     * Picks the first of players 1, 2 and 3 whose count is at least each of the others, so ties go
     * to the lower number. Counts of 5, 5, 3 give Player 1, and 2, 6, 6 give Player 2.
     */
    public void showWinner() {
        theWinner = "No One";
        if (Math.max(TimesClicked1, TimesClicked2) == TimesClicked1 && ((Math.max(TimesClicked1, TimesClicked3) == TimesClicked1))) {
            theWinner = "Player 1";
        } else if (Math.max(TimesClicked1, TimesClicked2) == TimesClicked2 && ((Math.max(TimesClicked2, TimesClicked3) == TimesClicked2))) {
            theWinner = "Player 2";
        } else if (Math.max(TimesClicked1, TimesClicked3) == TimesClicked3 && ((Math.max(TimesClicked2, TimesClicked3) == TimesClicked3))) {
            theWinner = "Player 3";
        } else { theWinner = "No One";}

        // Exit kills the app's process; Play Again zeroes the counts and calls restartGame to
        // start a new round in this same activity.
        DialogInterface.OnClickListener myDialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    TimesClicked1 = 0;
                    TimesClicked2 = 0;
                    TimesClicked3 = 0;
                    restartGame();
                }
            }
        };

        new AlertDialog.Builder(this)
                .setTitle("Winner!")
                .setMessage(theWinner + " is the winner!")
                .setPositiveButton("Exit", myDialogListener )
                .setNegativeButton("Play Again", myDialogListener)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
