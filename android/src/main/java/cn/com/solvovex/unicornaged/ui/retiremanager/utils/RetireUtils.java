/*
 * Static helpers for the retirement screens: checks on the current user's permission value from
 * UserInfo, month arithmetic on yyyyMM strings, padding of money strings and resetting the badge
 * count.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.utils;

import android.content.Context;

import cn.com.solvovex.mhsc.bacchus.view.bucchus.SharePreferncesManager;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.RetireManagerBean;
import cn.com.solvovex.unicornaged.utils.BadgeUtil;

public class RetireUtils {
    /**
     * Returns true only when the user's permission value is "3" and headStatus is null, empty or
     * "2"; every other combination returns false.
     */
    public static boolean judgeSubmit(String headStatus,String backStatus){
        if ("3".equals(UserInfo.getYhqx())){
            if("".equals(headStatus) ||headStatus == null || "2".equals(headStatus)){
                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }

    /**
     * 延长14个月
     * @param yearMonth
     * @return
     */
    public static int add14Month(String yearMonth){
        int time = 0;
        // Expects at least six leading digits, year then month; shorter input throws
        // StringIndexOutOfBoundsException and non-digits throw NumberFormatException.
        int year = Integer.parseInt(yearMonth.substring(0,4));
        int month = Integer.parseInt(yearMonth.substring(4,6));
        // Adds one year and two months, carrying into a second year from month 11: 202305 gives
        // 202407, 202309 gives 202411, 202311 gives 202501.
        if (month<11 && month>=8){
            time = Integer.parseInt(""+(year+1)+"" + (month +2));
        }else if( month <8 ){
            time = Integer.parseInt("" + (year+1) + "0" +(month+2));
        }else if(month >= 11){
            time = Integer.parseInt("" + (year+2) + "0" + (month-10));
        }
        return time;
    }

    /**
     * 延长1个月
     * @param yearMonth
     * @return
     */
    public static int add1Month(String yearMonth){
        int time = 0;
        int year = Integer.parseInt(yearMonth.substring(0,4));
        int month = Integer.parseInt(yearMonth.substring(4,6));
        // Same scheme for one month: 202305 gives 202306, 202309 gives 202310, 202312 gives
        // 202401.
        if (month<12 && month>=9){
            time = Integer.parseInt("" + year + "" + (month +1));
        }else if( month <9 ){
            time = Integer.parseInt("" + year + "0" +(month+1));
        }else if(month >= 12){
            time = Integer.parseInt("" + (year+1) + "0" + (month-11));
        }
        return time;
    }

    /**
     * 判断离休
     * @param birth
     * @return
     */
    public static boolean isLX(String birth,String age){
        // True when age, read as a yyyyMM number, is exactly one month after birth: birth 195005
        // with age 195006 matches.
        if (add1Month(birth) == Integer.parseInt(age)){
            return true;
        }
        return false;
    }

    /**
     * 判断跳转
     * @param empInfoBean
     * @return
     */
    public static boolean judgeJump(RetireManagerBean.OrgnInfoBean.EmpInfoBean empInfoBean){
        return true;
    }

    /**
     * 数字保留两位小数
     * @return
     */
    public static String addZero(String money){
        String s = "0.00";
        // Null is not caught here and fails on contains. Empty gives 0.00, 12 gives 12.00 and 12.5
        // gives 12.50, while 12.345 passes through unchanged because only a single decimal digit
        // is padded.
        if("".equals(money)){
            return s;
        }else if(money.contains(".")){
            s = ""+money;
            String substring = s.substring(0, s.indexOf("."));//取到点前面的字符串
            String substring1 = s.substring(substring.length() + 1, s.length());//取到点后面的字符串
            if(substring1.length() == 1){
                substring1 += "0";
            }
            s = substring+"."+substring1;
        }else{
            s = money+".00";
        }
        return s;
    }

    /**
     * 将角标数置零
     */
    public static void badgeToZero(Context context){
        // The stored count is reset before the displayed badge, so both read zero.
        SharePreferncesManager.getInstance().saveInt("badgeNum",0);
        BadgeUtil.setBadger(context,0);
    }

    /**
     * 用户权限不是2、3时返回true
     * @return
     */
    public static boolean isTxdbUser(){
        // A null permission value matches neither string, so it returns true.
        if ("2".equals(UserInfo.getYhqx()) || "3".equals(UserInfo.getYhqx())){
            return false;
        }
        return true;
    }
}
