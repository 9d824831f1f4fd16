/*
 * String helpers: emptiness and equality checks, coloured and link-styled text, readable file
 * sizes and durations, email and digit checks, joining, month arithmetic on numeric text,
 * two-decimal formatting and version comparison. Also DES-CBC encryption written as uppercase hex.
 * encode and decode build the key and IV the same way, so a value round-trips only when both calls
 * use the same key; the one-argument forms use the class key. On a caught exception, both return
 * their input unchanged.
 */
package cn.com.solvovex.unicornaged.utils;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import cn.com.solvovex.unicornaged.base.LitchiApp;

import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * @Description String 操作助手类.
 * <br> 字符串格式化、DES加密/解码、字符串判断
 */
public class StringUtils {

    public static final String UTF_8 = "utf-8";
    public static final String EMAIL_REG_EXPRESSION = "\\w+(\\.\\w+)*@\\w+(\\.\\w+)+";//邮箱正则表达式
    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";//加密的操作
    private static String key = "DES_KEY_PLACEHOLDER";


    /**
     * 判断是否为空
     * value 需要判断的字符串
     */
    public static boolean isEmpty(String value) {
        // Strings that are only whitespace, and the text "null" in any case, also count as empty.
        return value == null || "".equalsIgnoreCase(value.trim()) || "null".equalsIgnoreCase(value.trim());
    }

    /**
     * 判断是否相等
     *
     * @param values 需要判断的字符串(可以传多个)
     */
    public static boolean isEquals(String... values) {
        // Compares case-insensitively, checking each value against the previous one. Any empty
        // value gives false, and a call with no values gives true.
        String preValue = null;
        for (String value : values) {
            if (isEmpty(value))
                return false;
            if (preValue != null)
                if (!value.equalsIgnoreCase(preValue))
                    return false;
            preValue = value;
        }
        return true;
    }

    /**
     * 字符串高亮显示
     *
     * @param content 需要显示的字符串
     * @param color   字符串的颜色
     * @param start   开始的位置
     * @param end     结束的地方
     */
    public static CharSequence getHighLightText(String content, int color, int start, int end) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        // Indexes are clamped to the text; if start still exceeds end, setSpan throws.
        start = start < 0 ? 0 : start;
        end = end > content.length() ? content.length() : end;

        SpannableString sp = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        sp.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 将字符串资源包装成加粗带下划线的链接样式
     */
    public static Spanned getHtmlStyleString(int id) {
        String string = LitchiApp.instance().getString(id);

        String html = "<a href=\"\"><u><b>" + string + " </b></u></a>";
        return Html.fromHtml(html);
    }

    public static String formatFileSize(long fileS) {
        return formatFileSize(fileS, false);
    }


    /**
     * Sizes are truncated, not rounded, because integer division runs before the float division.
     * Example: 1536 gives 1536*100/1024 = 150, then 1.5f, printed as "1.5KB". With small set, the
     * MB ranges go through DecimalFormat, so trailing zeros stay: 2621440 gives 250/100f = 2.5,
     * shown as "2.50MB" rather than "2.5MB".
     */
    public static String formatFileSize(long fileS, boolean small) {
        DecimalFormat df_two = new DecimalFormat("#.00");
        DecimalFormat df_one = new DecimalFormat("#.0");

        String fileSizeString = "";
        // Below 10 KB the result has up to two decimals, below 100 KB one, then whole KB; the MB
        // ranges repeat this pattern.
        if (fileS < 1024) {
            fileSizeString = fileS + "B";
        } else if (fileS < 10240) {
            fileSizeString = (fileS * 100 / 1024) / 100f + "KB";
        } else if (fileS < 102400) {
            fileSizeString = (fileS * 10 / 1024) / 10f + "KB";
        } else if (fileS < 1048576) {
            fileSizeString = fileS / 1024 + "KB";
        } else if (fileS < 10485760) {
            fileSizeString = small ? df_two.format((fileS * 100 / 1024 / 1024) / 100f) + "MB" : (fileS * 100 / 1024 / 1024) / 100f + "MB";
        } else if (fileS < 104857600) {
            fileSizeString = small ? df_one.format((fileS * 10 / 1024 / 1024) / 10f) + "MB" : (fileS * 10 / 1024 / 1024) / 10f + "MB";
        } else if (fileS < 1073741824) {
            fileSizeString = fileS / 1024 / 1024 + "MB";
        } else {
            // From 1 GB upward the size is always shown in GB, with up to two truncated decimals.
            fileSizeString = (fileS * 100 / 1024 / 1024 / 1024) / 100f + "GB";
        }
        return fileSizeString;
    }


