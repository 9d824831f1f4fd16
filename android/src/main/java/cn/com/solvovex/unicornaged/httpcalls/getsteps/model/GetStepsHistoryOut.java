/*
 * Response model whose Items field holds a list of ItemsBean entries; this class gives Items no
 * getter or setter.
 */
package cn.com.solvovex.unicornaged.httpcalls.getsteps.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

public class GetStepsHistoryOut extends RequestOutBase {
    private List<ItemsBean> Items;

    /**
     * Each entry carries a Time string, Lat and Lng as doubles, and DataType, Speed and Course as
     * ints. Only Time, Lat, Lng and Speed have accessors.
     */
    public static class ItemsBean {

        private String Time;
        private double Lat;
        private double Lng;
        private int DataType;
        private int Speed;
        private int Course;

        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }

        public double getLat() {
            return Lat;
        }

        public void setLat(double Lat) {
            this.Lat = Lat;
        }

        public double getLng() {
            return Lng;
        }

        public void setLng(double Lng) {
            this.Lng = Lng;
        }

        public int getSpeed() {
            return Speed;
        }

        public void setSpeed(int Speed) {
            this.Speed = Speed;
        }

    }
}
