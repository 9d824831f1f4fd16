/*
 * Response for the memoir list query. Besides the base response fields, it carries the list of
 * MemoirManagerBean entries, which getData returns.
 */
package cn.com.solvovex.unicornaged.ui.mymemoir.httpcall;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.ui.mymemoir.memoirmanager.diarylist.MemoirManagerBean;

import java.util.List;

/**
 * 查询本人回忆录列表响应
 */
public class QueryManagerMemoryOut extends RequestOutBase {
    private List<MemoirManagerBean> data;

    public List<MemoirManagerBean> getData() {
        return data;
    }
}
