/*
 * Holds a shipment tracking response: code and mess at the top, then data with a success flag, a
 * state, the tracking and shipper codes and a list of trace steps. Each trace step is a station
 * text with its time. Every class implements Serializable, so the whole response can travel in an
 * Intent or Bundle.
 */
package cn.com.solvovex.unicornaged.ui.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The tracking of a shipment.
 */
public class LogisticsBean implements Serializable {
    private int code;
    private String mess;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * success starts false and is held apart from the outer code; neither is set from the
         * other.
         */
        private boolean success;
        /**
         * state is a string, so its values are compared as text.
         */
        private String state;
        private String logisticCode;
        private String shipperCode;
        private List<TracesBean> traces;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getLogisticCode() {
            return logisticCode;
        }

        public void setLogisticCode(String logisticCode) {
            this.logisticCode = logisticCode;
        }

        public String getShipperCode() {
            return shipperCode;
        }

        public void setShipperCode(String shipperCode) {
            this.shipperCode = shipperCode;
        }

        public List<TracesBean> getTraces() {
            return traces;
        }

        public void setTraces(List<TracesBean> traces) {
            this.traces = traces;
        }

        public static class TracesBean implements Serializable {
            private String acceptStation;
            /**
             * acceptTime is stored as text, not as a date type, so ordering traces by time means
             * either parsing it or relying on the list order as given.
             */
            private String acceptTime;

            public String getAcceptStation() {
                return acceptStation;
            }

            public void setAcceptStation(String acceptStation) {
                this.acceptStation = acceptStation;
            }

            public String getAcceptTime() {
                return acceptTime;
            }

            public void setAcceptTime(String acceptTime) {
                this.acceptTime = acceptTime;
            }
        }
    }
}
