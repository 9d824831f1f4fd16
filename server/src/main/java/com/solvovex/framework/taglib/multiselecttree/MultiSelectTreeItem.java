package com.solvovex.framework.taglib.multiselecttree;

/**
 * A node of a multi-select tree as MultiSelectTreeDS.addItem returns it.
 */
public interface MultiSelectTreeItem
{
    public void setOnfocusJsaction(String actionString);

    public void setReadonly(boolean readonly);

    public void setIconId(String iconId);
}
