package cn.com.solvovex.unicornaged.httpcalls.modifydevice.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * 修改设备信息
 */

public class ModifyDeviceIn extends RequestInBase {
    /**
     * 移动通行APP走路轨迹
     */
    private String track_enable = "1";
}
