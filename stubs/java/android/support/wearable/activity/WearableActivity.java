package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the wearable support library's WearableActivity (no registry here serves it): an
 * Activity that keeps the ambient state. The device's side is {@link #dispatchAmbient}: it sets
 * the state first and then calls the callback, as a watch does.
 */
public class WearableActivity extends Activity {

    private boolean ambientEnabled;
    private boolean ambient;

    public void setAmbientEnabled() {
        ambientEnabled = true;
    }

    public boolean isAmbient() {
        return ambient;
    }

    public void onEnterAmbient(Bundle ambientDetails) {
    }

    public void onUpdateAmbient() {
    }

    public void onExitAmbient() {
    }

    /** What the device calls on entering or leaving ambient mode; only ambient-enabled activities get it. */
    public void dispatchAmbient(boolean enter, Bundle ambientDetails) {
        if (!ambientEnabled) {
            return;
        }
        ambient = enter;
        if (enter) {
            onEnterAmbient(ambientDetails);
        } else {
            onExitAmbient();
        }
    }
}
