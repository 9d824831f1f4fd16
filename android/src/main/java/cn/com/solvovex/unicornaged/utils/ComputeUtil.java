/*
 * Turns a step count into walked distance in kilometres and burned kilocalories, both assuming 0.6
 * m per step and returned as strings rounded half-up to two decimals.
 */
package cn.com.solvovex.unicornaged.utils;

import java.math.BigDecimal;

public class ComputeUtil {

    private final static int scale = 2;
    private final static int roundingMode = BigDecimal.ROUND_HALF_UP;

    /**
     *
     * @param steps 数字步数
     * @return 返回String类型的公里数
     */
    public static String getMileageByStep(int steps) {
        float singleStepLen = 0.6f;
        // For 1000 steps, 1000 × 0.6 / 1000 gives 0.6 km, printed as "0.60".
        float km = steps * singleStepLen / 1000f;
        BigDecimal bigDecimalKm = new BigDecimal(km);
        String strKm = bigDecimalKm.setScale(scale, roundingMode).toString();
        return strKm;
    }

    /**
     *
     * @param steps 数字步数
     * @return 返回String类型的千卡数
     */
    public static String getConsumptionByStep(int steps) {
        float singleStepLen = 0.6f;

        float consumptionRate = 0.0622f;//千卡／米

        // For 1000 steps, 600 m × 0.0622 gives about 37.32 kcal.
        float consumption = steps * singleStepLen * consumptionRate;

        BigDecimal bigDecimalKm = new BigDecimal(consumption);
        String strConsumption = bigDecimalKm.setScale(scale, roundingMode).toString();
        return strConsumption;
    }

}
