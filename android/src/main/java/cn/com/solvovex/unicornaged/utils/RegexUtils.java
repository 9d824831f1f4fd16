package cn.com.solvovex.unicornaged.utils;

/**
 * Input checks of the address forms.
 */
public class RegexUtils {

    public static boolean isEmpty(String text) {
        return TextUtil.isEmpty(text);
    }

    public static boolean isPhoneNumber(String phone) {
        return CheckUtil.isMobile(phone);
    }
}
