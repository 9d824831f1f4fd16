/*
 * Request input for fetching the memory photo list; it adds no fields to RequestInBase.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto.bean;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class GetMemoryPhotoListIn extends RequestInBase {
    public GetMemoryPhotoListIn() {
    }
}
