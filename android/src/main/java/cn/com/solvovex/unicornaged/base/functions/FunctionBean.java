/*
 * Describes one server-side function entry, but every getter as written returns null or false, and
 * compareTo ranks all beans as equal, so sorting keeps the list order.
 */
package cn.com.solvovex.unicornaged.base.functions;

public class FunctionBean implements Comparable<FunctionBean> {
    public String getFnId() {
        return null;
    }

    public boolean isWeex() {
        return false;
    }

    public String getWeexUrl() {
        return null;
    }

    @Override
    public int compareTo(FunctionBean o) {
        return 0;
    }
}
