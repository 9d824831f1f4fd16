/*
 * Event carrying the settings of a payment web page (title, URL, callback name, background and
 * font colours, return icon) that can also travel inside a Parcel. Only the six strings are
 * parcelled, so writeToParcel and the Parcel constructor must keep the same field order.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.solvovex.mhsc.BaseEvent;

public class WebPayModel extends BaseEvent implements Parcelable {
    private String title, url, callback, bgcolor, fontColor, returnicon;

    /**
     * Android finds this static CREATOR by name to rebuild instances when unparcelling.
     */
    public static final Parcelable.Creator<WebPayModel> CREATOR = new Parcelable.Creator<WebPayModel>() {
        @Override
        public WebPayModel createFromParcel(Parcel source) {
            return new WebPayModel(source);
        }

        @Override
        public WebPayModel[] newArray(int size) {
            return new WebPayModel[size];
        }
    };


    public WebPayModel(String eventType, String title, String url, String callback, String bgcolor, String fontColor, String returnicon) {
        super(eventType);
        this.title = title;
        this.url = url;
        this.callback = callback;
        this.bgcolor = bgcolor;
        this.fontColor = fontColor;
        this.returnicon = returnicon;
    }

    /**
     * The event type is not in the parcel, so a restored object gets the fixed value passed to
     * super here, not the type it was built with.
     */
    protected WebPayModel(Parcel in) {
        super("");
        title = in.readString();
        url = in.readString();
        callback = in.readString();
        bgcolor = in.readString();
        fontColor = in.readString();
        returnicon = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order here must equal the read order above; a new field has to go at the same position
     * in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(callback);
        dest.writeString(bgcolor);
        dest.writeString(fontColor);
        dest.writeString(returnicon);
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCallback() {
        return callback;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getReturnicon() {
        return returnicon;
    }

}
