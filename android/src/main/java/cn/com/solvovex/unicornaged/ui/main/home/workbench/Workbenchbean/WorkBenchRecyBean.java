package cn.com.solvovex.unicornaged.ui.main.home.workbench.Workbenchbean;

/**
 * A row of the workbench catalogue list: a group title (viewType 0, the whole row of 4 columns) or one
 * module of the group (viewType 1, one column), whose fields are read through this row.
 */
public class WorkBenchRecyBean {
    public int viewType;
    public int spanCount;
    public String title;
    public String groupId;
    public WorkbenchListBean item;

    public WorkBenchRecyBean(int viewType, String title, String groupId, WorkbenchListBean item) {
        this.viewType = viewType;
        this.spanCount = viewType == 0 ? 4 : 1;
        this.title = title;
        this.groupId = groupId;
        this.item = item;
    }

    private WorkbenchListBean item() {
        return item == null ? new WorkbenchListBean() : item;
    }

    public String getId() { return item == null ? groupId : item.getId(); }
    public String getUrl() { return item().getUrl(); }
    public String getItemtitle() { return item == null ? title : item.getItemtitle(); }
    public String getAndroid() { return item().getAndroid(); }
    public String getStatus() { return item().getStatus(); }
    public String getType() { return item().getType(); }
    public String getPid() { return item().getPid(); }
    public String getIs_default() { return item().getIs_default(); }
    public String getImgurl() { return item().getImgurl(); }
    public String getTag() { return item().getTag(); }
    public String getWeex() { return item().getWeex(); }
    public String getStyle() { return item().getStyle(); }
    public String getUser_type() { return item().getUser_type(); }
    public String getArea() { return item().getArea(); }
    public String getParams() { return item().getParams(); }
}
