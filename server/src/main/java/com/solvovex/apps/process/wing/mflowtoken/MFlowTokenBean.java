/*
 * Holds one flow result: a tid to open next, a worklist of tid/label rows, a main message with
 * appended detail lines, and a URL. Callers fill it through the setters and add methods, then call
 * getTokenDo to flatten it into a DataObject. The constructor starts every string at "" and both
 * containers empty. The null checks stop null values in the checked fields, but setURL has no
 * check. convertWlToTidWhenSingleWi can be called before getTokenDo to turn a one-item worklist
 * into a direct tid.
 */
package com.solvovex.apps.process.wing.mflowtoken;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import org.json.JSONObject;
import org.json.JSONArray;

/**
 * 代表ti，ei 或各种执行流程对象的数据
 */
public class MFlowTokenBean {

    /**
     * 下一步打开的tid
     */
    private String tidToOpen;
    /**
     * worklist，每项含tid和label。
     */
    private DataStore worklist;
    /**
     * 流程message主体
     */
    private String msgText;
    /**
     * 流程message的明细，以JSONArray形式保存。
     */
    private JSONArray msgDetail;
    /**
     * 例如，仅仅提示至某个页面。不需要打开tid，也不需要弹出流程主worklist。
     */
    private String url;

    /**
     * 把自己的各个业务属性放到DataObject中返回。
     */
    public DataObject getTokenDo() throws AppException {
        DataObject out = new DataObject();
        out.put("tidToOpen", this.tidToOpen);
        out.put("worklist", this.worklist);
        out.put("msgText", this.msgText);
        // The detail array is put in as its JSON text, for example [{"msgDetail":"a"}], while the
        // worklist is put in as the DataStore object itself.
        out.put("msgDetail", this.msgDetail.toString());
        out.put("url", this.url);
        return out;
    }

    public void setTidToOpen(String tid) throws AppException {
        if (tid == null) {
            throw new AppException("setTidToOpen的入参tid为空，请检查");
        }
        this.tidToOpen = tid;
    }

    public void addWorklistItem(String tid, String label) throws AppException {
        if (tid == null) {
            throw new AppException("addWorklistItem的入参tid为空，请检查");
        }
        if (label == null) {
            throw new AppException("addWorklistItem的入参label为空，请检查");
        }

        // The tid put targets index rowCount(); the label put then uses rowCount()-1 so it lands
        // in the row the tid call just addressed. For example, on an empty store the tid goes to
        // row 0 and the label then goes to row 1-1 = 0.
        this.worklist.put(this.worklist.rowCount(), "tid", tid);
        this.worklist.put(this.worklist.rowCount() - 1, "label", label);
    }

    public void setMsgText(String msgText) throws AppException {
        if (msgText == null) {
            throw new AppException("setMsgText方法入参为null，请检查");
        }
        this.msgText = msgText;
    }

    public void addMsgDetail(String msgDetail)
            throws AppException {
        if (msgDetail == null) {
            throw new AppException("addMsgDetail方法入参为null，请检查");
        }

        // Each call appends a new {"msgDetail": text} object, so repeated or identical texts are
        // kept in call order.
        JSONObject objMsgDetail = new JSONObject();
        objMsgDetail.put("msgDetail", msgDetail);
        this.msgDetail.put(objMsgDetail);
    }

    /**
     * Unlike the other setters there is no null check here, so a null url reaches getTokenDo as
     * null rather than "".
     */
    public void setURL(String url) {
        this.url = url;
    }

    public String getTidToOpen() {
        return this.tidToOpen;
    }

    public int getWorklistCount() {
        return this.worklist.rowCount();
    }

    public String getMsgText() {
        return this.msgText;
    }

    /**
     * worklist中只有一项时，转为直接打开该tid，并清空worklist。
     */
    public void convertWlToTidWhenSingleWi()
            throws AppException {
        // Only a worklist with exactly one row is converted; an empty list or one with several
        // rows is left as it is.
        if (this.worklist.rowCount() != 1) {
            return;
        }

        this.setTidToOpen(this.worklist.getString(0, "tid"));
        // Replacing the store with a new empty DataStore makes getWorklistCount return 0
        // afterwards, so the result carries only tidToOpen.
        this.worklist = new DataStore();
    }

    /**
     * The "" and empty-container defaults let getTokenDo call msgDetail.toString() safely, giving
     * "[]" when no detail was added.
     */
    public MFlowTokenBean() {
        this.tidToOpen = "";
        this.worklist = new DataStore();
        this.msgText = "";
        this.msgDetail = new JSONArray();
        this.url = "";
    }

}
