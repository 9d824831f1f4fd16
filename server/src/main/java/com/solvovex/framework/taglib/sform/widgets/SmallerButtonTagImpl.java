/*
 * Builds the HTML and the client-side constructor call for a small text button that can carry a
 * second assist link. genHTML wraps a text link in a span and appends the assist link only when an
 * assist action is set, or when material support is switched on and metrialForPDID is set. toJSON
 * adds this button's settings, plus the concatenated HTML of its children, to the parent's JSON.
 * genJS wraps that JSON in a `new SmallerButton(...)` expression. The layout queries return fixed
 * values of zero or false.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.STagNames;
import com.solvovex.framework.taglib.sform.FormElementImplI;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class SmallerButtonTagImpl extends AbstractButton implements FormElementImplI
{
    private String value;
    private String assistIcon;
    private String assistTip;
    private String assistJSAction;
    private String metrialForPDID;
    private boolean widthFixed;  

    public String genHTML()throws JspException 
    {
        StringBuffer sb = new StringBuffer();
        // domID, name, title and disabled come from AbstractButton; the span is closed only at the
        // very end, so the text link and any assist link both sit inside it.
        sb.append("<span id=\"" + domID + "\" class=\"dw-smaller-textButton\">");
          
        sb.append("<a name=\"" + name + "\" class='dw-smaller-textButton-text' href=\"###\"");
        // The tooltip falls back to value when title is null or empty: title "" with value "Save"
        // gives title="Save", and a null value is written as the text null by string
        // concatenation.
        if(title != null && !"".equals(title)) 
            sb.append(" title=\"" + title + "\" ");
        else
            sb.append(" title=\"" + value + "\" ");
        
        sb.append(">");
        sb.append(value);
        sb.append("</a>");
        
        // && binds tighter than ||, so assistJSAction alone is enough; without it, both
        // STagNames.PDID_MATERIAL_SUPPORTED and a non-null metrialForPDID are needed, e.g. no
        // action, flag on and metrialForPDID set still adds the assist link.
        if(assistJSAction!=null || (STagNames.PDID_MATERIAL_SUPPORTED) && metrialForPDID!=null)
        {
            sb.append("<a name=\"assistButton\" type=\"button\" class=\"dw-smaller-textButton-assistbtn\" href=\"###\" ");
            // disabled is written only on the assist link; the text link above gets no disabled
            // attribute.
            if(disabled)
                sb.append(" disabled ");
            if(assistTip!=null)
                sb.append(" title=\"" + assistTip + "\" \t\t");
            // The assist link is closed straight away with no inner content, so it shows only what
            // its CSS class gives it.
            sb.append(">");

            sb.append("</a>");
            
        }
        
        sb.append("</span>");
        
        return sb.toString();


    }

    public String toJSON()throws JspException 
    {
        JSONObject jobj = null;
        try 
        {
            // Starting from the parent's JSON keeps its keys; a put with the same key replaces the
            // parent's value, and org.json drops a key put with null, so unset strings are absent
            // rather than null.
            jobj = new JSONObject(super.toJSON());
            
            jobj.put("widthFixed",widthFixed);
            jobj.put("value", value);
            jobj.put("assistJSAction", assistJSAction);
            jobj.put("assistIcon", assistIcon);
            jobj.put("assistTip",assistTip);
            jobj.put("metrialForPDID", metrialForPDID);
            jobj.put("disabled",disabled);
            
            StringBuffer sb =new StringBuffer();
            // Children's HTML is joined in list order with no separator, so a button with no
            // children sends an empty contextmenu string.
            int childNum=this.getChildren().size();
            for(int i=0;i<childNum;i++)
            {
                sb.append(this.getChildren().get(i).genHTML());
            }
            jobj.put("contextmenu", sb.toString());
            
        } catch (JSONException e) 
        {
            throw new JspException(e);
        }
        return jobj.toString();
    }

    public String genJS()throws JspException 
    {
        try
        {
            StringBuffer sb = new StringBuffer();
            // The result is a constructor expression whose single argument is the JSON object text
            // from toJSON, e.g. new SmallerButton({"value":"Save",...}).
            sb.append("new SmallerButton(").append(toJSON()).append(")");
            return sb.toString();
        }
        catch (Exception e)
        {
            // Any exception, including a JspException already thrown by toJSON, is wrapped again
            // with a fixed message and the original as its cause.
            throw new JspException("生成标签属性JSON数据时出错！", e);
        }
        
    }

    public String getName()
    {
        return name;
    }

    public void setValue(String value) 
    {
       this.value=value;
    }

    public void setWidthFixed(boolean widthFixed)
    {
        this.widthFixed = widthFixed;
    }

    /**
     * init and setItemColspan do nothing; the button takes no colspan from the form layout.
     */
    public void init() throws JspException {;
    }

    public void setItemColspan(int _colspan) {;
    }

    public void setAssistJSAction(String assistJSAction)
    {
        this.assistJSAction = assistJSAction;
    }

    public void setAssistIcon(String assistIcon)
    {
        this.assistIcon = assistIcon;
    }

    public void setAssistTip(String assistTip)
    {
        this.assistTip = assistTip;
    }

    public void setMetrialForPDID(String metrialForPDID)
    {
        this.metrialForPDID = metrialForPDID;
    }

    public String getValue()
    {
        return value;
    }

    /**
     * The button reports colspan 0 and height 0, whatever colspan is passed in, and
     * getNextFollowed is always false.
     */
    public int getItemColspan() 
    {
        return 0;
    }

    public int calculateElementHeight(int colspan) throws JspException 
    {
        return 0;
    }

    public boolean getNextFollowed() 
    {
        return false;
    }


    
}
