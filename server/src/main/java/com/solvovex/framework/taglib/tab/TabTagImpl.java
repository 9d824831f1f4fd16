/*
 * Renders a tab container as HTML and JavaScript for a JSP page, switching markup on
 * ThemeNames.THEME_TYPE between "default" and "ext". genHTML writes an outer div sized from the
 * inherited content and margin getters, then the head strip from genTabHeadString, then a body
 * container holding each child's HTML. genJS returns a self-invoking expression that builds a Tab
 * or ExtTab from toJSON plus each child page's script, and passes an after-init check up to the
 * parent tag. Under "ext", genTabHeadString stores headNeedWidth, which toJSON then serializes, so
 * genHTML must run before genJS for that width to reach the script. Other theme values produce no
 * head, body or script.
 */
package com.solvovex.framework.taglib.tab;

import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab tag whose children are all cast to TabPageTagImpl, so any other child type throws
 * ClassCastException during rendering.
 */
public class TabTagImpl extends SImpl{
    private String name ;
    private String domID    ;
    private String height   ;										///< 高度
    /**
     * Returned by calculateHeight as the tab's layout height, whatever value setHeight received.
     */
    private final int MIN_HEIGHT = 40 ;                             ///< 最小高度
    /**
     * Stays 0 unless the "ext" branch of genTabHeadString runs; toJSON sends it to the client
     * script.
     */
    private int headNeedWidth = 0;  // 头部宽度
    
    @Override
    public void init() throws JspException {
    }

    @Override
    public int calculateHeight() throws JspException {
        return MIN_HEIGHT;
    }

    @Override
    public int calculateWidth() throws JspException {
        return 10;  // 固定返回值
    }

