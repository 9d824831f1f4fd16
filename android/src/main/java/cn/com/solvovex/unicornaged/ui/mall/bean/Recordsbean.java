/*
 * A plain reply holder with no logic: an int code, a message and a nested object of three int
 * counts.
 */
package cn.com.solvovex.unicornaged.ui.mall.bean;

/**
 * The shop counts of the user: browsed, collected, unpaid.
 */
public class Recordsbean {
    private int code;
    private String mess;
    /**
     * Null until set, so reading any count needs a null check on data first.
     */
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

    public static class DataBean {
        /**
         * All three counts are int, so an unset count reads 0 and cannot be told apart from a real
         * zero.
         */
        private int readCount;
        private int collectCount;
        private int unpaid;

        public int getReadCount() {
            return readCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public int getCollectCount() {
            return collectCount;
        }

        public void setCollectCount(int collectCount) {
            this.collectCount = collectCount;
        }

        public int getUnpaid() {
            return unpaid;
        }

        public void setUnpaid(int unpaid) {
            this.unpaid = unpaid;
        }
    }
}
