/*
 * Declares an Activity subclass with no behaviour of its own.
 */
package cn.com.solvovex.unicornaged.ui.trtc;

import android.app.Activity;

public class TRTCActivity extends Activity {
}
