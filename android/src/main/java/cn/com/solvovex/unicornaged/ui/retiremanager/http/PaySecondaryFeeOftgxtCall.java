/*
 * Binds the paySecondaryFeeOftgxt endpoint to PaySecondaryFeeOftgxtIn requests with
 * PaySecondaryFeeOftgxtOut as the reply type.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;

public class PaySecondaryFeeOftgxtCall extends BaseSecureRequest<PaySecondaryFeeOftgxtIn, PaySecondaryFeeOftgxtOut> {

    @Override
    protected Class<PaySecondaryFeeOftgxtOut> outClass() {
        return PaySecondaryFeeOftgxtOut.class;
    }

    @Override
    protected String api() {
        // Unlike the business/ paths used by several sibling calls, this path has no prefix.
        return "paySecondaryFeeOftgxt";
    }
}
