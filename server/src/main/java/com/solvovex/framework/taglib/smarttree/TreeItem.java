package com.solvovex.framework.taglib.smarttree;

/**
 * A tree node as a tree builder (STreeBuilderSupport subclass) gets it back from addChildItem:
 * it can set the node's icon, actions and context menu.
 */
public interface TreeItem
{
    public void setIconId(String iconId);

    public void setOnFocusJsaction(String onFocusJsaction);

    public void setOnClickJsaction(String onClickJsaction);

    public void addContextMenuItem(String name, String onClickFuncName);

    public void addContextMenuItem(String name, String onClickFuncName, String iconStyle);

    public void addContextMenuSplitLine();
}
