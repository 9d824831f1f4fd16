/*
 * Clamps a value to the closed range from low to high, with float and int overloads.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.utils;

public class MathUtils {
    public static float constrain(float amount, float low, float high) {
        return amount < low?low:amount > high?high:amount;
    }

    public static int constrain(int amount, int low, int high) {
        return amount < low?low:amount > high?high:amount;
    }
}
