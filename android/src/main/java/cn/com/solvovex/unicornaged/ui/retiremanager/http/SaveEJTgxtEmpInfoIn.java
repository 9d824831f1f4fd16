/*
 * Request body that sets its Integer-keyed file map on the multi-file base type at construction,
 * and since this is its only constructor there is no no-argument way to build it.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.network.RequestWithMoreFileInBase;

import java.io.File;
import java.util.HashMap;

public class SaveEJTgxtEmpInfoIn extends RequestWithMoreFileInBase {
    public SaveEJTgxtEmpInfoIn(HashMap<Integer, File> filePathMap) {
        setFilePathMap(filePathMap);
    }
}
