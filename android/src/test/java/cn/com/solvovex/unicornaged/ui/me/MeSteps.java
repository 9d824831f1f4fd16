package cn.com.solvovex.unicornaged.ui.me;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The step the tests of this package share: find a text.
 */
final class MeSteps {

    private MeSteps() {
    }

    /** Whether the view, or a view inside it, shows the text. */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
