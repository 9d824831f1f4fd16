/*
 * Renders one HTML tag as markup and script. genHTML writes a div sized by the inherited content
 * width and height, with the stored innerHTML inside. genJS wraps toJSON in a Diy constructor
 * call, and toJSON adds domID, height and name to the superclass JSON. MHTMLTag fills the fields
 * before the parent renders this impl, and after-init script is forwarded up to the parent impl.
 */
package com.solvovex.framework.mobileTaglib.HTML;

import com.solvovex.framework.mobileTaglib.MImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 面板标签实现类,这个实体没有太多活，全靠其他的js业务控制来进行。这个主要是提供组件的容器。
 * 
 */
public class MHTMLTagImpl extends MImpl
{
    /**
     * Returned by calculateHeight as this tag's own height.
     */
    private static final int MHTML_MIN_HEIGHT = 0;
    private String name;
    private String height;
    private String domID;
    private String innerHTML;

    /**
     * @see com.solvovex.framework.mobileTaglib.MImpl#genHTML()
     */
    public String genHTML() throws JspException
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<div class=\"dw-mdiy\" ");
        sb.append("id=\"");
        sb.append(domID);
        sb.append("\"");
        sb.append(" name=\"");
        sb.append(name);
        sb.append("\"");
        sb.append(" style=\"position:relative;");
        sb.append("width:");
        sb.append(getContentWidth());
        sb.append("px; ");
        sb.append("height:");
        sb.append(getContentHeight());
        sb.append("px;");
        // Display type 0 adds inline-block rules, plus the star- and \0-prefixed variants that
        // only older browsers read.
        if(getDisplayType() == 0){
	    	sb.append("display:inline-block;");
			sb.append("*display:inline;");
			sb.append("zoom:1;");
			sb.append("vertical-align:bottom;");
			// The doubled backslash in the Java source puts the CSS text vertical-align:baseline\0
			// into the output.
			sb.append("vertical-align:baseline\\0;");
		}
        sb.append("overflow:auto;");
        sb.append("\">");
        // innerHTML is appended as is, without escaping, so the tag body reaches the page
        // unchanged; null or empty leaves the div empty.
        if(innerHTML != null && !"".equals(innerHTML))
        {
        	sb.append(innerHTML);
        }
        sb.append("</div>");
        return sb.toString();
    }
    
    /**
     * @see com.solvovex.framework.mobileTaglib.MImpl#genJS()
     */
    public String genJS() throws JspException
    {
        StringBuffer sb = new StringBuffer();
        sb.append("new Diy(");
        sb.append(toJSON());
        sb.append(")");
        return sb.toString();
    }
    
    /**
     * @see com.solvovex.framework.mobileTaglib.MImpl#toJSON()
     */
    public String toJSON() throws JspException
    {
        try
        {
            // Starts from the superclass JSON and adds three fields; a JSONException from parsing
            // or put is rethrown as JspException.
            String str = super.toJSON();
            JSONObject jsonObj = new JSONObject(str);
            jsonObj.put("domID", domID);
            // height holds the raw tag text, e.g. "fit" or "120px", not the parsed number that
            // MHTMLTag gives to setFixContentHeight.
            jsonObj.put("height", height);
            jsonObj.put("name", name);
            return jsonObj.toString();
        }
        catch(JSONException e)
        {
            throw new JspException(e);
        }
    }

    /**
     * @return Returns the name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name The name to set.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return Returns the height.
     */
    public String getHeight()
    {
        return height;
    }

    /**
     * @param height The height to set.
     */
    public void setHeight(String height)
    {
        this.height = height;
    }

    /**
     * @return Returns the domID.
     */
    public String getDomID()
    {
        return domID;
    }

    /**
     * @param domID The domID to set.
     */
    public void setDomID(String domID)
    {
        this.domID = domID;
    }

    /**
     * @return Returns the innerHTML.
     */
    public String getInnerHTML()
    {
        return innerHTML;
    }

    /**
     * @param innerHTML The innerHTML to set.
     */
    public void setInnerHTML(String innerHTML)
    {
        this.innerHTML = innerHTML;
    }

    public void init() throws JspException
    {
        //空方法
    }

    public int calculateWidth() throws JspException
    {
        // A fixed width of 200 is reported whatever the content.
        return 200;
    }

    public int calculateHeight() throws JspException
    {
        return MHTML_MIN_HEIGHT;
    }

    @Override
    public void addAfterInitJS(String actionJS) throws JspException
    {
        // Forwarding lets the script climb to the body impl that collects it; with no parent the
        // script has nowhere to go, so this throws.
        MImpl parentImpl = this.getParent();
        if(parentImpl != null)
        {
            parentImpl.addAfterInitJS(actionJS);
        }
        else
        {
            throw new JspException("解析【HTMLTagImpl】时，找不到父元素。");
        }
    }
}
