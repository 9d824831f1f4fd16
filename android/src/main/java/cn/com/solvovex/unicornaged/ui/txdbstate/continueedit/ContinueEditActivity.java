/*
 * Reuses RetireManagerActivity unchanged under its own class name, adding no members.
 */
package cn.com.solvovex.unicornaged.ui.txdbstate.continueedit;

import cn.com.solvovex.unicornaged.ui.retiremanager.RetireManagerActivity;

public class ContinueEditActivity extends RetireManagerActivity {

}
