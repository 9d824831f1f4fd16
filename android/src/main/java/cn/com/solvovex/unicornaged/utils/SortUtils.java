/*
 * Sorts lists either by an integer value read reflectively from a named field or by
 * SortAble.getIndex(). The reflective path reads each field through getValueByName and builds a
 * new list by insertion. Items whose field is missing or non-numeric are appended after the sorted
 * ones, in their input order. The index-based helpers sort the given list in place.
 */
package cn.com.solvovex.unicornaged.utils;

import cn.com.solvovex.unicornaged.base.interfaces.SortAble;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtils {


    /**
     * 根据属性名获取属性值
     */
    public static <T> Object getValue(T t, String fieldname) {
        // This fresh placeholder is returned when no declared field matches or the read fails, so
        // a missing field never yields null; a field that holds null does.
        Object value = new Object();
        // Only fields declared on the runtime class itself are searched, so inherited fields are
        // never found.
        Field[] fields = t.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (field.getName().equals(fieldname)) {
                field.setAccessible(true);
                try {
                    value = field.get(t);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return value;
    }


    /**
     * 根据属性名获取属性值
     */
    public static <T> Object getValueByName(T t, String fieldname) {
        // As in getValue, a missing field or a failed read leaves this placeholder, and its string
        // form is not a number.
        Object value = new Object();
        try {
            Field field = t.getClass().getDeclaredField(fieldname);
            field.setAccessible(true);
            value = field.get(t);//获取值
        } catch (Exception e) {//找不到的情况
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Insertion sort on the integer value of propertyName that returns a new list. Example,
     * ascending with values 5, 3, 7: 5 starts the list; 3 is not greater than 5, so it goes to
     * index 0, giving [3, 5]; 7 passes both entries, so it is appended, giving [3, 5, 7].
     */
    public static <T> ArrayList<T> sortBy(String propertyName, List<T> sortList, boolean ascending) {
        List<T> arrayList = new ArrayList<>();
        List<T> arrayList2 = new ArrayList<>();
        // Null or empty input returns null, not an empty list.
        if (sortList == null || sortList.size() == 0) return null;
        for (int i = 0; i < sortList.size(); i++) {
            try {
                T t = sortList.get(i);
                int val;
                try {
                    // Appending an empty string turns a null field into "null" and the placeholder
                    // into its toString. Both fail parseInt, which routes the item to arrayList2.
                    val = Integer.parseInt(getValueByName(t, propertyName) + "");
                } catch (Exception e) {//找不到或无法转换的情况
                    arrayList2.add(t);
                    continue;

                }
                if (arrayList.size() != 0) {
                    //第二种情况：List里面的数据只有一条或者多条
                    //需要一条一条的往后对比
                    int row = 0;
                    for (int j = 0; j < arrayList.size(); j++) {
                        //找到插入位置时，进行插入操作且跳出循环、因为List数据已经发生变更
                        int targetVal = Integer.parseInt(getValueByName(arrayList.get(j), propertyName) + "");
                        if (ascending) {//升序
                            if (val > targetVal) {
                                row++;
                                //当List的长度和循环的次数相等时，直接add
                                if (row == arrayList.size()) {
                                    arrayList.add(t);
                                    break;
                                }
                            } else {
                                arrayList.add(j, t);
                                break;
                            }
                        } else {
                            if (val < targetVal) {
                                row++;
                                //当List的长度和循环的次数相等时，直接add
                                if (row == arrayList.size()) {
                                    arrayList.add(t);
                                    break;
                                }
                            } else {
                                arrayList.add(j, t);
                                break;
                            }
                        }
                    }
                } else {
                    //第一种情况：List的值为空，直接add
                    arrayList.add(t);
                }
            } catch (Exception e) {
                // Any other failure discards all the work and returns null.
                return null;
            }
        }
        // Unparsable items follow the sorted ones, in input order.
        arrayList.addAll(arrayList2);
        return (ArrayList<T>) arrayList;
    }

    /**
     * Sorts in place, ascending by getIndex(); Collections.sort is stable, so items with equal
     * indexes keep their relative order.
     */
    public static void sort(List<? extends SortAble> steps) {
        Collections.sort(steps, new Comparator<SortAble>() {
            @Override
            public int compare(SortAble step1, SortAble step2) {
                return step1.getIndex() - step2.getIndex();
            }
        });
    }

    /**
     * Sorts in place as sort does, but descending by getIndex().
     */
    public static void sortReverse(List<? extends SortAble> steps) {
        Collections.sort(steps, new Comparator<SortAble>() {
            @Override
            public int compare(SortAble step1, SortAble step2) {
                return step2.getIndex() - step1.getIndex();
            }
        });
    }
}
