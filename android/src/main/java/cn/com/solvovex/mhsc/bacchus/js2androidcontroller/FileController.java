/*
 * Lets the page preview a file sent as Base64 text. previewFileFromBase64 reads "fileName",
 * "base64" and "extension" and passes them to OpenFileUtils for the calling activity. A missing
 * key throws a JSONException to the caller before anything is opened, and the reply is always an
 * empty JSON object.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.utils.OpenFileUtils;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

@ComponentController(value = "FileController")
public class FileController {

    // 通过Base64内容预览文件
    public JSONObject previewFileFromBase64(JSONObject para, BaseActivity context) throws JSONException {

        JSONObject jsonlObj = new JSONObject();
        // 文件名
        String fileName = para.getString("fileName");
        // base64
        String base64 = para.getString("base64");
        // 文件后缀
        String extension = para.getString("extension");
        // 文件打开类
        OpenFileUtils openFileUtils=new OpenFileUtils(context);
        openFileUtils.previewBase64File(fileName,extension,base64);

        return jsonlObj;
    }
}
