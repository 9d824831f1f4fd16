/*
 * Configures a request built on BaseSecureRequest by supplying its two hooks: the class the reply
 * is read into and the relative endpoint path. The body type is AddShopAddressRequestIn and the
 * reply type is AddShopAddressRequestOut.
 */
package cn.com.solvovex.unicornaged.httpcalls.getaddress;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.AddShopAddressRequestIn;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.AddShopAddressRequestOut;

public class AddShopAddressRequest extends BaseSecureRequest<AddShopAddressRequestIn, AddShopAddressRequestOut> {
    @Override
    protected Class<AddShopAddressRequestOut> outClass() {
        return AddShopAddressRequestOut.class;
    }

    @Override
    protected String api() {
        return "business/addShopAddressInfo";
    }
}
