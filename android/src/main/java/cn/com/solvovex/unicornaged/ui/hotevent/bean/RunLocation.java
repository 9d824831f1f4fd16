/*
 * Reply holder for the outdoor run: string flags for joining and reaching the target, the target
 * standard, a service id, and a list of DataBean areas, each with place, coordinates, period and a
 * position list. Values are only stored and returned.
 */
package cn.com.solvovex.unicornaged.ui.hotevent.bean;

import java.util.List;

/**
 * The outdoor run: whether the user joined and reached the target, and the run areas per city.
 */
public class RunLocation {
    private String errorcode;
    private String errortext;
    /**
     * isreachtarget and joined are Strings, not booleans, so they are read by string comparison;
     * each is null when absent.
     */
    private String isreachtarget;
    private String joined;
    private String reachtargetstandard;
    /**
     * Keeps its underscore, so its bean accessors are getService_id and setService_id.
     */
    private String service_id;
    private List<DataBean> data;

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public String getErrortext() {
        return errortext;
    }

    public void setErrortext(String errortext) {
        this.errortext = errortext;
    }

    public String getIsreachtarget() {
        return isreachtarget;
    }

    public void setIsreachtarget(String isreachtarget) {
        this.isreachtarget = isreachtarget;
    }

    public String getJoined() {
        return joined;
    }

    public void setJoined(String joined) {
        this.joined = joined;
    }

    public String getReachtargetstandard() {
        return reachtargetstandard;
    }

    public void setReachtargetstandard(String reachtargetstandard) {
        this.reachtargetstandard = reachtargetstandard;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so an area can be handled without its RunLocation; it is not Serializable.
     */
    public static class DataBean {
        private String ctiy_id;
        private String location;
        /**
         * Coordinates are text; Double.parseDouble turns them into numbers and throws
         * NumberFormatException on an empty or malformed value.
         */
        private String longitude;
        private String latitude;
        private String period;
        /**
         * Elements are typed Object, so their form is not fixed here; check each element's type
         * before casting.
         */
        private List<Object> position;

        public String getCtiy_id() {
            return ctiy_id;
        }

        public void setCtiy_id(String ctiy_id) {
            this.ctiy_id = ctiy_id;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public List<Object> getPosition() {
            return position;
        }

        public void setPosition(List<Object> position) {
            this.position = position;
        }
    }
}
