package cn.com.solvovex.unicornaged.ui.mall.goodsdetail.searchhistory;

/**
 * A row of the search history: its id and the searched name.
 */
public class HisNameBean {
    private int id;
    private String name;

    public HisNameBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
