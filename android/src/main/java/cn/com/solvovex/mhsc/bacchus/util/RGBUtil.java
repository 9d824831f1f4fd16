/*
 * Turns decimal color components given as strings into a lowercase "#rrggbb" string.
 */
package cn.com.solvovex.mhsc.bacchus.util;

/**
 * rgb 分量转十六进制颜色串
 */
public class RGBUtil {

    /**
     * @return "#rrggbb"
     */
    public static String castHex(String r, String g, String b) {
        return String.format("#%02x%02x%02x", channel(r), channel(g), channel(b));
    }

    private static int channel(String value) {
        // Rounds and clamps each component to 0–255. For example ("255", "127.6", "-3") gives
        // "#ff8000". Text that is not a number throws NumberFormatException.
        int v = Math.round(Float.parseFloat(value.trim()));
        return Math.max(0, Math.min(255, v));
    }
}
