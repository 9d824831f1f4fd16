/*
 * Reply of an Hr range save; it declares nothing beyond RequestOutBase.
 */
package cn.com.solvovex.unicornaged.ui.healthmanagement.module;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class SaveHrRequestOut extends RequestOutBase {

}
