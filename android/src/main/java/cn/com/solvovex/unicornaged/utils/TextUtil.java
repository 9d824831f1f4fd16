package cn.com.solvovex.unicornaged.utils;

/**
 * Text checks.
 */
public class TextUtil {

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }
}
