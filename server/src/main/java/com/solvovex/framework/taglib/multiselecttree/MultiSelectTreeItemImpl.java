/*
 * Holds one tree node: its key, parent key, label, focus URL, checkbox value, script actions,
 * read-only flag and icon id. The constructor sets the core fields. The MultiSelectTreeItem
 * setters and the context-menu methods fill in the rest once MultiSelectTreeDS.addItem has
 * returned the node. Context-menu entries build up in one string, separated by semicolons in call
 * order, which MultiSelectTreeDS emits as contextMenuString.
 */
package com.solvovex.framework.taglib.multiselecttree;

import java.io.Serializable;

/**
 * 树型控件某个节点的实现类
 */

public class MultiSelectTreeItemImpl implements MultiSelectTreeItem,Serializable
{
    private static final long serialVersionUID = 1L;
	private String nodeKey;//节点主键
    private String parentNodeKey;//父节点主键
    private String nodelabel;//节点显示文本，即树型控件里面的节点文本
    private String onFocusUrl;//节点获取焦点时指向的URL
    private String checkBoxValue;//checkbox的值，"1"或"2"表示选中
    //节点焦点事件处理函数(多个JS语句间用分号隔开)
    private String onFocusJsaction;
    //节点单击或激活事件处理函数(多个JS语句间用分号隔开)
    private String onClickJsaction;
    //节点右键菜单数据(一条条的菜单数据,每条菜单数据格式是:{菜单显示文本:菜单操作函数:函数参数}，多条菜单数据间用分号隔开)
    private String onContextMenuJsaction;
    /**
     * A wrapper type: the 5-argument constructor sets it to false, but the no-argument constructor
     * leaves it null.
     */
    private Boolean readonly;
    private String iconId;
    
    /**
     * 构造函数
     * @param nodeKey
     * @param parentNodeKey
     * @param nodelabel
     * @param onFocusUrl
     * @param checkBoxValue
     */
    public MultiSelectTreeItemImpl(String nodeKey, String parentNodeKey, String nodelabel, String onFocusUrl, String checkBoxValue)
    {
        this.nodeKey = nodeKey;
        this.parentNodeKey = parentNodeKey;
        this.nodelabel = nodelabel;
        this.onFocusUrl = onFocusUrl;
        this.checkBoxValue = checkBoxValue;
        // Only readonly gets a default here; the focus and click actions, the context menu and the
        // icon id stay null until they are set.
        this.readonly = false;
    }
    
    /**
     * Every field stays null, readonly included.
     */
    public MultiSelectTreeItemImpl()
    {
        super();
    }
    
    /**
     * 设置节点单击或激活事件处理函数(多个JS语句间用分号隔开)
     * @param actionString
     */
    public void setOnClickJsaction(String actionString)
    {
        this.onClickJsaction = actionString;
    }
    
    /**
     * 为节点添加右键菜单，该方法无参数
     * @param menuName
     * @param menuAction
     */
    public void addContextMenuItem(String menuName, String menuAction)
    {
        this.addContextMenuItem(menuName, menuAction, null);
    }
    
    /**
     * 为节点添加右键菜单，该方法有一个参数
     * @param menuName
     * @param menuAction
     * @param menuParam
     */
    public void addContextMenuItem(String menuName, String menuAction, String menuParam)
    {
        // ("Edit","doEdit","5") gives "Edit:doEdit:5", and a null parameter gives "Edit:doEdit".
        // Colons or semicolons inside the parts are not escaped.
        String contextMenuItem = menuName + ":" + menuAction + (menuParam == null ? "" : (":" + menuParam));
        // The first entry starts the string and later ones add ";" in front: Edit, then a split
        // line, then Delete gives "Edit:doEdit;splitLine;Delete:doDel".
        if(this.onContextMenuJsaction == null || "".equals(this.onContextMenuJsaction))
        {
           this.onContextMenuJsaction = contextMenuItem;
        }
        else
        {
           this.onContextMenuJsaction += ";" + contextMenuItem;
        }
    }
    
    /**
     * 为菜单添加分隔线
     */
    public void addContextMenuSplitLine()
    {
        // The literal word "splitLine" takes the place of a name:action entry in the same list.
        String splitLineAction = "splitLine";
        if(this.onContextMenuJsaction == null || "".equals(this.onContextMenuJsaction))
        {
           this.onContextMenuJsaction = splitLineAction;
        }
        else
        {
           this.onContextMenuJsaction += ";" + splitLineAction;
        }
    }
    
    public String getNodeKey()
    {
        return nodeKey;
    }
    
    public String getParentNodeKey()
    {
        return parentNodeKey;
    }
    
    public String getOnFocusUrl()
    {
        return onFocusUrl;
    }
    
    public String getNodelabel()
    {
        return nodelabel;
    }
    
    public String getCheckBoxValue()
    {
        return checkBoxValue;
    }
    
    public String getOnFocusJsaction()
    {
        return onFocusJsaction;
    }
    
    public String getOnClickJsaction()
    {
        return onClickJsaction;
    }
    
    public String getOnContextMenuJsaction()
    {
        return onContextMenuJsaction;
    }
    
    /**
     * The method name's casing comes from the interface; the value is emitted as focusAction.
     */
    @Override
    public void setOnfocusJsaction(String actionString) 
    {
        this.onFocusJsaction = actionString;
    }
    
    public Boolean getReadonly()
    {
        return readonly;
    }
    
    /**
     * The primitive argument is boxed into the Boolean field, so after this call the field is
     * never null.
     */
    @Override
    public void setReadonly(boolean readonly) 
    {
        this.readonly = readonly;
    }
    
    public String getIconId()
    {
    	return iconId;
    }
    
    @Override
	public void setIconId(String iconId) {
    	this.iconId = iconId;
	}
}
