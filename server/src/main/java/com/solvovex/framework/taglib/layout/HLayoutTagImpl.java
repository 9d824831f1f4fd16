/*
 * Render model for a horizontal layout panel, filled in by HLayoutTag.doEndTag after its body has
 * added the child models. init gives every child display type 0. genHTML then writes a div with
 * pixel size, margins and an optional background around the children's HTML. genJS wraps this
 * panel's JSON and each child's script into one LayoutPanel constructor call. Size and margin
 * values come from SImpl getters.
 */
package com.solvovex.framework.taglib.layout;

import com.solvovex.framework.taglib.SImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class HLayoutTagImpl extends SImpl
{
    private String name; // ID标识
    private String backgroundColor; // 背景颜色
    private String backgroundImage; // 背景图片地址

    private String domID; // DomID转译后的ID值

    private final int MIN_HEIGHT = 40; // 面板最小显示高度
    private String height;// 面板高度
    private String width;// 面板宽度

    public void init() throws JspException
    {
        // Covers only the children present at call time. HLayoutTag calls init after its body, so
        // children added during the body are included.
        for (int i = 0; i < this.getChildren().size(); i++)
        {
            this.getChildren().get(i).setDisplayType(0);// 水平面板中的子标签均为行内元素
        }
    }

    @Override
    public String genHTML() throws JspException
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<div name=\"" + name + "\" id=\"" + domID + "\" class=\"dw-hlayout\" ");

        // 外观样式
        buf.append(" style=\"" + "height:" + this.getContentHeight() + "px" + ";" + "width:" + this.getContentWidth()
                + "px" + ";" + " margin-top:" + this.getMarginTop() + "px" + ";" + " margin-right:"
                + this.getMarginRight() + "px" + ";" + " margin-bottom:" + this.getMarginBottom() + "px" + ";"
                + " margin-left:" + this.getMarginLeft() + "px" + ";"
                + ((this.backgroundImage == null || "".equals(this.backgroundImage)) ? "  " : "background:url("
                        + this.backgroundImage + ") no-repeat; ")
                + ((this.backgroundColor == null || "".equals(this.backgroundColor)) ? "  " : "background-color:"
                        + this.backgroundColor + "; ") + "\"\t");
        buf.append(">");

        // Children are written in list order, and a child that yields null or "" adds nothing.
        for (int i = 0; i < this.getChildren().size(); i++)
        {
            String temp = this.getChildren().get(i).genHTML();
            if (temp != null && !"".equals(temp))
            {
                buf.append(temp);
            }
        }

        buf.append("</div>");

        return buf.toString();
    }

    @Override
    public String genJS() throws JspException
    {
        try
        {
            StringBuffer buf = new StringBuffer();
            // The result has the form (function(){ return new LayoutPanel(json, child1, child2
            // ...); }()), a function called at once that returns the panel object.
            buf.append("(function(){");

            buf.append("\t\treturn new LayoutPanel(");

            buf.append(this.toJSON());

            for (int i = 0; i < this.getChildren().size(); i++)
            {
                String temp = this.getChildren().get(i).genJS();
                if (temp != null && !"".equals(temp))
                {
                    // Each child's script becomes one more constructor argument, in child order.
                    buf.append("," + temp);
                }
            }

            buf.append("\t\t);");

            buf.append("}())");
            return buf.toString();
        }
        catch (Exception e)
        {
            // Any failure from toJSON or from a child's genJS is thrown again as JspException.
            throw new JspException(e);
        }

    }

    @Override
    public String toJSON() throws JspException
    {
        try
        {
            // Starts from SImpl's JSON and adds the rendered ID and the name, replacing those keys
            // if SImpl already set them.
            String json = super.toJSON();
            JSONObject jo = new JSONObject(json);
            jo.put("domID", this.domID);
            jo.put("name", this.name);
            return jo.toString();
        }
        catch (JSONException e)
        {
            throw new JspException(e);
        }
    }

    /**
     * 设置面板ID属性
     * 
     * @param name
     *            面板ID属性值
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * 设置面板转译后的ID属性
     * 
     * @param domID
     *            转译后的ID属性
     */
    public void setDomID(String domID)
    {
        this.domID = domID;
    }

    /**
     * 设置面板背景图片
     * 
     * @param backgroundImage
     *            背景图片地址
     */
    public void setBackgroundImage(String backgroundImage)
    {
        this.backgroundImage = backgroundImage;
    }

    @Override
    public void addAfterInitJS(String js) throws JspException
    {
        // This panel keeps no after-init script of its own; it hands each script to its parent and
        // fails when it has none.
        SImpl parent = this.getParent();
        if (parent == null)
            throw new JspException("解析【HLayoutTagImpl】时，找不到父元素。");
        parent.addAfterInitJS(js);
    }

    /**
     * 获取面板背景颜色
     * 
     * @return 背景颜色
     */
    public String getBackgroundColor()
    {
        return backgroundColor;
    }

    /**
     * 设置面板背景颜色
     * 
     * @param backgroundColor
     *            背景颜色
     */
    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    /**
     * 设置面板高度
     * 
     * @param height
     *            高度
     */
    public void setHeight(String height)
    {
        this.height = height;
    }

    /**
     * 获取面板高度
     * 
     * @return 高度
     */
    public String getHeight()
    {
        return height;
    }

    /**
     * 获取面板宽度
     * 
     * @return 宽度
     */
    public String getWidth()
    {
        return width;
    }

    /**
     * 设置面板宽度
     * 
     * @param width
     *            宽度
     */
    public void setWidth(String width)
    {
        this.width = width;
    }

    @Override
    public int calculateHeight() throws JspException
    {
        // Reports a fixed 40, whatever the children or the height setting.
        return MIN_HEIGHT;
    }

    @Override
    public int calculateWidth() throws JspException
    {
        // Reports a fixed 10, whatever the children.
        return 10;
    }

}
