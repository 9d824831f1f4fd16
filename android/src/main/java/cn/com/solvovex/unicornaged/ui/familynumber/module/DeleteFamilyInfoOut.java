/*
 * Response type for the delete request, adding no fields to RequestOutBase.
 */
package cn.com.solvovex.unicornaged.ui.familynumber.module;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class DeleteFamilyInfoOut extends RequestOutBase {
}
