/*
 * Request body for updateStepNumber, adding one stepNumber field to RequestInBase; the count is
 * carried as a string, not a number.
 */
package cn.com.solvovex.unicornaged.ui.main.httpcall;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * Description : 回传步数对应的请求体
 */

public class UpdateStepNumberIn extends RequestInBase {
    private String stepNumber;

    public String getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(String stepNumber) {
        this.stepNumber = stepNumber;
    }
}
