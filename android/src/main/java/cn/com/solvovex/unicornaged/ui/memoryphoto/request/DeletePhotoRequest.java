/*
 * Secure request that deletes a memory photo, pairing DeletePhotoIn with the
 * business/deleteMemoryPhoto endpoint.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto.request;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.DeletePhotoIn;

public class DeletePhotoRequest extends BaseSecureRequest<DeletePhotoIn, RequestOutBase> {
    /**
     * The reply type is plain RequestOutBase, with no fields specific to this call.
     */
    @Override
    protected Class<RequestOutBase> outClass() {
        return RequestOutBase.class;
    }

    @Override
    protected String api() {
        return "business/deleteMemoryPhoto";
    }
}
