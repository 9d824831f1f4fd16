/*
 * Turns a print result string into the JSON text sent to the browser. Page-size markers are
 * stripped first. The mbmc value is then read from its tag and the tag is removed, so that every
 * JSON object returned can carry mbmc. An empty remainder returns null. Text containing "~n" is
 * resolved through SPrinter.resolveTxtStrToHTML and fed back into the same method. Lodop output
 * with preview markers is split into html and lodop entries, Lodop output without them goes under
 * lodop, and anything else, such as Jasper HTML, goes under html.
 */
package com.solvovex.framework.smartPrinter;

import com.solvovex.framework.exception.AppException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Description: 处理smartPrinter生成的结果，转换为返回给浏览器的JSON串
 *
 */
public class SPrinterUtil {

    /**
     *
     * Description:<br/>
     * @param result
     * @return
     * @throws AppException
     */
    public static String convert_DataToBePrinted_To_DataToBeTransferredToBrowser(String result)
            throws AppException {
        // Every failure, including errors from SPrinter, is wrapped in AppException.
        try {
            String rtn = "";
            // The order matters here: the mbmc value must be read before removeTemplateName
            // deletes the tag.
            result = removePageSizeInfo(result);
            String mbmc = getTemplateName(result);
            result = removeTemplateName(result);
            if (result == null || "".equals(result)) {
                // 模板无内容
                return null;
            } else {
                // 含有~n的是TXT打印中间结果，先解析为lodop命令和预览HTML
                if (result.indexOf("~n") != -1) {
                    // The resolved string goes back through this method, so the mbmc tag that
                    // resolveTxtStrToHTML appended is read again and the Lodop/preview split can
                    // apply.
                    result = new SPrinter().resolveTxtStrToHTML(result);

                    return convert_DataToBePrinted_To_DataToBeTransferredToBrowser(result);
                } else if (result.indexOf("this.LODOP") != -1 && result.indexOf("<!--dw-htmlpreviewstr-begin-->") != -1) {
                    // 获取所有的HTML
                    StringBuffer html = new StringBuffer();
                    // 根据标签开始准备截取掉的部分
                    Pattern pattern = Pattern.compile("(?<=<!--dw-htmlpreviewstr-begin-->)[\\s\\S]*?(?=<!--dw-htmlpreviewstr-end-->)");
                    // The lookarounds keep the markers out of each match. If there are several
                    // preview blocks, their HTML is joined in order.
                    Matcher matcher = pattern.matcher(result);
                    while (matcher.find()) {
                        html.append(matcher.group());
                    }

                    String htmlstr = html.toString();

                    // 保留所有的Lodop
                    String lodop = result.replaceAll("<!--dw-htmlpreviewstr-begin-->[\\s\\S]*?<!--dw-htmlpreviewstr-end-->", "");

                    JSONObject responseRoot = new JSONObject();

                    // 将已获取的HTML放到返回的JSON结构里
                    responseRoot.put("html", htmlstr);
                    // 返回模板名称
                    responseRoot.put("mbmc", mbmc);
                    // 将lodop放到返回的JSON结构里
                    responseRoot.put("lodop", lodop);
                    return responseRoot.toString();
                } else if (result.indexOf("this.LODOP") != -1 && result.indexOf("<!--dw-htmlpreviewstr-begin-->") == -1) {// 没有预览代码，只返回lodop
                    JSONObject responseRoot = new JSONObject();
                    // 返回模板名称
                    responseRoot.put("mbmc", mbmc);
                    responseRoot.put("lodop", result);
                    return responseRoot.toString();
                } else {
                    // Content with neither "~n" nor this.LODOP, for example the HTML from a Jasper
                    // format, is sent under html.
                    JSONObject json = new JSONObject();
                    // 返回模板名称
                    json.put("mbmc", mbmc);
                    json.put("html", result);
                    rtn = json.toString();

                    return rtn;
                }
            }
        } catch (Exception e) {
            // 将异常统一封装为AppException
            throw new AppException(e);
        }
    }

    /**
     * 本方法用于返回模板的名称
     * @param result
     * @return ---没有找到模板名称时返回NULL
     */
    private static String getTemplateName(String result) {
        // Returns the text of the first mbmc tag only, or null when the input is empty or has no
        // tag.
        String templateName = null;
        if(result == null || "".equals(result)) {
            return templateName;
        } else {
            Pattern pattern = Pattern.compile("(?<=<!--dw-mbmc:).*?(?=-->)");
            Matcher matcher = pattern.matcher(result);
            if (matcher.find()) {
                templateName = matcher.group();
            }
            return templateName;
        }
    }
    /**
     * 去除掉模板的名称
     * @param result
     * @return
     */
    private static String removeTemplateName(String result) {
        if(result == null || "".equals(result)) {
            return null;
        } else {
            // Removes every mbmc tag. Empty input gives null, which the caller treats as an empty
            // format.
            return result.replaceAll("<!--dw-mbmc:.*?-->", "");
        }
    }
    /**
     * 去除页面尺寸信息
     * @param result
     * @return
     */
    private static String removePageSizeInfo(String result) {
        if(result == null || "".equals(result)) {
            return null;
        } else {
            // Removes each segment from "<--pageSizeBegin:" up to the next "pageSizeEnd-->". The
            // non-greedy match keeps separate segments apart.
            return result.replaceAll("<--pageSizeBegin:.*?pageSizeEnd-->", "");
        }
    }
}
