/*
 * Holds an approval-form layout as plain mutable beans: one table description owning a list of
 * rows, each row a list of column descriptions. Every attribute is kept as a String, numeric ones
 * included. No setter checks or copies its argument, so the lists are shared by reference with
 * whoever set them. Nothing is filled in by default.
 */
package cn.com.solvovex.unicornaged.utils.xml;

import java.util.List;

/**
 * The layout of an approval form (assets/Mobile_FMT.xml): its table with rows of columns.
 */
public class ApprovalBean {
    /**
     * Null until setTableNameBean is called, and getTableNameBean returns null before that.
     */
    private TableNameBean tableNameBean;

    public TableNameBean getTableNameBean() {
        return tableNameBean;
    }

    public void setTableNameBean(TableNameBean tableNameBean) {
        this.tableNameBean = tableNameBean;
    }

    /**
     * Table-level attributes are kept as raw strings, exactly as they were set, with no parsing or
     * defaults.
     */
    public static class TableNameBean {
        private String id;
        private String caption;
        private String detailName;
        private String detailCol;
        /**
         * Null unless setRow was called, so callers need to check it before iterating.
         */
        private List<RowBean> row;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public String getDetailName() {
            return detailName;
        }

        public void setDetailName(String detailName) {
            this.detailName = detailName;
        }

        public String getDetailCol() {
            return detailCol;
        }

        public void setDetailCol(String detailCol) {
            this.detailCol = detailCol;
        }

        public List<RowBean> getRow() {
            return row;
        }

        public void setRow(List<RowBean> row) {
            // The given list is stored as is, so later changes the caller makes to it show through
            // getRow.
            this.row = row;
        }

        /**
         * A row carries nothing but its list of columns.
         */
        public static class RowBean {
            /**
             * Null until setColBeans is called, and an empty list is kept as an empty row.
             */
            private List<ColBean> colBeans;

            public List<ColBean> getColBeans() {
                return colBeans;
            }

            public void setColBeans(List<ColBean> colBeans) {
                this.colBeans = colBeans;
            }

            /**
             * Describes one column: its caption, its type, the id of the data-set column it shows,
             * and formatting hints for dates, numbers and text.
             */
            public static class ColBean {
                private String caption;
                private String columnType;
                private String dataSetColID;
                private String dateFormat;
                /**
                 * Kept as text, so a value such as "2" must be converted by the caller, and a
                 * non-numeric value only fails there.
                 */
                private String numberPrecision;
                private String textAlign;
                private String textFormat;

                public String getCaption() {
                    return caption;
                }

                public void setCaption(String caption) {
                    this.caption = caption;
                }

                public String getColumnType() {
                    return columnType;
                }

                public void setColumnType(String columnType) {
                    this.columnType = columnType;
                }

                public String getDataSetColID() {
                    return dataSetColID;
                }

                public void setDataSetColID(String dataSetColID) {
                    this.dataSetColID = dataSetColID;
                }

                public String getDateFormat() {
                    return dateFormat;
                }

                public void setDateFormat(String dateFormat) {
                    this.dateFormat = dateFormat;
                }

                public String getNumberPrecision() {
                    return numberPrecision;
                }

                public void setNumberPrecision(String numberPrecision) {
                    this.numberPrecision = numberPrecision;
                }

                public String getTextAlign() {
                    return textAlign;
                }

                public void setTextAlign(String textAlign) {
                    this.textAlign = textAlign;
                }

                public String getTextFormat() {
                    return textFormat;
                }

                public void setTextFormat(String textFormat) {
                    this.textFormat = textFormat;
                }
            }
        }
    }
}
