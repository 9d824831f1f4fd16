/*
 * Turns numbers into display strings: whole floats without a decimal part, counts of ten thousand
 * or more in units of 万, and any float with at most two decimals.
 */
package cn.com.solvovex.unicornaged.utils;

import java.text.DecimalFormat;

public class NumberUtil {
    public static String tryFormatToInt(float f) {
        int mInt = (int) f;
        // Example: 3.0f gives "3" and 3.5f gives "3.5".
        return f == mInt ? mInt + "" : f + "";
    }

    public static String formatToGrand(String count) {
        if (count != null && !count.isEmpty()) {
            String grand = "万";
            float percentNum = 0f;
            try {
                percentNum = Float.valueOf(count);
            } catch (Exception e) {
                LogUtils.stackTrace(e);
            }
            // A count that fails to parse leaves percentNum at 0 and is returned unchanged;
            // "12345" becomes 1.2345 and is formatted as "1.23万".
            if (percentNum < 10000) return count;
            count = new DecimalFormat("###.##")
                    .format(percentNum / 10000) + grand;
        }
        return count;
    }


    /**
     * float格式化为最多保留两位小数的字符串
     *
     * @param floatNum
     */
    public static String formatFloat(float floatNum) {
        // The pattern drops trailing zeros and keeps at most two decimals: 3.14159 gives "3.14"
        // and 2.50 gives "2.5"; the number of integer digits is not limited.
        DecimalFormat df = new DecimalFormat("##.##");
        String str = df.format(floatNum);
        return str;
    }
}
