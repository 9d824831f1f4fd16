/*
 * Keeps precompiled patterns plus the weight and check-code tables; the text checks trim their
 * input and return false for null.
 */
package cn.com.solvovex.unicornaged.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.regex.Pattern;

/**
 * Input checks: mainland mobile numbers, 18-digit ID card numbers (with the check digit) and whether Alipay
 * is installed.
 */
public class CheckUtil {
    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isIDCard(String id) {
        if (id == null || !ID_CARD.matcher(id.trim()).matches()) {
            return false;
        }
        String s = id.trim().toUpperCase();
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * WEIGHTS[i];
        }
        // Each of the first 17 digits is multiplied by its weight, and the sum mod 11 picks the
        // expected last character: a sum of 123 gives index 2, so the last character must be X. A
        // lowercase x passes after uppercasing.
        return CHECK_CODES[sum % 11] == s.charAt(17);
    }

    public static boolean checkAliPayInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        PackageManager pm = context.getPackageManager();
        // True when some installed app can open the alipays scheme link.
        return intent.resolveActivity(pm) != null;
    }
}
