/*
 * An immutable side-menu entry pairing an id string, which selects the action, with its display
 * name.
 */
package cn.com.solvovex.mhsc.bacchus.modules.main.bean;

/**
 * 侧边栏的功能项：functionId 为 "1" 清除缓存、"2" 刷新、"3" 下载管理
 */
public class Function {
    private String functionId;
    private String functionName;

    public Function(String functionId, String functionName) {
        this.functionId = functionId;
        this.functionName = functionName;
    }

    public String getFunctionId() {
        return functionId;
    }

    public String getFunctionName() {
        return functionName;
    }
}
