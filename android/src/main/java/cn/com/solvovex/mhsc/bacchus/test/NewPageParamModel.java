/*
 * Parcelable holder for the settings of a new page: title, URL, callback name, background and font
 * colours, and a return icon. It does not extend BaseEvent, so it carries no event type.
 * writeToParcel and the Parcel constructor must handle the six strings in the same order.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import android.os.Parcel;
import android.os.Parcelable;

public class NewPageParamModel implements Parcelable {
    private String title, url, callback, bgcolor, fontColor, returnicon;

    /**
     * Android looks up this static CREATOR field by name to rebuild instances when unparcelling.
     */
    public static final Parcelable.Creator<NewPageParamModel> CREATOR = new Creator<NewPageParamModel>() {
        @Override
        public NewPageParamModel createFromParcel(Parcel source) {
            return new NewPageParamModel(source);
        }

        @Override
        public NewPageParamModel[] newArray(int size) {
            return new NewPageParamModel[size];
        }
    };

    /**
     * There are no setters, so the six values are fixed once the object is constructed or
     * unparcelled.
     */
    public NewPageParamModel(String eventType, String title, String url, String callback, String bgcolor, String fontColor, String returnicon) {
        this.title = title;
        this.url = url;
        this.callback = callback;
        this.bgcolor = bgcolor;
        this.fontColor = fontColor;
        this.returnicon = returnicon;
    }

    /**
     * Fields are read in the exact order writeToParcel writes them, and swapping any two would
     * silently swap their values. Null strings survive the round trip.
     */
    protected NewPageParamModel(Parcel in) {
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
