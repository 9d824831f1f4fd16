package cn.com.solvovex.unicornaged.ui.mall.goodsdetail;

/**
 * Makes a goods description (an HTML fragment) fit the phone: a viewport and pictures no wider than
 * the screen.
 */
public class HTMLFormat {

    public static String getNewContent(String html) {
        String body = html == null ? "" : html;
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}body{margin:0;word-wrap:break-word;}</style></head><body>"
                + body + "</body></html>";
    }
}
