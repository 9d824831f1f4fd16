/*
 * Callbacks the help screen implements to receive the search result, either the list output or an
 * error message.
 */
package cn.com.solvovex.unicornaged.ui.help;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.help.model.HelpListOut;

public interface IHelpView extends IBaseView<IHelpPresenter> {

    void onHelpSearchSuccess(HelpListOut out);

    void onHelpSearchtFail(String error);

}
