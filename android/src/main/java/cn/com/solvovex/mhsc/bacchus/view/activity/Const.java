/*
 * Chooses the Wx app id by build flavor: NYMPH gets its fixed id, and every other flavor gets an
 * empty string.
 */
package cn.com.solvovex.mhsc.bacchus.view.activity;

import cn.com.solvovex.mhsc.utils.Flavor;

public class Const {
    public static String getWxAppId() {
        String wxAppId = "";
        Flavor flavor = Flavor.current();
        switch (flavor) {
            case NYMPH:
                wxAppId = "YOUR_WX_APP_ID";
                break;
            default:
                break;
        }
        return wxAppId;
    }
}
