/*
 * Render model of the body tag. genHTML writes the body div with a hidden block holding the JSP
 * path and call stack, then the HTML of each child in order. genJS writes a self-calling function
 * that returns a LayoutPanel built from this JSON followed by each child's script. Child impls
 * send after-init script upward through addAfterInitJS until it lands in the root's afterInitFun,
 * which genAfterInitJS joins into one function.
 */
package com.solvovex.framework.mobileTaglib.mbody;

import com.solvovex.framework.mobileTaglib.MImpl;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MBodyTagImpl extends MImpl
{
    
    private String domID;
    private String backgroundImage;
    private String backgroundColor;
    private String jspPath;
    private String callStackJson;

    /**
     * Filled only on an impl with no parent, since one that has a parent forwards each call
     * instead.
     */
    private ArrayList<String> afterInitFun = new ArrayList<String>();
    /**
     * 生成body的div，内含调用栈信息及所有子元素的HTML
     */
    public String genHTML() throws JspException
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<div id=\"").append(domID).append("\" ");
        sb.append("class=\"dw-body\" ");
        sb.append("style=\"width:").append(getContentWidth()).append("px; ");
        sb.append("height:").append(getContentHeight()).append("px;");
        // A null or empty background setting writes two spaces in place of the rule.
        sb.append(backgroundImage==null||"".equals(backgroundImage)?"  ":"background:url("+backgroundImage+") no-repeat; ");
        sb.append(backgroundColor==null||"".equals(backgroundColor)?"  ":"background-color:"+backgroundColor+"; ");
        sb.append("\"").append("_frame_refreshable").append(">");
        
        // The hidden block's id carries domID, so each body's block is unique, while the inner ids
        // jspPath and callStack are fixed.
        sb.append("<div id=\"callStackTraceInfo_"+domID+"\" style=\"display:none;\">");
        sb.append("<div id=\"jspPath\">"+this.getJspPath()+"</div>");
        sb.append("<div id=\"callStack\">"+this.getCallStackJson()+"</div>");
    	sb.append("</div>");
        
        // Children whose HTML is null or empty are skipped; order follows the order of addChild.
        for(int i=0;i<getChildren().size();i++)
        {
            String str = getChildren().get(i).genHTML();
            if(str!=null && !"".equals(str))
            {
            	sb.append(str);
            }
            else
            {
                continue;
            }
        }
        sb.append("</div>");
        
        return sb.toString();
    }

    /**
     * @see com.solvovex.framework.mobileTaglib.MImpl#genJS()
     */
    public String genJS() throws JspException
    {
        try{
            StringBuffer sb = new StringBuffer();
            sb.append("(function(){");
            sb.append("\t\treturn new LayoutPanel(");
            sb.append(toJSON());
            // Each non-empty child script follows a comma, e.g. two children give new
            // LayoutPanel({...},new Diy({...}),new Diy({...})).
            for(int i=0;i<getChildren().size();i++)
            {
                String str = getChildren().get(i).genJS();
                if(str!=null && !"".equals(str))
                {
                    sb.append(","+str);
                }
                else
                {
                    continue;
                }
            }
            sb.append("\t\t);");
            sb.append("}())");
            return sb.toString();
        }
        catch(Exception e){
            throw new JspException(e);
        }
    }

    /**
     * 在body结束标签时调用
     * 生成面板初始化之后依次执行的js
     */
    public String genAfterInitJS() throws JspException
    {
        StringBuffer sb = new StringBuffer();
        sb.append(";(function(){");
        for(int i=0;i<afterInitFun.size();i++)
        {
            // Each entry gets a ';' in front, so one without a trailing semicolon doesn't run into
            // the next; String.valueOf writes a null entry as "null". With no entries the result
            // is ";(function(){}());".
            sb.append(";").append(String.valueOf(afterInitFun.get(i)));
        }
        sb.append("}());");
        return sb.toString();
    }

    /**
     * 添加面板初始化之后执行的js，有父元素时交给父元素处理
     */
    public void addAfterInitJS(String actionJS) throws JspException
    {
        MImpl parentImpl = this.getParent();
        if(parentImpl != null)
        {
            parentImpl.addAfterInitJS(actionJS);
        }
        else
        {
            afterInitFun.add(actionJS);
        }
    }
    
    /**
     * @see com.solvovex.framework.mobileTaglib.MImpl#toJSON()
     */
    public String toJSON() throws JspException
    {
        try
        {
        	// Only domID is added; everything else comes from the superclass JSON.
        	String str = super.toJSON();
        	JSONObject jsonObj = new JSONObject(str);
        	jsonObj.put("domID", domID);
            return jsonObj.toString();
        }
        catch(JSONException e)
        {
            throw new JspException(e);
        }
    }

    public void init() throws JspException
    {
        //空方法
    }

  
    public String getDomID() {
		return domID;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}


    
  
    /**
     * @return Returns the backgroundImage.
     */
    public String getBackgroundImage()
    {
        return backgroundImage;
    }

    /**
     * @param backgroundImage The backgroundImage to set.
     */
    public void setBackgroundImage(String backgroundImage)
    {
        this.backgroundImage = backgroundImage;
    }

    /**
     * @return Returns the backgroundColor.
     */
    public String getBackgroundColor()
    {
        return backgroundColor;
    }

    /**
     * @param backgroundColor The backgroundColor to set.
     */
    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

	public void setJspPath(String jspPath) {
		this.jspPath = jspPath;
	}

	public String getJspPath() {
		return jspPath;
	}

	public void setCallStackJson(String callStackJson) {
		this.callStackJson = callStackJson;
	}

	public String getCallStackJson() {
		return callStackJson;
	}

	@Override
	public int calculateWidth() throws JspException {
		// Returns 0; the root's size is given by MBodyTag through handleWidth and handleHeight.
		return 0;
	}

	@Override
	public int calculateHeight() throws JspException {
		return 0;
	}

  
}
