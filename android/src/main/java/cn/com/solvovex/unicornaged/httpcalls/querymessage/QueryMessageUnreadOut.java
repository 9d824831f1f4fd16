/*
 * Reply holder for the unread-message query, adding one field to the fields RequestOutBase
 * supplies.
 */
package cn.com.solvovex.unicornaged.httpcalls.querymessage;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/**
 * The number of unread messages.
 */
public class QueryMessageUnreadOut extends RequestOutBase {
    /**
     * Kept as text, so parse it before counting; it is null until set.
     */
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
