package cn.jpush.android.api;

import android.app.Activity;

/**
 * Stand-in for the push SDK's InstrumentedActivity (the SDK is not served by any registry).
 * The real one reports the activity's life cycle to the push service; this one is a plain
 * Activity.
 */
public class InstrumentedActivity extends Activity {
}
