/*
 * Models a panel component and renders it as a styled div plus a MUIPanel script constructor. init
 * is called once the tag has supplied every child, and it sets each child's display type to 0.
 * genHTML and genJS then walk the same child list, appending the markup or script of each child
 * whose output is not empty. Script meant to run after init is forwarded to the parent component,
 * and the size calculations report a fixed 40 high by 10 wide.
 */
package com.solvovex.muif.taglib.tabula;

import com.solvovex.muif.taglib.MUISImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUITabulaTagImpl extends MUISImpl
{

    private String     name;

    private String     domID;

    private String     backgroundImage;

    private String     backgroundColor;

    private final int  MIN_HEIGHT = 40;      //面板的最小高度为40px

    private String     height;

    private String     width;

    @Override
    public void init() throws JspException
    {
        for(int i = 0; i < getChildren().size(); i++)
        {
            MUISImpl impl = getChildren().get(i);
            impl.setDisplayType(0);
        }
    }

    @Override
    public String genHTML() throws JspException
    {
        StringBuffer ret = new StringBuffer();
        ret.append("<div name=\"" + name + "\" id=\"" + domID + "\" class=\"mui-tabula\" ");
        // Size and margins come from inherited getters, not from the raw height and width strings
        // kept in this class.
        String height = "height:" + (getContentHeight()) + "px;";
        String width = "width:" + getContentWidth() + "px; ";
        String marginTop = "margin-top:" + getMarginTop() + "px; ";
        String marginRight = "margin-right:" + getMarginRight() + "px; ";
        String marginBottom = "margin-bottom:" + getMarginBottom() + "px; ";
        String marginLeft = "margin-left:" + getMarginLeft() + "px;";
        // An unset background image or colour contributes only two spaces to the style attribute,
        // so no empty url() or colour value is written.
        String backgroundImage = (this.backgroundImage == null || "".equals(this.backgroundImage)) ? "  " : "background:url(" + this.backgroundImage + ") no-repeat; ";
        String backgroundColor = (this.backgroundColor == null || "".equals(this.backgroundColor)) ? "  " : "background-color:" + this.backgroundColor + "; ";
        ret.append(" style=\"" + height + width + marginTop + marginRight + marginBottom + marginLeft + backgroundImage + backgroundColor + "\"\t");
        ret.append(">");
        for(int i = 0; i < getChildren().size(); i++)
        {
            MUISImpl impl = getChildren().get(i);
            String html = impl.genHTML();
            if(html != null && !"".equals(html))
            {
                ret.append(html);
            }
        }
        ret.append("</div>");

        return ret.toString();
    }

    @Override
    public String genJS() throws JspException
    {
        try
        {
            StringBuffer ret = new StringBuffer();
            ret.append("(function(){");
            ret.append("\t\treturn new MUIPanel(");
            ret.append(toJSON());
            // Each non-empty child script follows the JSON as a further MUIPanel argument; for
            // example, one child gives MUIPanel(json,childJS).
            for(int i = 0; i < getChildren().size(); i++)
            {
                MUISImpl impl = getChildren().get(i);
                String js = impl.genJS();
                if(js != null && !"".equals(js))
                {
                    ret.append("," + js);
                }
            }
            ret.append("\t\t);");
            ret.append("}())");
            return ret.toString();
        }
        catch(Exception e)
        {
            // Any failure while building the script, including one from a child, is rethrown
            // wrapped in a JspException.
            throw new JspException(e);
        }
    }

    @Override
    public String toJSON() throws JspException
    {
        try
        {
            // Starts from the inherited JSON and adds domID and name, replacing any keys of the
            // same names already there.
            JSONObject json = new JSONObject(super.toJSON());
            json.put("domID", domID);
            json.put("name", name);
            return json.toString();
        }
        catch(JSONException e)
        {
            throw new JspException(e);
        }
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setDomID(String domID)
    {
        this.domID = domID;
    }

    public void setBackgroundImage(String backgroundImage)
    {
        this.backgroundImage = backgroundImage;
    }

    @Override
    public void addAfterInitJS(String js) throws JspException
    {
        // The panel does not keep such script itself; it passes it to its parent component and
        // fails if there is none.
        MUISImpl parent = getParent();
        if(parent == null)
        {
            throw new JspException("解析【HLayoutTagImpl】时，找不到父元素。");
        }
        parent.addAfterInitJS(js);
    }

    public String getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public void setHeight(String height)
    {
        this.height = height;
    }

    public String getHeight()
    {
        return height;
    }

    public String getWidth()
    {
        return width;
    }

    public void setWidth(String width)
    {
        this.width = width;
    }

    @Override
    public int calculateHeight() throws JspException
    {
        // The computed height is the 40px minimum whatever the children contain.
        return  MIN_HEIGHT;
    }

    @Override
    public int calculateWidth() throws JspException
    {
        return  10;
    }

}
