/*
 * Runs a 30-second button-clicking round on a Wear device. Once the round or rectangular layout
 * inflates, it looks up its views and starts a single chronometer: timer1 if that layout has one,
 * otherwise timerRound. The two click handlers add to a static click count and show it. On each
 * tick, isTimeUp is checked, and once 30 seconds have passed the button is greyed and disabled,
 * the chronometer stops and cpm is set. Ambient callbacks switch the container background. The
 * counters and time fields are static, so every instance shares them.
 */
package com.norratra.buttonbattle;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.BoxInsetLayout;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Set;

public class Game extends WearableActivity {

    private static final SimpleDateFormat AMBIENT_DATE_FORMAT =
            new SimpleDateFormat("HH:mm", Locale.US);

    private BoxInsetLayout mContainerView;
    /**
     * Assigned only in the layout-inflated callback, and the tick listeners use it to end the
     * round.
     */
    private ImageButton Clicker0;
    public Chronometer timer1;
    public Chronometer timerRound;
    public TextView txtScore1;
    public TextView txtScoreRound;
    public static String firstUserLevel1Score;
    public static String secondUserLevel1Score;
    public static String thirdUserLevel1Score;
    public static Set<String> firstLevelHighscores;
    public static String[] firstLevelHighscoresArray;
    public SharedPreferences sharedPref;

    //variable to keep track of button clicks
    public static int TimesClickedbtn1;
    /**
     * Overwritten by every isTimeUp call, so these hold the elapsed time as of the most recent
     * check.
     */
    public static int hours;
    public static int minutes;
    public static int seconds;
    /**
     * The round lasts 30 seconds, so doubling the click count gives clicks per minute; for
     * example, 45 clicks give 90.
     */
    public static double cpm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        setAmbientEnabled();

        // Views exist only after the stub has inflated the layout that fits the screen shape, so
        // they are looked up in its callback.
        WatchViewStub stub = findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                mContainerView = findViewById(R.id.container);
                Clicker0 = findViewById(R.id.imgBtnClicker);
                timer1 = findViewById(R.id.timer1);
                timerRound = findViewById(R.id.timerRound);
                txtScore1 = findViewById(R.id.txtScore1);
                txtScoreRound = findViewById(R.id.txtScoreRound);

                // Each layout provides only one of the two chronometers, so the else branch runs
                // only when timer1 is absent.
                if (timer1 != null) {
                    timer1.start();
                    timer1.setText(":00");
                    timer1.setOnChronometerTickListener(ticklistener1);
                } else if (timerRound != null) {
                    timerRound.start();
                    timerRound.setText(":00");
                    timerRound.setOnChronometerTickListener(ticklistenerRound);
                }

            }
        });

        // The count is static and outlives earlier instances, so it is reset for each new round.
        TimesClickedbtn1 = 0;

        if (timer1 != null) {
            timer1.start();
            timer1.setOnChronometerTickListener(ticklistener1);
        } else if (timerRound != null) {
            timerRound.start();
            timerRound.setOnChronometerTickListener(ticklistener1);
        }



    }

    public Chronometer.OnChronometerTickListener ticklistener1 = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {

            // Keeps characters 2 to 4 of the minutes-and-seconds text, so "00:07" is shown as
            // ":07".
            timer1.setText(timer1.getText().subSequence(2,5));

            // The button's clickable flag is cleared so the click handlers stop adding to the
            // count.
            if(isTimeUp(chronometer)) {
                Clicker0.setClickable(false);
                Clicker0.setImageResource(R.drawable.button01_grey);
                chronometer.stop();

                cpm = (TimesClickedbtn1 * 2);

                mContainerView.setOnClickListener(null);
            }
            if(!isTimeUp(chronometer)) {
            }

        }
    };


    public Chronometer.OnChronometerTickListener ticklistenerRound = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {

            // The same trimming as in ticklistener1, applied to the round layout's chronometer.
            timerRound.setText(timerRound.getText().subSequence(2,5));

            if(isTimeUp(chronometer)) {
                Clicker0.setClickable(false);
                Clicker0.setImageResource(R.drawable.button01_grey);
                chronometer.stop();

                cpm = (TimesClickedbtn1 * 2);

                mContainerView.setOnClickListener(null);
            }
            if(!isTimeUp(chronometer)) {
            }

        }
    };


    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        updateDisplay();
    }

    @Override
    public void onUpdateAmbient() {
        super.onUpdateAmbient();
        updateDisplay();
    }

    @Override
    public void onExitAmbient() {
        updateDisplay();
        super.onExitAmbient();
    }

    /**
     * Depends on mContainerView, which is set only once the layout has inflated.
     */
    private void updateDisplay() {
        if (isAmbient()) {
            mContainerView.setBackgroundColor(getResources().getColor(android.R.color.black));

        } else {
            mContainerView.setBackground(null);

        }
    }

    public void ImageButtonClick(View v) {
        // Counts up with no limit; the tick listener ends a round by disabling the button.
        TimesClickedbtn1++;
        txtScore1.setText(String.valueOf(TimesClickedbtn1));
    }

    /**
     * This is the counterpart for the round layout and writes to the same static counter.
     */
    public void ImageButtonClickRound(View v) {
        TimesClickedbtn1++;
        txtScoreRound.setText(String.valueOf(TimesClickedbtn1));
    }

    public void TimerTick(View v) {
    }



    /**
     * Returns true once 30 seconds have elapsed in all. It also overwrites the static hours,
     * minutes and seconds fields. For example, 45,500 ms since the base gives 0 h, 0 min, 45 s, so
     * the result is true; 75,000 ms gives 0 h, 1 min, 15 s and is true as well.
     */
    public boolean isTimeUp(Chronometer myTimer) {
        long myElapsedMillis = SystemClock.elapsedRealtime() - myTimer.getBase();
        hours = (int) (myElapsedMillis / 3600000);
        // The cast covers only the difference, and integer division then drops the remainder. For
        // example, 3,725,000 ms gives 1 hour, then 125,000 / 60,000 = 2 minutes, then (125,000 −
        // 120,000) / 1000 = 5 seconds.
        minutes = (int) (myElapsedMillis - 3600000 * hours) / 60000;
        seconds = (int) (myElapsedMillis - 3600000 * hours - 60000 * minutes) / 1000;

        // The threshold is inclusive, so 29,999 ms is false and 30,000 ms is true.
        if (myElapsedMillis >= 30000) {
            return true;
        } else {
            return false;
        }
    }


}
