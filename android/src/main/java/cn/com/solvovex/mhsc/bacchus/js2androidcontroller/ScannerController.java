/*
 * Answers the scanner init call by returning the request object unchanged, with no other effect.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import org.json.JSONObject;

@ComponentController("scanner")
public class ScannerController {
    public JSONObject init(JSONObject para, BaseActivity baseActivity){
        return para;
    }
}
