/*
 * Declares the response type for UploadSosCall; it adds nothing to RequestOutBase.
 */
package cn.com.solvovex.unicornaged.httpcalls.phone.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class UploadSosOut extends RequestOutBase {
}
