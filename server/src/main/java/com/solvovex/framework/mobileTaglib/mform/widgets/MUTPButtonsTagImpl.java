/*
 * Renders a row of buttons as HTML and as a JavaScript constructor call. genHTML returns an empty
 * string when there are no children. Otherwise it writes an outer div, hidden with display:none,
 * that wraps an inner dw-mutpbuttons div aligned by align and holding each child's non-empty HTML.
 * genJS returns a self-invoking function that constructs MUTPButtons from this element's JSON
 * followed by each child's non-empty script. toJSON extends the superclass JSON with align.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.mform.MFormElementImplI;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUTPButtonsTagImpl  extends MAdjustableColspanContainerElement implements MFormElementImplI
{

    private String align;

    @Override
    public String genHTML() throws JspException
    {
        // With no children nothing is rendered. A parent such as MUTPButtonsContainerTagImpl then
        // skips this element, because it drops empty HTML strings.
        if(this.getChildren().size()==0){
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // The outer div starts hidden. For example, domID "dw_mutpbuttons_x" gives outer id
        // "dw_mutpbuttons_x_container" and inner id "dw_mutpbuttons_x".
        sb.append("<div id=\""+domID+"_container\" style=\"display:none;\">");
        // Unlike in the container, align is written into the markup as text-align as well as into
        // the JSON.
        sb.append("		<div id=\""+domID+"\" name=\""+name+"\" class=\"dw-mutpbuttons\" style=\"text-align:"+align+";\">");
        for (int i = 0; i < this.getChildren().size(); i++)
        {
            String html = this.getChildren().get(i).genHTML();
            if (html == null || "".equals(html))
                continue;
            sb.append(html);
        }
        sb.append("		</div>");
        sb.append("</div>");
        return sb.toString();
    }

    @Override
    public String genJS() throws JspException
    {
        try{
            // There is no check for an empty child list here, so with no children this still emits
            // new MUTPButtons(json) even though genHTML returned an empty string. Any exception is
            // rethrown as a JspException that names this tag.
            ArrayList<MImpl> children = (ArrayList<MImpl>) this.getChildren();
            StringBuffer sb = new StringBuffer();
            sb.append("(function(){");
            sb.append("		return new MUTPButtons(");
            String json = this.toJSON();
            sb.append(json);
            
            for (int i = 0; i < children.size(); i++)
            {
                String js = children.get(i).genJS();
                if(js==null||"".equals(js)){
                    continue;
                }
                // Each child script is appended as one more argument. For example, one child gives
                // new MUTPButtons(json,child1).
                sb.append(","+js);
            }
            
            sb.append("		);");
            sb.append("}())");
            return sb.toString();
        }
        catch(Exception e){
            throw new JspException("生成标签【mbuttons:"+this.name+"】属性JSON数据时出错！",e);
        }
    }

    @Override
    public String toJSON() throws JspException
    {
        try
        {
            String json=super.toJSON();
            // Round-trips the superclass JSON through JSONObject to add align. With org.json, a
            // null align removes the key rather than writing null.
            JSONObject jo=new JSONObject(json);
            jo.put("align", align);
            return jo.toString();
        }
        catch (JSONException e)
        {
            throw new JspException(e);
        }
    }

    @Override
    public int getItemColspan()
    {
        // Returns the inherited colspan that the tag set through setColspan, which is 2, or 0 when
        // hidden.
        return this.colspan; 
    }

    @Override
    public boolean getNextFollowed()
    {
        return this.nextTagFollowed;
    }

    @Override
    public String getName()
    {
        return this.name;
    }
    
    public void setAlign(String align){
        this.align = align;
    }
    
    @Override
    public void setItemColspan(int colspan){
        this.colspan=colspan;
    }
    
    @Override
    public int calculateHeight() throws JspException
    {
        // Passes the inherited box width to calculateElementHeight as the parent layout width.
        return calculateElementHeight(this.getBoxWidth());
    }
    
    public int calculateElementSumWidth() throws JspException
    {
        if(isHidden()){
            return 0;
        }
        return 0;
    }
    
    @Override
    public int calculateElementHeight(int parentLayoutWidth) throws JspException
    {
        if(isHidden()){
            return 0;
        }
        return 0;
    }

    @Override
    public int calculateWidth() throws JspException
    {
        // Fixed width, whatever the children or the hidden flag.
        return 300;
    }

    @Override
    public void init() throws JspException
    {
        
    }

    @Override
    public void setValue(String value)
    {
        
    }

}
