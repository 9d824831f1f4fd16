package cn.com.solvovex.unicornaged.ui.pay;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;

/**
 * The bank screen as its presenter sees it.
 */
public interface IBankView extends IBaseView<IBankPresenter> {
    /**
     * @param paid statecode "1"
     */
    void onOrderState(boolean paid, String stateContent, String fwtc, String fwqx, String fkje);

    void onOrderStateFail(String msg);
}