    public static String stringForTime(int timeMs) {
        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder, Locale.getDefault());
        // The sub-second remainder is dropped and hours do not wrap: 3725000 ms gives 3725 s,
        // formatted as 01:02:05.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        builder.setLength(0);
        return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }


    /**
     * 判断是否为正确的邮箱地址
     *
     * @param email 邮箱地址字符串
     */
    public static boolean isEmail(String email) {
        if (null == email) {
            return true;
        }
        // Pattern.matches anchors both ends, so the whole string must match.
        return Pattern.matches(EMAIL_REG_EXPRESSION, email);
    }


    /**
     * 将数组里面的数据合在一起
     *
     * @param separator 分隔符 (如果为null代表不需要分隔符)
     * @param objects   需要合在一起的数组
     */
    public static String join(String separator, Object[] objects) {
        if (objects == null || objects.length == 0)
            return "";
        if (separator == null)
            separator = "";
        StringBuilder str = new StringBuilder();
        boolean appended = false;
        // Null elements are skipped without adding a separator, so {"a", null, "b"} with ","
        // yields "a,b".
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] == null) {
                continue;
            }
            if (appended)
                str.append(separator);
            str.append(objects[i].toString());
            appended = true;
        }
        return str.toString();
    }


    /**
     * des加密
     *
     * @param key      加密的key值
     * @param rawValue 需要加密的值
     */
    public static String encode(String key, String rawValue) {
        // Null input returns null rather than ciphertext.
        if (rawValue == null)
            return null;
        try {
            // DESKeySpec uses the first 8 bytes of the key. A shorter key throws
            // InvalidKeyException, which the catch turns into returning rawValue unchanged.
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            // decode builds this same IV, because CBC decryption needs the IV that was used for
            // encryption.
            IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            byte[] cipherByte = cipher.doFinal(rawValue.getBytes());

            return byte2hex(cipherByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception was caught; the plaintext is returned as it came in.
        return rawValue;
    }

    public static String encode(String value) {
        return encode(key, value);
    }

    /**
     * des解码
     *
     * @param key        解密的key值
     * @param encryValue 需要解密的值
     */
    public static String decode(String key, String encryValue) {
        if (encryValue == null)
            return null;
        try {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());

            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            // The hex text is turned back into bytes first. An odd length or a non-hex character
            // throws, so the method falls through to returning encryValue unchanged.
            return new String(cipher.doFinal(hex2byte(encryValue.getBytes())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryValue;
    }

    public static String decode(String value) {
        return decode(key, value);
    }

    /**
     * 2进制转16进制
     */
    private static String byte2hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        String tmp = "";
        for (int n = 0; b != null && n < b.length; n++) {
            // 整数转成十六进制表示
            tmp = Integer.toHexString(b[n] & 0XFF);
            if (tmp.length() == 1) {
                // 每个字节8为，转成16进制标识，必须两个字符
                sb.append('0');
            }
            sb.append(tmp);
        }
        return sb.toString().toUpperCase(); // 转成大写
    }

    /**
     * 16进制转2进制
     */
    private static byte[] hex2byte(byte[] b) {
        // Two hex characters make one byte, so odd lengths are rejected.
        if ((b.length % 2) != 0) {
            throw new IllegalArgumentException();
        }
        byte[] b2 = new byte[b.length / 2];
        for (int n = 0; n < b.length; n += 2) {
            String item = new String(b, n, 2);
            // Each pair parses as 0 to 255 and is narrowed to a byte, so "FF" becomes -1.
            b2[n / 2] = (byte) Integer.parseInt(item, 16);
        }
        return b2;
    }


    /**
     * 格式化为yyyyMMdd形式的日期字符串，month从0开始
     */
    public static String getFormattedDate(int year, int month, int date) {
        // Month and day are zero-padded to two digits, and the month is shifted from zero-based:
        // month 0, day 5 gives the year followed by 0105.
        return new StringBuilder().append(year)
                .append(((month + 1) >= 10) ? "" : "0").append(month + 1)
                .append((date < 10) ? "0" : "").append(date).toString();

    }

    public static String subString(String ad) {
        // Returns the first six characters, or an empty string when the input is null or shorter
        // than six.
        return !"".equals(ad) && ad != null && ad.length() > 5 ? ad.substring(0, 6) : "";
    }

    /**
     * Expects four year digits followed by two month digits. Month 12 rolls into the next year as
     * 01, months 9 to 11 become two digits directly, and lower months get a leading zero, so 09
     * yields 10 and 03 yields 04. Null or empty input returns an empty string, and non-numeric
     * text throws NumberFormatException.
     */
    public static String add1Month(String ad) {
        String iad = "";
        if (!"".equals(ad) && ad != null) {
            int iyy = Integer.parseInt(ad.substring(0, 4));
            int imm = Integer.parseInt(ad.substring(4, 6));
            if (imm == 12) {
                iyy++;
                iad = iyy + "01";
            } else {
                if (imm == 9 || imm == 10 || imm == 11) {
                    iad = "" + iyy + (imm + 1);
                } else {
                    iad = iyy + "0" + (imm + 1);
                }

            }
        }
        return iad;
    }

    public static boolean isPayNumS(String str) {
        // Every character must be a digit or '.'. Several dots therefore pass, an empty string
        // returns true, and null throws.
        for (int i = 0; i < str.length(); i++) {
            String str2 = "" + str.charAt(i);
            if (!is029OrPoint(str2)) {
                return false;
            }
        }
        return true;
    }

    public static boolean is029OrPoint(String str) {
        return Pattern.compile("[.0-9]").matcher(str).matches();
    }

    public static String twoPoint(double i) {
        // The pattern prints no leading zero, so 0.5 formats as ".50" and gets a "0" prefix,
        // becoming "0.50"; DecimalFormat rounds half-even by default.
        DecimalFormat fnum = new DecimalFormat("####.00");
        String result = fnum.format(i);
        if (".".equals(result.substring(0, 1))) {
            return "0" + fnum.format(i);
        } else {
            return fnum.format(i);
        }
    }

    public static String twoPoint(String i) {
        return i;
    }

    public static int compareVersion(String version1, String version2) {

        if (version1.equals(version2)) {
            return 0;
        }
        // Components are split on '.' or '_' and compared as numbers, so 1.2 is lower than 1.10
        // because 2 - 10 is negative. A non-numeric component throws NumberFormatException.
        String[] version1Array = version1.split("[._]");
        String[] version2Array = version2.split("[._]");
        long diff = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int pos = 0;
        for (; pos < minLen; ++pos) {
            diff = Long.parseLong(version1Array[pos]) - Long.parseLong(version2Array[pos]);
            if (diff != 0) {
                break;
            }
        }
        // When the shared components are equal, any remaining non-zero component decides. So "1.0"
        // equals "1", but "1.0.1" is greater than "1".
        if (diff == 0) {
            for (int i = pos; i < version1Array.length; i++) {
                if (Long.parseLong(version1Array[i]) > 0) {
                    return 1;
                }
            }
            for (int i = pos; i < version2Array.length; i++) {
                if (Long.parseLong(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }


}
