/*
 * Gson-mapped server reply that accepts the error code and error text under either camel-case or
 * all-lowercase JSON keys.
 */
package cn.com.solvovex.library.android.beans;

/**
 * 服务器统一返回报文类。
 * 当前设置为http成功时服务器有errorCode==0等判断
 * http不成功时，服务器返回错误信息，ui界面直接显示errText
 */
public class CommonResponse extends JavaBean {
    private String errorText;  //专用于失败信息显示
    private String errorcode; //用于需要根据具体的错误代码处理数据的地方
    private String errortext;
    private String errorCode;
    private String data; //其他所有类型数据均存于此处


    public String getErrorText() {
        // The camel-case field wins when both keys are present; the lowercase one is used only
        // when errorText is null.
        return errorText==null?errortext:errorText;
    }

    public String getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode==null?errorcode:errorCode;
    }


    public static CommonResponse fromJson(String jsonStr) {
        return JavaBean.fromJson(jsonStr, CommonResponse.class);
    }
}
