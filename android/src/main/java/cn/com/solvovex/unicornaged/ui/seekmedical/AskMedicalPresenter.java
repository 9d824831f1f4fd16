/*
 * Loads pharmacies for AskMedicalActivity. getPharmacyList shows the loading indicator, sends
 * pharmacyIn through newCall with a GetPharmacyListCall, and passes the outcome to the view.
 * Success, error and cancel each hide the indicator, but only while isViewAttached is true; a
 * detached view receives no call at all.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.PharmacyIn;
import cn.com.solvovex.unicornaged.ui.seekmedical.bean.PharmacyOut;
import cn.com.solvovex.unicornaged.ui.seekmedical.httpcall.GetPharmacyListCall;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class AskMedicalPresenter extends BasePresenter<IAskMedicalView> implements IAskMedicalPresenter{
    public AskMedicalPresenter(IAskMedicalView view) {
        super(view);
    }

    @Override
    public void getPharmacyList(PharmacyIn pharmacyIn) {
        view.showLoading();
        newCall(new GetPharmacyListCall(), pharmacyIn, new RequestCallBack<PharmacyOut>() {
            @Override
            public void onSuccess(PharmacyOut pharmacyOut, String message, Response<ResponseBody> httpResponse) {
                // This check comes first so that a response arriving after the view is gone never
                // touches it.
                if (!isViewAttached()) return;
                view.hideLoading();
                view.onGetPharmacyListSuccess(pharmacyOut);
            }

            @Override
            public void onError(String message, Throwable error) {
                if (!isViewAttached()) return;
                view.hideLoading();
                view.onGetPharmacyListFail(message);
            }

            @Override
            public void onCancel() {
                if (!isViewAttached()) return;
                view.hideLoading();
            }
        });

    }
}
