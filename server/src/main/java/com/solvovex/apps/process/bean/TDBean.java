/*
 * Loads one task-point definition, keyed by tpid, from the bpzone tables, and the private
 * constructor assigns every field. The constructor runs its queries in a fixed order on one reused
 * Sql object, resetting the statement and parameters before each query. First comes the main
 * task_point row, then an optional ad_td lookup for adid, then the dutyposition_task row for the
 * post model. After that it sorts the task_btn rows into PC and mobile button lists, reads the
 * task_fjsx pairs, and loads watchdog path keys when a watchdog is configured. Callers obtain
 * instances through createTDBean, which delegates to BeanCacheUtil, or through createNewTDBean,
 * which always runs these queries again.
 */
package com.solvovex.apps.process.bean;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TDBean {
    // tp任务节点
    private String tpid;
    // task operation
    private String taskOperation;
    // 基础任务label
    private String tdlabel;
    // 应用id
    private String appid;
    // 应用窗口的title
    private String windowTitle;
    // 业务模型
    private String adid;
    // 是否来自待办箱
    private String isTodoDrive;
    // 归档引擎菜单名
    private String atoFullName;
    // pc端按钮
    private List<DataObject> pButtons;
    // pc端图标按钮
    private List<DataObject> pButtonsPic;
    // pc端隐藏按钮
    private List<DataObject> pHiddenButtons;
    // 移动端按钮
    private List<DataObject> mButtons;
    // 移动端图标按钮
    private List<DataObject> mButtonsPic;
    // 移动端隐藏按钮
    private List<DataObject> mHiddenButtons;
    // 基础任务定义
    private String tdid;
    // 办理文件
    private Map<String, String> fjsxMap;
    // 任务点是否启用了任务点看门狗
    private boolean isHaveWatchdog;
    // 任务点看门狗类名
    private String tpWatchdogClass;
    // 任务点看门狗方法名
    private String tpWatchdogMethod;
    // 任务点看门狗应用id
    private String tpWatchdogAppid;
    // 是否为政策员提单禁次
    private boolean zcyztdlc;
    // 是否自动认领
    private boolean autodpclaim;
    // 任务类型
    private String tasktype;
    // 是否禁止任务单提交的独占岗位id
    private String exclusivedp;
    // 岗位id
    private String dptdid;
    // 岗位名称
    private String dptdlabel;
    // 待办摘要模板
    private String todoabstractmodel;
    // 是否独占岗位
    private boolean isDPExclusived;
    // 流程定义id
    private String pdid;
    // key为按钮名称,value为包含desktopadjustjsp、desktopadjustjs的DataObject
    private Map<String, DataObject> btnWithJSMap;
    // 提交类按钮的名称
    private List<String> flowpathList;
    // 任务点看门狗需要的路径值
    private List<String> tpWatchdogPathkey;
    // 关闭按钮是否可见
    private boolean close_btn_visible;
    // 监察窗口宽度
    private int utp_width;
    // 监察窗口高度
    private int utp_height;
    // 岗位事项模型
    private String dp_tocdmbh;

    /**
     * Read from the mutc_url column. When it is non-empty, buttons are also sorted into the mobile
     * lists; when it is null or empty, the three mobile lists stay empty.
     */
    private String mutc_url;

    /**
     * Delegates entirely to BeanCacheUtil.getTDBean. Use createNewTDBean when an instance freshly
     * built by the constructor's queries is required.
     */
    public static final TDBean createTDBean(String tpid) throws AppException {
        TDBean td = BeanCacheUtil.getTDBean(tpid);
        return td;
    }

    public static TDBean createNewTDBean(String tpid) throws AppException {
        return new TDBean(tpid);
    }

    /**
     * Throws AppException in three cases: the database type is unsupported, the tpid matches zero
     * or several task rows, or the post definition is missing. On success every field is assigned,
     * although tpWatchdogPathkey is left null when no watchdog is configured.
     */
    private TDBean(String tpid) throws AppException {
        this.tpid = tpid;

        Sql sql = new Sql();
        // The two SQL texts differ only in the null-default function: nvl for type 0 and COALESCE
        // for type 1. Both default close_btn_visible to '1', utp_width to 1024 and utp_height to
        // 600, so a null column yields a visible close button and a 1024x600 window. Any other
        // type code throws before a query is set.
        if (DatabaseSessionUtil.getDBType() == 0) {
            // The join requires a matching dutyposition_task row and a process_define_in_activiti
            // row whose pdid agrees with the post's pdid. A task point missing either link returns
            // no row and is reported as not existing.
            sql.setSql(
                "select tp.tdlabel, tp.task_operation, tp.task_appid, tp.utptitle, tp.adid, "
                    + "        tp.is_todo_drive, tp.atofullname, tp.tpwatchdogclass, tp.tpwatchdogmethod, tp.tpwatchdogappid, "
                    + "        tp.zcyqclr, tp.autodpclaim, tp.exclusivedp, tp.dptdid, tp.task_type,"
                    + "dpt.dptdlabel, tp.todoabstractmodel, "
                    + "        tp.DPEXCLUSIVEDFLAG, tp.pdid, tp.tdid, nvl(tp.close_btn_visible,'1') close_btn_visible, mutc_url, "
                    + "        nvl(tp.utp_width, 1024) utp_width, nvl(tp.utp_height, 600) utp_height "
                    + " from bpzone.task_point tp,bpzone.dutyposition_task dpt,bpzone.process_define_in_activiti pdia "
                    + " where tp.tpid=? and dpt.dptdid = tp.dptdid and pdia.pdaid = tp.pdaid and pdia.pdid = dpt.pdid ");
        }
        else if (DatabaseSessionUtil.getDBType() == 1) {
            sql.setSql(
                    "select tp.tdlabel, tp.task_operation, tp.task_appid, tp.utptitle, tp.adid, "
                        + "        tp.is_todo_drive, tp.atofullname, tp.tpwatchdogclass, tp.tpwatchdogmethod, tp.tpwatchdogappid, "
                        + "        tp.zcyqclr, tp.autodpclaim, tp.exclusivedp, tp.dptdid, tp.task_type,"
                        + "dpt.dptdlabel, tp.todoabstractmodel, "
                        + "        tp.DPEXCLUSIVEDFLAG, tp.pdid, tp.tdid, COALESCE(tp.close_btn_visible,'1') close_btn_visible, mutc_url, "
                        + "        COALESCE(tp.utp_width, 1024) utp_width, COALESCE(tp.utp_height, 600) utp_height  "
                        + " from bpzone.task_point tp,bpzone.dutyposition_task dpt,bpzone.process_define_in_activiti pdia "
                        + " where tp.tpid=? and dpt.dptdid = tp.dptdid and pdia.pdaid = tp.pdaid and pdia.pdid = dpt.pdid ");
        }
        else {
            throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【" + DatabaseSessionUtil.getDBType() + "】，不支持。");
        }
        sql.setString(1, tpid);
        DataStore ds = sql.executeQuery();
        // Exactly one row must come back, because zero rows and several rows each throw. Every
        // later getString(0, ...) therefore reads the only row.
        if (ds == null || ds.rowCount() == 0) {
            throw new AppException("获取任务信息时出错：不存在tpid为[" + tpid + "]的任务定义信息。");
        }
        else if (ds.rowCount() > 1) {
            throw new AppException("获取任务信息时出错：存在多条tpid为[" + tpid + "]的任务定义信息。");
        }

        this.taskOperation = ds.getString(0, "task_operation");
        this.tdlabel = ds.getString(0, "tdlabel");
        this.appid = ds.getString(0, "task_appid");
        this.windowTitle = ds.getString(0, "utptitle");
        this.adid = ds.getString(0, "adid");
        this.isTodoDrive = ds.getString(0, "is_todo_drive");
        this.atoFullName = ds.getString(0, "atofullname");
        // A non-empty atofullname overrides task_appid, so appid becomes "SEFSupportApp" whatever
        // the column holds.
        if (atoFullName != null && !"".equals(atoFullName)) {
            appid = "SEFSupportApp";
        }

        // tdid has to be read before the adid fallback below, because it is the lookup key there.
        this.tdid = ds.getString(0, "tdid");
        // When the task point has no adid of its own, the first ad_td row for this tdid supplies
        // one. If ad_td has no row, adid keeps its null or empty value.
        if (adid == null || adid.equals("")) {
            sql.setSql("select t.adid "
                + " from bpzone.ad_td t "
                + " where t.tdid=?  ");
            sql.setString(1, tdid);
            DataStore tdDa = sql.executeQuery();
            if (tdDa != null && tdDa.rowCount() > 0) {
                adid = tdDa.getString(0, "adid");
            }
        }

        this.tpWatchdogClass = ds.getString(0, "tpwatchdogclass");
        this.tpWatchdogMethod = ds.getString(0, "tpwatchdogmethod");
        this.tpWatchdogAppid = ds.getString(0, "tpWatchdogAppid");
        // The watchdog counts as present only when class, method and appid are all non-empty. One
        // missing part disables it, which also skips the path-key query at the end of the
        // constructor.
        if (tpWatchdogClass != null && !"".equals(tpWatchdogClass)
            && tpWatchdogMethod != null && !"".equals(tpWatchdogMethod)
            && tpWatchdogAppid != null && !"".equals(tpWatchdogAppid)) {
            this.isHaveWatchdog = true;
        } else {
            this.isHaveWatchdog = false;
        }

        // Only the exact string "1" sets this flag, and the same holds for autodpclaim and
        // DPEXCLUSIVEDFLAG below. Null, "0" or any other value leaves the flag false.
        String zcyqclrs = ds.getString(0, "zcyqclr");
        if (zcyqclrs != null && "1".equals(zcyqclrs)) {
            zcyztdlc = true;
        }
        else {
            zcyztdlc = false;
        }

        String autodpclaims = ds.getString(0, "autodpclaim");
        if (autodpclaims != null && "1".equals(autodpclaims)) {
            autodpclaim = true;
        }
        else {
            autodpclaim = false;
        }

        tasktype = ds.getString(0, "task_type");
        exclusivedp = ds.getString(0, "exclusivedp");
        dptdid = ds.getString(0, "dptdid");
        dptdlabel = ds.getString(0, "dptdlabel");
        todoabstractmodel = ds.getString(0, "todoabstractmodel");

        String dpExclusivedFlag = ds.getString(0, "dpExclusivedFlag");
        if (dpExclusivedFlag != null && "1".equals(dpExclusivedFlag)) {
            isDPExclusived = true;
        }
        else {
            isDPExclusived = false;
        }

        pdid = ds.getString(0, "pdid");

        String close_btn_visible_temp = ds.getString(0, "close_btn_visible");
        // Only an explicit "0" hides the close button. Because the SQL defaults a null column to
        // '1', a null value also ends up visible.
        if (("0").equals(close_btn_visible_temp)) {
            close_btn_visible = false;
        }
        else {
            close_btn_visible = true;
        }

        utp_width = ds.getInt(0, "utp_width");
        utp_height = ds.getInt(0, "utp_height");
        mutc_url = ds.getString(0, "mutc_url");


        // The post model is looked up by the pdid and dptdid assigned above, so those two fields
        // must be set first. A missing row throws; if several rows match, only the first is used.
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select t.tocdmbh "
            + "from bpzone.dutyposition_task t "
            + "where t.pdid=? "
            + "      and t.dptdid=?");
        sql.setSql(sb.toString());
        sql.setString(1, pdid);
        sql.setString(2, dptdid);
        DataStore dpDs = sql.executeQuery();
        if (dpDs == null || dpDs.rowCount() == 0) {
            throw new AppException("获取任务信息时出错：任务节点["
                + tpid
                + "]的岗位["
                + dptdid
                + "]不存在岗位定义信息。");
        }

        dp_tocdmbh = dpDs.getString(0, "tocdmbh");

        // A null or "-" post model is stored as an empty string, so getDPTocdmbh never returns
        // null or "-".
        if (dp_tocdmbh==null || "-".equals(dp_tocdmbh)) {
            dp_tocdmbh = "";
        }

        // Button rows are read in ascending btn_order, and each row is appended in turn, so every
        // list below keeps that order. The lists and the map are built in local variables and
        // assigned to the fields together after the loop.
        Map<String, DataObject> btnWithJSMap_temp = new HashMap<>();
        sql.setSql("select t.btn_name, t.btn_label, t.bp_method, t.is_tosubmit, t.is_closewindow, t.check_presubmit, t.isvisible, "
            + "t.iconid,t.m_iconid, t.desktopadjustjsp, t.desktopadjustjs, t.m_visible "
            + " from bpzone.task_btn t "
            + " where t.tpid=? "
            + " order by t.btn_order asc ");
        sql.setString(1, tpid);
        DataStore dataStore = sql.executeQuery();
        List<DataObject> pButttons_temp = new ArrayList<>();
        List<DataObject> pButttonsPic_temp = new ArrayList<>();
        List<DataObject> pHiddenButtons_temp = new ArrayList<>();
        List<DataObject> mButtons_temp = new ArrayList<>();
        List<DataObject> mButtonsPic_temp = new ArrayList<>();
        List<DataObject> mHiddenButtons_temp = new ArrayList<>();
        List<String> flowpathList_temp = new ArrayList<>();
        if (dataStore != null && dataStore.rowCount() > 0) {
            for (int i = 0; i < dataStore.rowCount(); i++) {
                String btn_name = dataStore.getString(i, "btn_name");
                String btn_label = dataStore.getString(i, "btn_label");
                String bp_method = dataStore.getString(i, "bp_method");
                if (bp_method == null) {
                    bp_method = "";
                }
                String is_tosubmit = dataStore.getString(i, "is_tosubmit");
                // Buttons with is_tosubmit equal to "1" are recorded by name in flowpathList in
                // button order. A repeated btn_name appears in the list more than once.
                if (is_tosubmit != null && "1".equals(is_tosubmit)) {
                    flowpathList_temp.add(btn_name);
                }
                String check_presubmit = dataStore.getString(i, "check_presubmit");
                if (check_presubmit == null) {
                    check_presubmit = "";
                }
                String is_closewindow = dataStore.getString(i, "is_closewindow");
                String isvisible = dataStore.getString(i, "isvisible");
                // A null or empty isvisible defaults to "0", which the sorting below treats as
                // hidden. m_visible is defaulted the same way.
                if (isvisible == null || "".equals(isvisible)) {
                    isvisible = "0";
                }

                String m_visible = dataStore.getString(i, "m_visible");   // 按钮移动端是否可见
                if (m_visible == null || "".equals(m_visible)) {
                    m_visible = "0";
                }

                String djjsp = dataStore.getString(i, "desktopadjustjsp");
                String djjs = dataStore.getString(i, "desktopadjustjs");
                // btnWithJSMap gets an entry only when both desktopadjustjsp and desktopadjustjs
                // are non-empty. A later row with the same btn_name replaces the earlier entry.
                if (djjsp != null && !"".equals(djjsp) && djjs != null && !"".equals(djjs)) {
                    DataObject jsJspData = new DataObject();
                    jsJspData.put("desktopadjustjsp", djjsp);
                    jsJspData.put("desktopadjustjs", djjs);
                    btnWithJSMap_temp.put(btn_name, jsJspData);
                }

                // One DataObject is created per row, and the same instance may go into both a
                // mobile list and a PC list. The iconid and m_iconid keys added in either branch
                // are therefore visible through both lists.
                DataObject btnData = new DataObject();
                btnData.put("name", btn_name);
                btnData.put("label", btn_label);
                btnData.put("bpmethod", bp_method);
                btnData.put("tosubmit", is_tosubmit);
                btnData.put("checkPreSubmit", check_presubmit);
                btnData.put("closewindow", is_closewindow);
                btnData.put("isvisible", isvisible);
                btnData.put("desktopadjustjsp", djjsp);
                btnData.put("desktopadjustjs", djjs);

                String iconid = dataStore.getString(i, "iconid"); // 按钮图标-pc
                String m_iconid = dataStore.getString(i, "m_iconid"); // 按钮图标-m端

                // Mobile sorting happens only when mutc_url is non-empty. A button with m_visible
                // "0" goes to mHiddenButtons. A visible button with either icon set goes to
                // mButtonsPic, even if only the PC iconid is set; otherwise it goes to mButtons.
                // Example: m_visible "1", iconid "" and m_iconid "a" lands in mButtonsPic.
                if (mutc_url != null && !"".equals(mutc_url)) { // 判断包含移动端  链接不为空
                    if ("0".equals(m_visible)) { // 隐藏的按钮
                        mHiddenButtons_temp.add(btnData);
                    }else {
                        if((iconid != null && !iconid.equals("")) || (m_iconid != null && !m_iconid.equals(""))) { // 按钮有图标显示
                            btnData.put("iconid", iconid);
                            btnData.put("m_iconid", m_iconid);
                            mButtonsPic_temp.add(btnData);
                        }else {
                            mButtons_temp.add(btnData);
                        }
                    }
                }

                // PC sorting looks only at isvisible and the PC iconid. Example: isvisible "1",
                // iconid "" and m_iconid "a" lands in pButtons, even though the shared btnData
                // already carries m_iconid from the mobile branch.
                if ("0".equals(isvisible)) {
                    pHiddenButtons_temp.add(btnData);
                } else {
                    if (iconid != null && !iconid.equals("")) {
                        btnData.put("iconid", iconid);
                        pButttonsPic_temp.add(btnData);
                    } else {
                        pButttons_temp.add(btnData);
                    }
                }
            }
        }
        pButtons = pButttons_temp;
        pButtonsPic = pButttonsPic_temp;
        pHiddenButtons = pHiddenButtons_temp;
        mButtons = mButtons_temp;
        mButtonsPic = mButtonsPic_temp;
        mHiddenButtons = mHiddenButtons_temp;
        btnWithJSMap = btnWithJSMap_temp;
        flowpathList = flowpathList_temp;

        sql.setSql("select t.fjsx, t.fjsxz "
            + " from bpzone.task_fjsx t "
            + " where t.tpid=? ");
        sql.setString(1, tpid);
        DataStore dataStore1 = sql.executeQuery();
        // fjsxMap is always non-null and is empty when the task point has no task_fjsx rows. If
        // two rows share an fjsx key, the later row's fjsxz wins.
        fjsxMap = new HashMap<String, String>();
        if (dataStore1 != null && dataStore1.rowCount() > 0) {
            for (int i = 0; i < dataStore1.rowCount(); i++) {
                fjsxMap.put(dataStore1.getString(i, "fjsx"), dataStore1.getString(i, "fjsxz"));
            }
        }

        // tpWatchdogPathkey is created only here. Without a complete watchdog configuration it
        // stays null and getTpWatchdogPathkey returns null; with one, it is a list that may be
        // empty.
        if (isHaveWatchdog) {
            tpWatchdogPathkey = new ArrayList<>();
            sql.setSql(new StringBuffer().append(" select t.path_value ")
                .append(" from bpzone.pathkey t ")
                .append(" where t.tpid=? ")
                .toString());
            sql.setString(1, this.tpid);
            DataStore tpWatchdog = sql.executeQuery();
            if (tpWatchdog != null && tpWatchdog.rowCount() > 0) {
                for (int i = 0; i < tpWatchdog.rowCount(); i++) {
                    tpWatchdogPathkey.add(tpWatchdog.getString(i, "path_value"));
                }
            }
        }
    }

    public String getTpid() {
        return tpid;
    }

    public String getTdid() {
        return tdid;
    }

    public String getTdlabel() {
        return tdlabel;
    }

    public String getWindowTitle() {
        return windowTitle;
    }

    public String getTaskOperation() {
        return taskOperation;
    }

    public String getAppid() {
        return appid;
    }

    public String getAdid() {
        return adid;
    }

    public String getIsTodoDrive() {
        return isTodoDrive;
    }

    public String getAtoFullName() {
        return atoFullName;
    }

    /**
     * This getter and the other list and map getters return the field itself, not a copy. Changes
     * a caller makes are therefore seen by every other holder of this TDBean.
     */
    public List<DataObject> getpButtons() {
        return pButtons;
    }

    public List<DataObject> getpButtonsPic() {
        return pButtonsPic;
    }

    public List<DataObject> getpHiddenButtons() {
        return pHiddenButtons;
    }

    public List<DataObject> getmButtons() {
        return mButtons;
    }

    public List<DataObject> getmButtonsPic() {
        return mButtonsPic;
    }

    public List<DataObject> getmHiddenButtons() {
        return mHiddenButtons;
    }

    public Map<String, String> getFjsxMap() {
        return fjsxMap;
    }

    public boolean getIsHaveWatchdog() {
        return isHaveWatchdog;
    }

    public String getTpWatchdogClass() {
        return tpWatchdogClass;
    }

    public String getTpWatchdogAppid() {
        return tpWatchdogAppid;
    }

    public String getTpWatchdogMethod() {
        return tpWatchdogMethod;
    }

    public List<String> getTpWatchdogPathkey() {
        return tpWatchdogPathkey;
    }

    public boolean isZcyztdlc() {
        return zcyztdlc;
    }

    public boolean isAutodpclaim() {
        return autodpclaim;
    }

    public String getExclusivedp() {
        return exclusivedp;
    }

    public String getDptdid() {
        return dptdid;
    }

    public String getDptdlabel() {
        return dptdlabel;
    }

    public String getTasktype() {
        return tasktype;
    }

    public Map<String, DataObject> getBtnWithJSMap() {
        return btnWithJSMap;
    }

    public String getTodoabstractmodel() {
        return todoabstractmodel;
    }

    public boolean isDPExclusived() {
        return isDPExclusived;
    }

    public String getPdid() {
        return pdid;
    }

    public List<String> getFlowpathList() {
        return flowpathList;
    }

    public boolean getCloseBtnVisible() {
        return close_btn_visible;
    }

    public int getUTPWidth() {
        return utp_width;
    }

    public int getUTPHeight() {
        return utp_height;
    }

    public String getMUTCURL() {
        return mutc_url;
    }

    public String getDPTocdmbh() {
        return dp_tocdmbh;
    }

}
