/*
 * Chooses one of three order queries by type, sends payId and paytype, and gives the view a paid
 * flag and the server's state text. showLoading runs before each call. done() hides loading on
 * success, error and cancel, but only while the view is still attached, so replies after a detach
 * are dropped. Errors go to onOrderStateFail; a cancel only hides loading.
 */
package cn.com.solvovex.unicornaged.ui.pay;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.httpcalls.pay.QueryOrderForOpenVIPCall;
import cn.com.solvovex.unicornaged.httpcalls.pay.QueryOrderForShoppingCall;
import cn.com.solvovex.unicornaged.httpcalls.pay.QueryOrderForTxdbCall;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.QueryOrderForOpenVIPIn;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.QueryOrderForOpenVIPOut;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.QueryOrderForShoppingIn;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.QueryOrderForShoppingOut;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.QueryOrderForTxdbIn;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.QueryOrderForTxdbOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Queries the order the bank page was about and tells the view whether it is paid.
 */
public class BankPresenter extends BasePresenter<IBankView> implements IBankPresenter {

    public BankPresenter(IBankView view) {
        super(view);
    }

    @Override
    public void queryOrder(String type, String payId, String paytype) {
        view.showLoading();
        // The constant is on the left, so a null type fails both checks and takes the VIP branch.
        if ("goods".equals(type)) {
            QueryOrderForShoppingIn in = new QueryOrderForShoppingIn();
            in.setPayid(payId);
            in.setPaytype(paytype);
            // Only the shop query sends this fixed value.
            in.setXslx("1");
            newCall(new QueryOrderForShoppingCall(), in, new Callback<QueryOrderForShoppingOut>() {
                @Override
                public void onSuccess(QueryOrderForShoppingOut out, String msg, Response<ResponseBody> response) {
                    if (done()) {
                        // paid is true only for a statecode of exactly "1"; any other code or null
                        // counts as unpaid. The three VIP-only fields are null for this type.
                        view.onOrderState("1".equals(out.getStatecode()), out.getStatecontent(), null, null, null);
                    }
                }
            });
        } else if ("txdb".equals(type)) {
            QueryOrderForTxdbIn in = new QueryOrderForTxdbIn();
            in.setPayid(payId);
            in.setPaytype(paytype);
            newCall(new QueryOrderForTxdbCall(), in, new Callback<QueryOrderForTxdbOut>() {
                @Override
                public void onSuccess(QueryOrderForTxdbOut out, String msg, Response<ResponseBody> response) {
                    if (done()) {
                        view.onOrderState("1".equals(out.getStatecode()), out.getStatecontent(), null, null, null);
                    }
                }
            });
        } else {
            QueryOrderForOpenVIPIn in = new QueryOrderForOpenVIPIn();
            in.setPayid(payId);
            in.setPaytype(paytype);
            newCall(new QueryOrderForOpenVIPCall(), in, new Callback<QueryOrderForOpenVIPOut>() {
                @Override
                public void onSuccess(QueryOrderForOpenVIPOut out, String msg, Response<ResponseBody> response) {
                    if (done()) {
                        // Only the VIP reply carries fwtc, fwqx and fkje, which IBankActivity
                        // passes on to the result screen.
                        view.onOrderState("1".equals(out.getStatecode()), out.getStatecontent(),
                                out.getFwtc(), out.getFwqx(), out.getFkje());
                    }
                }
            });
        }
    }

    /**
     * When the view is detached it returns false without touching the view; otherwise it hides
     * loading and lets the caller report.
     */
    private boolean done() {
        if (!isViewAttached()) {
            return false;
        }
        view.hideLoading();
        return true;
    }

    /**
     * An inner class so it can use the presenter's view and done(); each query supplies only
     * onSuccess.
     */
    private abstract class Callback<OUT extends cn.com.solvovex.unicornaged.base.network.RequestOutBase> implements RequestCallBack<OUT> {
        @Override
        public void onError(String msg, Throwable t) {
            if (done()) {
                view.onOrderStateFail(msg);
            }
        }

        @Override
        public void onCancel() {
            // Leaves the view without any result, so the bank screen stays open.
            done();
        }
    }
}
