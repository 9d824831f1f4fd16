/*
 * Presenter contract for the help screen: one search call that takes the request input and reports
 * back through IHelpView.
 */
package cn.com.solvovex.unicornaged.ui.help;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.help.model.HelpIn;

public interface IHelpPresenter extends IBasePresenter {

    void helpSearch(HelpIn in);

}
