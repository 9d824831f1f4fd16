/*
 * Response type for the save request, adding no fields to RequestOutBase.
 */
package cn.com.solvovex.unicornaged.ui.familynumber.module;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class SaveFamilyInfoOut extends RequestOutBase {
}
