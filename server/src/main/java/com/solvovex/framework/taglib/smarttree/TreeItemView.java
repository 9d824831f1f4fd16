package com.solvovex.framework.taglib.smarttree;

import com.solvovex.framework.util.DataObject;

import java.util.ArrayList;

/**
 * Read-only view of a tree node, as cut/paste checks and the tree controller see it.
 */
public interface TreeItemView
{
    public String getNodeId();

    public String getNodeKey();

    public String getNodeLabel();

    public TreeItemView getParentNode();

    public ArrayList<TreeItemView> getChildren();

    /**
     * Builder class that created the node.
     */
    public String getInitClass();

    /**
     * Builder method that creates the node's children.
     */
    public String getInitMethod();

    public DataObject getNodeData();

    public String getBizInstitution();
}
