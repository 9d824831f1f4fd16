/*
 * Shows a province, city and district picker built from a Builder's settings. show() fills the
 * province wheel from the data source, and fillCities then fillDistricts fill each lower wheel
 * from the entry chosen above it. Moving the province or city wheel refills every wheel below it
 * and starts each one at its first entry. A wheel always holds at least one entry, an empty name
 * when its list is empty, so its value is always a valid index into its displayed names. Confirm
 * reads the names shown at that moment.
 */
package cn.com.solvovex.unicornaged.ui.myview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.CityInfoBean;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.DistrictInfoBean;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.ProvinceInfoBean;

/**
 * A province / city / district picker over the address code table: three wheels in a dialog, starting
 * at the given default names; confirm hands the chosen names (province, city[, district]) to the
 * listener.
 */
public class MyCityPicker {
    private final Builder builder;
    /**
     * May be null, in which case confirm only closes the dialog.
     */
    private OnCityItemClickListener listener;
    /**
     * The wheels are created again on each show(). The district wheel is created and filled even
     * when it is not added to the dialog.
     */
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker districtWheel;

    private MyCityPicker(Builder builder) {
        this.builder = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Context context = builder.context;
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        provinceWheel = wheel(context, builder.provinceCyclic);
        cityWheel = wheel(context, builder.cityCyclic);
        districtWheel = wheel(context, builder.districtCyclic);
        // Zero width with weight 1 splits the row evenly; each wheel gets its own copy of these
        // params.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        wheels.addView(provinceWheel, lp);
        wheels.addView(cityWheel, new LinearLayout.LayoutParams(lp));
        // In province-and-city mode the district wheel stays out of the layout, but fillDistricts
        // still fills it.
        if (!builder.onlyShowProvinceAndCity) {
            wheels.addView(districtWheel, new LinearLayout.LayoutParams(lp));
        }
        // With a null data source every wheel shows a single empty entry.
        final List<ProvinceInfoBean> provinces = builder.dataSource == null ? new ArrayList<ProvinceInfoBean>() : builder.dataSource;
        // The array has at least one slot, so an empty list gives [""]. With entries, the loop
        // overwrites slot 0.
        String[] names = new String[Math.max(1, provinces.size())];
        names[0] = "";
        int start = 0;
        for (int i = 0; i < provinces.size(); i++) {
            names[i] = provinces.get(i).getProvincename();
            // A null name never matches. If names repeat, the last match wins; with no match the
            // wheel starts at 0.
            if (names[i] != null && names[i].equals(builder.province)) {
                start = i;
            }
        }
        setValues(provinceWheel, names, start);
        // The Builder's default city and district are used only for this first fill.
        fillCities(provinces, start, builder.city, builder.district);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Passing null names makes the city and district wheels start at their first entry
                // after a province change.
                fillCities(provinces, newVal, null, null);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The province is read from the wheel's current value, so the districts come from
                // the province shown now.
                fillDistricts(provinces, provinceWheel.getValue(), newVal, null);
            }
        });
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setPadding(32, 24, 32, 24);
        // TextView.setTextSize with one argument takes scaled pixels (sp), so the default 18 means
        // 18 sp.
        title.setTextSize(builder.textSize);
        // A null or unparsable color string gives a white title background.
        title.setBackgroundColor(parse(builder.titleBackgroundColor, Color.WHITE));
        new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (listener == null) {
                        return;
                    }
                    // These are display names taken from the wheels, not codes; they are empty
                    // strings when a list had no entries.
                    String p = displayed(provinceWheel);
                    String c = displayed(cityWheel);
                    if (builder.onlyShowProvinceAndCity) {
                        // The listener receives two names in this mode and three otherwise, always
                        // in the order province, city, district.
                        listener.onSelected(p, c);
                    } else {
                        listener.onSelected(p, c, displayed(districtWheel));
                    }
                })
                .show();
    }

    private void fillCities(List<ProvinceInfoBean> provinces, int provinceIndex, String cityName, String districtName) {
        // provinceIndex is within range here, since the province wheel's values run from 0 to its
        // entry count minus one, and the empty case is checked first.
        List<CityInfoBean> cities = provinces.isEmpty() || provinces.get(provinceIndex).getCity() == null
                ? new ArrayList<CityInfoBean>() : provinces.get(provinceIndex).getCity();
        String[] names = new String[Math.max(1, cities.size())];
        names[0] = "";
        int start = 0;
        for (int i = 0; i < cities.size(); i++) {
            names[i] = cities.get(i).getCityname();
            if (names[i] != null && names[i].equals(cityName)) {
                start = i;
            }
        }
        setValues(cityWheel, names, start);
        fillDistricts(provinces, provinceIndex, start, districtName);
    }

    private void fillDistricts(List<ProvinceInfoBean> provinces, int provinceIndex, int cityIndex, String districtName) {
        List<DistrictInfoBean> districts = new ArrayList<>();
        // The index check is needed because a province with no cities still leaves the city wheel
        // at index 0.
        if (!provinces.isEmpty() && provinces.get(provinceIndex).getCity() != null
                && cityIndex < provinces.get(provinceIndex).getCity().size()
                && provinces.get(provinceIndex).getCity().get(cityIndex).getDistrict() != null) {
            districts = provinces.get(provinceIndex).getCity().get(cityIndex).getDistrict();
        }
        String[] names = new String[Math.max(1, districts.size())];
        names[0] = "";
        int start = 0;
        for (int i = 0; i < districts.size(); i++) {
            names[i] = districts.get(i).getDistrictname();
            if (names[i] != null && names[i].equals(districtName)) {
                start = i;
            }
        }
        setValues(districtWheel, names, start);
    }

    private static void setValues(NumberPicker wheel, String[] names, int value) {
        // Clearing the old names first keeps NumberPicker from indexing the previous, possibly
        // shorter array while the new range is being set. The new names are set only after min and
        // max.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        // value is always a loop index or 0, so it is within 0 to names.length - 1.
        wheel.setValue(value);
    }

    private static String displayed(NumberPicker wheel) {
        String[] values = wheel.getDisplayedValues();
        return values == null ? "" : values[wheel.getValue()];
    }

    private static NumberPicker wheel(Context context, boolean cyclic) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setWrapSelectorWheel(cyclic);
        // Blocking descendant focus stops the wheel's text field from taking focus, so no keyboard
        // opens and values can only be scrolled.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return wheel;
    }

    private static int parse(String color, int fallback) {
        try {
            // Color.parseColor accepts forms like "#RRGGBB"; a string such as "#FFF" throws
            // IllegalArgumentException and gets the fallback.
            return color == null ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }

    public static class Builder {
        private final Context context;
        private int textSize = 18;
        private String title = "";
        private String titleBackgroundColor = "#FFFFFF";
        private String confirTextColor;
        private String cancelTextColor;
        private List<ProvinceInfoBean> dataSource;
        private String province;
        private String city;
        private String district;
        private int textColor = Color.BLACK;
        private boolean provinceCyclic;
        private boolean cityCyclic;
        private boolean districtCyclic;
        private int visibleItemsCount = 5;
        private int itemPadding;
        private boolean onlyShowProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) { this.textSize = textSize; return this; }
        public Builder title(String title) { this.title = title; return this; }
        public Builder titleBackgroundColor(String color) { this.titleBackgroundColor = color; return this; }
        public Builder confirTextColor(String color) { this.confirTextColor = color; return this; }
        public Builder cancelTextColor(String color) { this.cancelTextColor = color; return this; }
        public Builder dataSource(List<ProvinceInfoBean> dataSource) { this.dataSource = dataSource; return this; }
        public Builder province(String province) { this.province = province; return this; }
        public Builder city(String city) { this.city = city; return this; }
        public Builder district(String district) { this.district = district; return this; }
        public Builder textColor(int textColor) { this.textColor = textColor; return this; }
        public Builder provinceCyclic(boolean cyclic) { this.provinceCyclic = cyclic; return this; }
        public Builder cityCyclic(boolean cyclic) { this.cityCyclic = cyclic; return this; }
        public Builder districtCyclic(boolean cyclic) { this.districtCyclic = cyclic; return this; }
        public Builder visibleItemsCount(int count) { this.visibleItemsCount = count; return this; }
        public Builder itemPadding(int padding) { this.itemPadding = padding; return this; }
        public Builder onlyShowProvinceAndCity(boolean only) { this.onlyShowProvinceAndCity = only; return this; }

        public MyCityPicker build() {
            return new MyCityPicker(this);
        }
    }
}
