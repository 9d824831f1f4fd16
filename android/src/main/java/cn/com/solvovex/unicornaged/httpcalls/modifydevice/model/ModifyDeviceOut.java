package cn.com.solvovex.unicornaged.httpcalls.modifydevice.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/**
 * 修改设备信息，无返回值
 */

public class ModifyDeviceOut extends RequestOutBase {
}