    @Override
    public String genHTML() throws JspException {
        StringBuffer param = new StringBuffer();
        param.append("<div id=\"" + domID + "\" name=\"" + name + "\" ");
        // When getDisplayType() is 0 the div is laid out inline-block, with the star-prefixed and
        // zoom properties as the usual older Internet Explorer fallbacks.
        param.append("     style=\"height:" + getContentHeight() + "px;width:" + getContentWidth() + "px; "
                        + "margin-top:" + getMarginTop() + "px; "
                        + "margin-right:" + getMarginRight() + "px; "
                        + "margin-bottom:" + getMarginBottom() + "px; "
                        + "margin-left:" + getMarginLeft() + "px; "
                        + "overflow:auto;"
                        + (getDisplayType() == 0 ? "display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;" : "")
                        +  "\">");
        
        // 生成标签头
        param.append(genTabHeadString());
        
        // 生成标签页面
        if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default")) {
        	// The body is 51 px shorter than the content, e.g. content height 400 gives a body of
        	// 349.
        	param.append("\t\t<div id=\"" + domID + "_bodyContainer\" class=\"dw-stab-bodyContainer\" style=\"height:" + (getContentHeight() - 51) + "px;width:" + getContentWidth() + "px;\" > ");
    		param.append("\t\t\t<div class=\"dw-stab-bodys\">");
    		List<SImpl> liChildrens = this.getChildren();
    		for(int i=0 ; i< liChildrens.size() ; i++){
    			param.append(liChildrens.get(i).genHTML());
    		}
    		param.append(" \t\t</div>");
    		param.append(" \t</div>");
    		// Closes the outer div opened at the start; the two lines above close the body divs.
    		param.append("</div>");
        }
        else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")) {
    		// The body width drops by 2 px for its 1 px left and right borders, e.g. content width
    		// 600 gives 598 plus 2 px of border, so the box still spans 600.
    		param.append("\t\t<div id=\"" + domID + "_bodyContainer\" class=\"dw-stab-bodyContainer\" style=\"height:" + (getContentHeight() - 47) + "px;width:" + (getContentWidth() - 2) + "px; border:1px solid #DEDEDE;border-top-width:0;\" > ");
    		param.append("\t\t\t<div class=\"dw-stab-bodys\">");
    		List<SImpl> liChildrens = this.getChildren();
    		for(int i=0 ; i< liChildrens.size() ; i++){
    			param.append(liChildrens.get(i).genHTML());
    		}
    		param.append(" \t\t</div>");
    		param.append(" \t</div>");
    		param.append("</div>");
        }
        
        return param.toString() ;
    }

    @Override
    public String genJS() throws JspException {
        StringBuffer afterInit = new StringBuffer();
        StringBuffer param = new StringBuffer();
        List liChildrens = this.getChildren();
        if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default")) {
	        // The after-init script looks the object up by tab name and alerts instead of
	        // initializing when that name belongs to something that is not a Tab; any thrown error
	        // is reported with its message.
	        afterInit.append("(function(){")
	    			 .append("\ttry{")
	    			 .append("\t\tvar o = getObject(\"" + this.name + "\");")
	    			 .append("\t\tif(!(o instanceof Tab)){")
	    			 .append("\t\t\talert(\"初始化Tab标签【"+this.name+"】时，在JSP中发现一个与Tab同名的对象，请检查!\");")
	    			 .append("\t\t\treturn;")
				     .append("\t\t}")
	    			 .append("\t\to.doActionAfterInit();")
	    			 .append("\t}catch(oE){ ")
	    			 .append("\t\talert(\"Tab【"+this.name+"】初始化失败!\"+oE.message);")
	    			 .append("\t}")
	    			 .append("}());");
	        // Forwarded to the parent tag through the override below, which throws if this tab has
	        // no parent.
	        this.addAfterInitJS(afterInit.toString());
	        param.append("(function(){");
	        // The constructor receives this tag's JSON, then one argument per child page, e.g. two
	        // pages give new Tab(json, page1, page2).
	        param.append("  return\tnew Tab(" + this.toJSON());
	        
	        for(int i=0 ; i<liChildrens.size() ; i++){
	            TabPageTagImpl oPage = (TabPageTagImpl)liChildrens.get(i);
	            param.append(", " + oPage.genJS() + " ");
	        }
	        param.append("\t\t);\t\t");
	        param.append("}())\t\t");
        }
        else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")) {
	        // Same check as the default theme, but the named object must be an ExtTab.
	        afterInit.append("(function(){")
	    			 .append("\ttry{")
	    			 .append("\t\tvar o = getObject(\"" + this.name + "\");")
	    			 .append("\t\tif(!(o instanceof ExtTab)){")
	    			 .append("\t\t\talert(\"初始化Tab标签【"+this.name+"】时，在JSP中发现一个与Tab同名的对象，请检查!\");")
	    			 .append("\t\t\treturn;")
				     .append("\t\t}")
	    			 .append("\t\to.doActionAfterInit();")
	    			 .append("\t}catch(oE){ ")
	    			 .append("\t\talert(\"Tab【"+this.name+"】初始化失败!\"+oE.message);")
	    			 .append("\t}")
	    			 .append("}());");
            this.addAfterInitJS(afterInit.toString());
            param.append("(function(){");
            param.append("  return\tnew ExtTab(" + this.toJSON());
            
            for(int i=0 ; i<liChildrens.size() ; i++){
                TabPageTagImpl oPage = (TabPageTagImpl)liChildrens.get(i);
                param.append(", " + oPage.genJS() + " ");
            }
            param.append("\t\t);\t\t");
            param.append("}())\t\t");
        }
        
        return param.toString() ;
    }
    /**
     * 为Tab设置名称
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * 为Tab设置Html页面ID
     * @param domID
     */
    public void setDomID(String domID) {
		this.domID = domID;
	}
    /**
     * 设置Tab的高
     * @param height
     */
    public void setHeight(String height) {
        this.height = height;
    }
    
    public String getHeight() {
        return this.height;
    }
    
    
    
    @Override
    public String toJSON() throws JspException {
        JSONObject obj;
        try {
            // Starts from the superclass JSON and adds name, domID and the head width computed
            // during HTML generation.
            obj = new JSONObject(super.toJSON());
            obj.put("name", name);
            obj.put("domID", domID);
            obj.put("headNeedWidth", headNeedWidth);
            return obj.toString();
        }
        catch (JSONException oJ) { 
            // JSON failures are rethrown as JspException so the tag contract's exception type is
            // kept.
            throw new JspException(oJ) ;
        }
    }
    
    /**
     * 生成Tab页头部
     * @return
     * @throws JspException
     */
	public String genTabHeadString() throws JspException {
		// The cast requires getChildren to return an ArrayList; any other List type throws
		// ClassCastException.
		ArrayList<SImpl> tabPageList = (ArrayList<SImpl>)this.getChildren();
		StringBuffer tabHeadBuf = new StringBuffer();
		if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default")) {
			tabHeadBuf.append("<div class=\"dw-stab-headContainer\">");
			tabHeadBuf.append("<div class=\"dw-stab-heads\">");
			for (int i = 0; i < tabPageList.size(); i++) {
				TabPageTagImpl tabPage = ((TabPageTagImpl) tabPageList.get(i));
	
				// Hidden pages still get a head item, hidden with display:none, so head items keep
				// the same order as the children; the page whose default display is "true", in any
				// case, gets the active class.
				tabHeadBuf.append("<div style=\"" + (tabPage.isHidden() ? "display:none;" : "") 
						+ "\" class=\"dw-stab-heads-item "
						+ ((tabPage.getDefaultDisplay().equalsIgnoreCase("true")) ? "active" : "")
						+ "\" name=\""
						+ tabPage.getName()
						+ "\" tabindex=\"1\">");
				
				// 判断是否显示红星
				if (tabPage.getmonTags() != null) {
					// Both branches emit the asterisk; only the CSS class differs, tinted when the
					// page has a non-null getmonTags value.
					tabHeadBuf.append("<span  name=star class=\"dw-stab-heads-tintstar\">*</span>");
				} else {
					tabHeadBuf.append("<span  name=star class=\"dw-stab-heads-nostar\">*</span>");
				}
				
				tabHeadBuf.append("<span class=\"text\" id=\"tab_" + tabPage.getName() + "\" ");
				tabHeadBuf.append(" \t title=\"" + LabelValueUtil.getLabelValue(tabPage.getLabelValue()) + "\" ");
				if (tabPage.getLabelColor() != null) {
					tabHeadBuf.append("\t color=\"" + tabPage.getLabelColor() + "\" ");
				}
				tabHeadBuf.append(">");
				String lv = LabelValueUtil.getLabelValue(tabPage.getLabelValue());
				// A one-character label gets a leading non-breaking space so its head item is not
				// too narrow.
				if (lv != null && lv.length() == 1) {
					tabHeadBuf.append("&nbsp;" + lv);
				} else {
					tabHeadBuf.append(lv);
				}
				tabHeadBuf.append("</span>");
				tabHeadBuf.append("<span class=\"dw-stab-heads-line\"></span>");
				tabHeadBuf.append("</div>");
			}
			tabHeadBuf.append("</div>");
			tabHeadBuf.append("</div>");
		}
		else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")) {
			StringBuffer sb=new StringBuffer();
			// Finds the index of the first visible page; if every page is hidden the loop ends at
			// size() and the next check resets it to 0.
			int i1=-1;
			for (i1=0;i1<tabPageList.size();i1++){
				TabPageTagImpl tabPage = ((TabPageTagImpl) tabPageList.get(i1));
				if (!tabPage.isHidden()){
					break;
				}
			}
			if (i1==tabPageList.size())	{
				i1=0;
			}
			// Total pixel width the visible head items need.
			int w=0;
			for (int i = 0; i < tabPageList.size(); i++) {
				TabPageTagImpl tabPage = ((TabPageTagImpl) tabPageList.get(i));
				String str=LabelValueUtil.getLabelValue(tabPage.getLabelValue());
				// Label width is estimated as 7 px per unit of StringUtil.chnStrLen.
				int strLen = StringUtil.chnStrLen(str)*7;
				if (!tabPage.isHidden()){
					// The first visible page adds its label width plus 32; each later visible page
					// adds a spacer div and label width plus 34. Example: visible labels of length
					// 4 and 2 give 28+32 + 14+34 = 108. Hidden pages add nothing.
					if (i==i1){
						w=w+strLen+32;
					} else {
						sb.append("<div class=\"dw-stab-heads-space \"></div>");
						w=w+strLen+34;
					}
				}
				sb.append("<div style=\"" + (tabPage.isHidden() ? "display:none;" : "") 
						+ " width:"+strLen+"px; \" class=\"dw-stab-heads-item-ext "						
						+ ((tabPage.getDefaultDisplay().equalsIgnoreCase("true")) ? "active" : "")
						+ "\" name=\""
						+ tabPage.getName()
						+ "\" tabindex=\"1\">");
				
				// 判断是否显示红星
				if (tabPage.getmonTags() != null) {
					sb.append("<span  name=star class=\"dw-stab-heads-tintstar-ext\">*</span>");
				} else {
					sb.append("<span  name=star class=\"dw-stab-heads-nostar-ext\">*</span>");
				}
				
				sb.append("<span class=\"text\" id=\"tab_" + tabPage.getName() + "\" ");
				sb.append(" \t title=\"" + str + "\" ");
				if (tabPage.getLabelColor() != null) {
					sb.append("\t color=\"" + tabPage.getLabelColor() + "\" ");
				}
				sb.append(">");	
				String lv = LabelValueUtil.getLabelValue(tabPage.getLabelValue());
				if (lv != null && lv.length() == 1) {
					sb.append("&nbsp;" + lv);
				} else {
					sb.append(lv);
				}
				sb.append("</span>");				
				sb.append("</div>");
			}
			// Saved for toJSON, so the client receives the width measured in this call.
			headNeedWidth = w;
			// The items sit between left and right arrow divs and are followed by an empty
			// trailing item.
			tabHeadBuf.append("<div class=\"dw-stab-heads-container-ext \">");
			tabHeadBuf.append("\t\t<div class=\"dw-stab-heads-leftarrow \"></div>");			
			tabHeadBuf.append("<div class=\"dw-stab-heads-item-container-ext \">");
			tabHeadBuf.append("<div class=\"dw-stab-heads-ext \">");
			tabHeadBuf.append(sb.toString());
			tabHeadBuf.append("<div class=\"dw-stab-heads-empty-item-ext \"></div>");
			tabHeadBuf.append("</div>");
			tabHeadBuf.append("</div>");
			tabHeadBuf.append("<div class=\"dw-stab-heads-rightarrow \"></div>");
			tabHeadBuf.append("</div>");			
		}
		return tabHeadBuf.toString();
	}
    
    @Override
    public void addAfterInitJS(String content) throws JspException{
        // After-init scripts are not kept here but passed up the tag tree, so a tab used without
        // an enclosing tag fails with JspException.
        SImpl parent = this.getParent();
        if(parent == null){
            throw new JspException("解析【TagTagImpl】时，找不到父元素。") ;
        }
        parent.addAfterInitJS(content);
    }
}
