/*
 * Reply type for the location call, adding nothing to RequestOutBase.
 */
package cn.com.solvovex.unicornaged.httpcalls.uploadlocation.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class UploadLocationOut extends RequestOutBase {
}
