/*
 * Stand-in for the date helper of the "mypicker" date picker module (com.example.liangmutian.mypicker, a local
 * module of the original build, not served): dates as [year, month, day] and today as "yyyy-MM-dd".
 */
package com.example.liangmutian.mypicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtil {

    /** "2021-5-01" gives [2021, 5, 1]; missing parts are 1. */
    public static List<Integer> getDateForString(String date) {
        String[] parts = date.split("-");
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add(i < parts.length ? Integer.parseInt(parts[i].trim()) : 1);
        }
        return list;
    }

    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
