/*
 * Keeps every node of a tree in one flat list and turns it into a JSON array of node objects for
 * the ztree client widget. Callers add nodes with addItem, which returns the new node so that
 * actions, menus, icons and the read-only flag can be set on it before serializing. Parent links
 * are stored as keys, not references, so children are found by scanning the list. toJSON emits one
 * object per node in list order, and marks a node as a parent when some node names its key as
 * parent.
 */
package com.solvovex.framework.taglib.multiselecttree;

import com.solvovex.framework.exception.AppException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 树型控件的逻辑节点树
 * 表示一个包括所有节点的逻辑树结构
 */
public class MultiSelectTreeDS  implements Serializable
{
    private static final long serialVersionUID = 1L;
	/**
	 * Insertion order is output order; duplicate keys are allowed and nothing checks that a parent
	 * key exists.
	 */
	private ArrayList<MultiSelectTreeItemImpl> nodeList = new ArrayList<MultiSelectTreeItemImpl>();

    public MultiSelectTreeDS()
    {
        super();
    }
    
    /**
     * 增加一个节点
     * @param nodeKey
     * @param parentNodeKey
     * @param nodelabel 节点名称
     * @param onFocusUrl
     * @param checkBoxValue checkbox的值，"1"或"2"表示选中
     * @return
     */
    public MultiSelectTreeItem addItem(String nodeKey , String parentNodeKey , String nodelabel , String onFocusUrl, String checkBoxValue)
    {
        // Roots are the nodes whose parent key matches no node; the client resolves the hierarchy
        // from the "parent" field.
        MultiSelectTreeItemImpl item = new MultiSelectTreeItemImpl(nodeKey , parentNodeKey , nodelabel , onFocusUrl, checkBoxValue);
        nodeList.add(item);
        
        return item;
    }
    
    /**
     * 根据主键 获取一个节点
     * @param nodeKey
     * @return
     */
    public MultiSelectTreeItemImpl getItem(String nodeKey)
    {
        // Linear search where the first match wins, so later nodes with a duplicate key are never
        // returned; Objects.equals lets a null key find a node whose key is null.
        for(int i = 0 ; i < nodeList.size() ; i++){
            if(Objects.equals(nodeKey, nodeList.get(i).getNodeKey())){
                return nodeList.get(i);
            }            
        }
        
        return null;
    }
    
    /**
     * 将树型结构的控件化成一个JSON格式的字符串
     * @return
     * @throws AppException
     */
    public String toJSON() throws AppException
    {
        try
        {
            JSONArray ja = new JSONArray();
            
            // Each node triggers a full scan in getChildren, so the cost grows with the square of
            // the node count: 100 nodes take 10,000 comparisons.
            for(int i = 0 ; i < nodeList.size() ; i++)
            {
                ja.put(genNodeInfo(nodeList.get(i)));
            }
            
            return ja.toString();
        }
        catch(JSONException ex)
        {
            throw new AppException(ex);
        }
    }
    
    /**
     * 根据节点的基本信息生成ztree需要的JSONObject
     * @param baseNodeInfo
     * @return
     * @throws JSONException
     */
    private JSONObject genNodeInfo(MultiSelectTreeItemImpl baseNodeInfo) throws JSONException {
        JSONObject node = new JSONObject();
        node.put("nodeId", baseNodeInfo.getNodeKey());
        node.put("name", baseNodeInfo.getNodelabel());
        node.put("parent", baseNodeInfo.getParentNodeKey());
        // Only "1" or "2" (case ignored) count as checked; null and any other value give "false".
        // Both flags are written as strings, and halfCheck is "false" in every case.
        if(baseNodeInfo.getCheckBoxValue()!=null && 
            ("1".equalsIgnoreCase(baseNodeInfo.getCheckBoxValue()) || "2".equalsIgnoreCase(baseNodeInfo.getCheckBoxValue()))){
            node.put("checked", "true");
            node.put("halfCheck", "false");
        }else{
            node.put("checked", "false");
            node.put("halfCheck", "false");
        }        
        node.put("onFocusUrl", baseNodeInfo.getOnFocusUrl());
        
        //设置节点的焦点事件、单击事件、右键菜单json字符串
        node.put("focusAction", baseNodeInfo.getOnFocusJsaction());
        node.put("onclickAction", baseNodeInfo.getOnClickJsaction());
        node.put("contextMenuString", baseNodeInfo.getOnContextMenuJsaction());
        // Comes from the 5-argument constructor as false unless setReadonly changed it.
        node.put("chkDisabled", baseNodeInfo.getReadonly());
        
        //判断是否会出现父节点收缩按钮
        if(getChildren(baseNodeInfo.getNodeKey()).size() > 0){
            node.put("isParent", true);
        }else{
            node.put("isParent", false);
        }
        
        if(baseNodeInfo.getIconId() != null && !"".equals(baseNodeInfo.getIconId()))
        {
        	// The icon id "add" gives the class "dw_icon_add_normal" followed by a space.
        	node.put("iconSkin", "dw_icon_"+ baseNodeInfo.getIconId()+"_normal ");//dw_icon_add_large_normal
        }
        
        return node;
    }    
    
    /**
     * 根据节点id获取其所有的子节点
     * @param nodeKey
     * @return
     */
    private List<MultiSelectTreeItemImpl> getChildren(String nodeKey){
        List<MultiSelectTreeItemImpl> children = new ArrayList<MultiSelectTreeItemImpl>();
        for(int i = 0 ; i < this.nodeList.size() ; i++){
            // Objects.equals makes a null nodeKey match every node whose parent key is null.
            if(Objects.equals(this.nodeList.get(i).getParentNodeKey(), nodeKey)){
                children.add(this.nodeList.get(i));
            }
        }
        return children;
    }
    
}
