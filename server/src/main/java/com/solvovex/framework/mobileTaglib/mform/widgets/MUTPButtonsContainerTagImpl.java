/*
 * Renders a buttons container and its children as HTML and as a JavaScript constructor call.
 * genHTML writes one zero-size div that carries domID and name, with each child's non-empty HTML
 * placed inside it. genJS builds a self-invoking function that returns new MUTPButtonsContainer,
 * passing this element's JSON first and then each child's non-empty script. toJSON adds align to
 * the JSON built by the superclass. Width is reported as a fixed value, and height is delegated to
 * calculateElementHeight.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.mform.MFormElementImplI;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUTPButtonsContainerTagImpl  extends MAdjustableColspanContainerElement implements MFormElementImplI
{

    /**
     * Set by the tag from its align attribute. Here it is only written into the toJSON output, not
     * into the HTML.
     */
    private String align;

    @Override
    public String genHTML() throws JspException
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<div id=\""+domID+"\" style=\"width:0px; height:0px;\" name=\""+name+"\">");
        for (int i = 0; i < this.getChildren().size(); i++)
        {
            String html = this.getChildren().get(i).genHTML();
            // Children that render nothing are skipped, so no empty markup is added.
            if (html == null || "".equals(html))
                continue;
            sb.append(html);
        }
        sb.append("</div>");
        return sb.toString();
    }

    @Override
    public String genJS() throws JspException
    {
        try{
            // The cast expects getChildren to return an ArrayList. Any exception in this block,
            // including one thrown by a child's genJS, is rethrown as a JspException that names
            // this tag.
            ArrayList<MImpl> children = (ArrayList<MImpl>) this.getChildren();
            StringBuffer sb = new StringBuffer();
            sb.append("(function(){");
            sb.append("		return new MUTPButtonsContainer(");
            String json = this.toJSON();
            sb.append(json);
            
            for (int i = 0; i < children.size(); i++)
            {
                String js = children.get(i).genJS();
                if(js==null||"".equals(js)){
                    continue;
                }
                // Each child script becomes one more constructor argument. For example, two
                // children give new MUTPButtonsContainer(json,child1,child2).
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
            // The superclass JSON is parsed back into an object so that align can be added. With
            // org.json, putting a null align removes the key instead of writing null.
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
        // colspan and nextTagFollowed are inherited fields, filled in by the tag through
        // setColspan and setNextTagFollowed.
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
        // Uses the inherited box width as the layout width for calculateElementHeight.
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
        // Fixed width, independent of the children and of the hidden flag.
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
