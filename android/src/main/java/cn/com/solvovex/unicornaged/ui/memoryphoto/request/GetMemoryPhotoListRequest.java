/*
 * Secure request that fetches the memory photo list, pairing GetMemoryPhotoListIn with the list
 * endpoint.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto.request;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.GetMemoryPhotoListIn;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.GetMemoryPhotoListOut;

public class GetMemoryPhotoListRequest extends BaseSecureRequest<GetMemoryPhotoListIn, GetMemoryPhotoListOut> {
    /**
     * Its reply class, GetMemoryPhotoListOut, is what ImageDataSource.loadData reads the photos
     * from.
     */
    @Override
    protected Class<GetMemoryPhotoListOut> outClass() {
        return GetMemoryPhotoListOut.class;
    }

    @Override
    protected String api() {
        return "/business/getMemoryPhotoList";
    }
}
