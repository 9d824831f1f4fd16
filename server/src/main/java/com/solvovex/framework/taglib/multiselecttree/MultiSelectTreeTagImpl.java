/*
 * Renders the tree tag. genHTML emits an empty ul container sized from the layout values inherited
 * from SImpl. genJS returns a self-invoking function that builds a client-side MultiSelectTree
 * from toJSON, and registers a doActionAfterInit call with the parent element. toJSON extends
 * SImpl's JSON with the settings that MultiSelectTreeTag.doEndTag copied in. The reported size is
 * fixed at 40 high and 200 wide.
 */
package com.solvovex.framework.taglib.multiselecttree;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.plugin.DebugModeConfig;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.theme.ThemeNames;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 树型控件标签内部实现类
 */
public class MultiSelectTreeTagImpl extends SImpl 
{
	private String treeName;
    private String domID;
    private String showIcon;
    private boolean singlePath;
    private boolean isExpandRoot;
    private String leafSheetContainer;
    private boolean readonly;
    /**
     * Returned as the whole height by calculateHeight.
     */
    private final int MIN_HEIGHT = 40;

	/**
	 * Nothing to prepare, because all state arrives through the setters.
	 */
	@Override
	public void init() throws JspException 
	{

	}

	@Override
	public String genHTML() throws JspException
	{
		StringBuffer buffer = new StringBuffer();
        //根据不同的主题选择不同的样式
        if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default")) 
        {
        	// A content size of 200 by 300 gives a ul with height 183px and width 283px.
        	buffer.append("<ul style=\"height:" + (getContentHeight() - 17) + "px;width:" + (getContentWidth() - 17) + "px;" 
    	    	+"margin-top:"+ getMarginTop() +"px;"+
    	    	"margin-right:"+ getMarginRight() +"px;"+
    	    	"margin-bottom:"+ getMarginBottom() +"px;"+
    	    	"margin-left:"+ getMarginLeft() +"px;"+
    	    	(isHidden() ? "display:none;" : "") +
    	    "\" class=\"ztree\" id=\"" + domID + "\" name=\"" + treeName + "\"></ul>");
           
        }else if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")) 
        {
    		buffer.append("<ul style=\"height:" + (getContentHeight() - 17) + "px;width:" + (getContentWidth() - 17) + "px;" +
    		    	"margin-top:"+ getMarginTop() +"px;"+
    		    	"margin-right:"+ getMarginRight() +"px;"+
    		    	"margin-bottom:"+ getMarginBottom() +"px;"+
    		    	"margin-left:"+ getMarginLeft() +"px;"+
    		    	(isHidden() ? "display:none;" : "") +
    		    	"\" class=\"ztreeExt\" id=\"" + domID + "\" name=\"" + treeName + "\"></ul>");
        }
        return buffer.toString();
	}

	@Override
	public String genJS() throws JspException 
	{
		//在初始化后激活树型控件内部的初始化完成后执行的JS
		this.addAfterInitJS(" getObject(\""+treeName+"\").doActionAfterInit(); ");
        StringBuffer sb = new StringBuffer();
        // The output looks like "(function(){\t\treturn new MultiSelectTree({...}\t\t);}())".
        sb.append("(function(){")
          .append("\t\treturn new MultiSelectTree(").append(toJSON()).append("\t\t);")
          .append("}())");
        return sb.toString();
	}

	@Override
	public String toJSON() throws JspException 
	{
		try 
		{
			// SImpl's JSON is parsed and extended; any of its keys with the same names are
			// overwritten below.
			String json = super.toJSON();
			JSONObject obj = new JSONObject(json);
			obj.put("name", this.treeName);
			obj.put("leafSheetContainer",this.leafSheetContainer);
			obj.put("domID",this.domID);			
			obj.put("singlePath", singlePath);
			obj.put("isExpandRoot", isExpandRoot);						
            obj.put("showIcon", this.showIcon);
            obj.put("readonly", this.readonly);
            // 生成json数据时，将debug模式给前台
            obj.put("debugMode", DebugModeConfig.getDebugMode());
            return  obj.toString();
		} catch (JSONException e) 
		{
			// JSON and AppException failures are both wrapped, so callers only see JspException.
			throw new JspException(e);
		} catch (AppException e) {
			throw new JspException(e);
		}
	}
	
	public void setTreeName(String treeName) {
		this.treeName = treeName;
	}
	public void setDomID(String domID) {
		this.domID = domID;
	}
	public void setShowIcon(String showIcon) {
	    this.showIcon = showIcon;
	}
	public void setSinglePath(boolean singlePath) {
		this.singlePath =  singlePath;
	}
	public void setIsExpandRoot(boolean isExpandRoot) {
		this.isExpandRoot =  isExpandRoot;
	}
	public void setLeafSheetContainer(String leafSheetContainer) {
		this.leafSheetContainer =  leafSheetContainer;
	}
    public void setReadonly(boolean readonly)
    {
        this.readonly = readonly;
    }
	/**
	 * Nothing is kept locally; every script goes to the parent element.
	 */
	@Override
	public void addAfterInitJS(String js) throws JspException 
	{
		SImpl parent = this.getParent();
		if(parent == null)
			throw new JspException("解析【MultiSelectTreeTagImpl】时，找不到父元素。");
		parent.addAfterInitJS(js);
	}

	@Override
	public int calculateHeight() throws JspException 
	{
		return MIN_HEIGHT;
	}

	/**
	 * Fixed value that does not depend on the node count or labels.
	 */
	@Override
	public int calculateWidth() throws JspException {
        // 默认宽度200
        return 200;
	}

}
