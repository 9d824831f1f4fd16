/*
 * Builds a bottom pop-up in code: a confirm button above three NumberPicker wheels for province,
 * city and district, filled from a JSON array read out of the app's assets. Turning the province
 * wheel refills the city wheel, which then refills the district wheel, so the lower wheels show
 * the children of the current upper choice. Confirm copies the current names and codes into the
 * fields, closes the pop-up and passes the three names to the listener.
 */
package cn.com.solvovex.unicornaged.ui.mall.useraddress.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A bottom pop-up with province / city / district wheels over the region table in assets
 * (city_data.json: name, code, city[], area[]). Confirm reports the names; the getters give the names
 * and codes of the last choice.
 */
public class Cityselect extends PopupWindow {
    /**
     * May be null; confirm then only updates the fields.
     */
    private final onCitySelect listener;
    private JSONArray provinces = new JSONArray();
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    private final NumberPicker areaWheel;
    /**
     * These six stay empty strings until confirm is pressed; the getters do not follow the wheels
     * before that.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    private String provincecode = "";
    private String citycode = "";
    private String areacode = "";

    public Cityselect(Context context, onCitySelect listener) {
        super(context);
        this.listener = listener;
        try {
            // A missing or malformed file leaves an empty array, so every wheel shows one blank
            // entry instead of the constructor failing.
            provinces = new JSONArray(read(context, "city_data.json"));
        } catch (IOException | JSONException e) {
            provinces = new JSONArray();
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        Button ok = new Button(context);
        ok.setText("确定");
        root.addView(ok);
        LinearLayout wheels = new LinearLayout(context);
        provinceWheel = new NumberPicker(context);
        cityWheel = new NumberPicker(context);
        areaWheel = new NumberPicker(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        wheels.addView(provinceWheel, lp);
        wheels.addView(cityWheel, new LinearLayout.LayoutParams(lp));
        wheels.addView(areaWheel, new LinearLayout.LayoutParams(lp));
        root.addView(wheels);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Order matters: the city list is read from the province wheel's current value, so the
        // province wheel must be filled first.
        setValues(provinceWheel, provinces, "name");
        fillCities();
        provinceWheel.setOnValueChangedListener((p, o, n) -> fillCities());
        cityWheel.setOnValueChangedListener((p, o, n) -> fillAreas());
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose();
                dismiss();
                if (Cityselect.this.listener != null) {
                    Cityselect.this.listener.onSelect(province, city, area);
                }
            }
        });
    }

    /**
     * Looks up the province at the wheel's index; an index past the end or a missing "city" key
     * both give an empty array.
     */
    private JSONArray cities() {
        JSONObject p = provinces.optJSONObject(provinceWheel.getValue());
        return p == null ? new JSONArray() : p.optJSONArray("city") == null ? new JSONArray() : p.optJSONArray("city");
    }

    private JSONArray areas() {
        JSONObject c = cities().optJSONObject(cityWheel.getValue());
        return c == null ? new JSONArray() : c.optJSONArray("area") == null ? new JSONArray() : c.optJSONArray("area");
    }

    /**
     * Refilling the cities also refills the districts, because the district list depends on the
     * city now at index 0.
     */
    private void fillCities() {
        setValues(cityWheel, cities(), "name");
        fillAreas();
    }

    private void fillAreas() {
        setValues(areaWheel, areas(), "name");
    }

    /**
     * A wheel showing the blank entry of an empty list yields null here, and its name and code
     * become empty strings.
     */
    private void choose() {
        JSONObject p = provinces.optJSONObject(provinceWheel.getValue());
        JSONObject c = cities().optJSONObject(cityWheel.getValue());
        JSONObject a = areas().optJSONObject(areaWheel.getValue());
        province = p == null ? "" : p.optString("name");
        provincecode = p == null ? "" : p.optString("code");
        city = c == null ? "" : c.optString("name");
        citycode = c == null ? "" : c.optString("code");
        area = a == null ? "" : a.optString("name");
        areacode = a == null ? "" : a.optString("code");
    }

    /**
     * Example: three items give three labels and a range of 0..2; zero items still give one blank
     * label and a range of 0..0, since a picker needs at least one value. The wheel goes back to
     * index 0 each time.
     */
    private static void setValues(NumberPicker wheel, JSONArray items, String key) {
        String[] names = new String[Math.max(1, items.length())];
        names[0] = "";
        for (int i = 0; i < items.length(); i++) {
            names[i] = items.optJSONObject(i).optString(key);
        }
        // Clearing the old labels before the range changes keeps the picker from matching the old
        // array against the new range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(0);
    }

    private static String read(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getArea() { return area; }
    /**
     * The codes can only be read through these getters; onSelect passes the names alone.
     */
    public String getProvincecode() { return provincecode; }
    public String getCitycode() { return citycode; }
    public String getAreacode() { return areacode; }

    public interface onCitySelect {
        void onSelect(String province, String city, String area);
    }
}
