/*
 * An event with a toolbar-hide flag, parsed from a string argument.
 */
package cn.com.solvovex.mhsc.bacchus.view.activity;

import cn.com.solvovex.mhsc.BaseEvent;

public class HideToolbar extends BaseEvent {

    // 是否隐藏toolbar
    private boolean isHide;

    public HideToolbar(String eventId, String isHide) {
        super(eventId);
        // Only the exact string "1" sets hiding; any other value, null included, leaves the
        // toolbar shown.
        if("1".equals(isHide)){
            this.isHide = true;
        }else {
            this.isHide = false;
        }
    }

    public boolean isHide() {
        return isHide;
    }
}
