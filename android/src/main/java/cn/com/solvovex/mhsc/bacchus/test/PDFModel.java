/*
 * Immutable event describing a PDF to show: its URL, a title, and the title's font and background
 * colours, plus the event type held by BaseEvent.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import cn.com.solvovex.mhsc.BaseEvent;

public class PDFModel extends BaseEvent {
    private String url;
    private String title;
    private String titleFontColor;
    private String titleBgColor;

    public PDFModel(String eventType, String url, String title, String titleFontColor, String titleBgColor) {
        super(eventType);
        this.url = url;
        this.title = title;
        this.titleFontColor = titleFontColor;
        this.titleBgColor = titleBgColor;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleFontColor() {
        return titleFontColor;
    }

    public String getTitleBgColor() {
        return titleBgColor;
    }

    /**
     * Lists all four fields with quoted values, e.g. PDFModel{url='a.pdf', title='T',
     * titleFontColor='#000', titleBgColor='#fff'}; the event type is not included.
     */
    @Override
    public String toString() {
        return "PDFModel{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", titleFontColor='" + titleFontColor + '\'' +
                ", titleBgColor='" + titleBgColor + '\'' +
                '}';
    }
}
