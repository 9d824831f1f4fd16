/*
 * Renders a body as a mui-panel div sized from the base class's content width and height. The div
 * carries optional background styling, a hidden block holding the JSP path and call stack, and
 * each child's HTML in list order. genJS builds one MUIPanel call whose arguments are this
 * component's JSON followed by each child's script, so the client objects follow the same tree.
 * After-init fragments added anywhere below travel up the parent chain to the body that has no
 * parent, and genAfterInitJS joins that body's list into one function.
 */
package com.solvovex.muif.taglib.body;

import com.solvovex.muif.taglib.MUISImpl;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIBodyTagImpl extends MUISImpl
{
    // 标签属性：backgroundImage
    private String backgroundImage;
    // 标签属性：backgroundColor
    private String backgroundColor;
    // 标签属性：backgroundSize
    private String backgroundSize;
    // DOM ID
    private String domID;
    // 当前body直接对应的JSP路径
    private String jspPath;
    // 当前body直接对应的页面调用堆栈
    private String callStackJson;
    //页面标题
    private String title;
    
    @Override
    public void init() throws JspException
    {

    }

    @Override
    public String genHTML() throws JspException
    {
        //初始化返回值
        StringBuffer retSB = new StringBuffer();
        // The width and height come from the base class's content sizes, which MUIBodyTag sets on
        // the root through handleWidth and handleHeight before rendering.
        retSB.append(("<div id=\"" + domID + "\" " +
                "class=\"mui-panel\" " +
                "style=\"" +
                "width:" + this.getContentWidth() + "px; " +
                "height:" + this.getContentHeight() + "px;"));
        //设置背景图片
        retSB.append((backgroundImage != null && !"".equals(backgroundImage)) ?
                ("background:url(" + backgroundImage + ") no-repeat; ") : "  ");
        //设置背景颜色
        retSB.append((backgroundColor != null && !"".equals(backgroundColor)) ?
                ("background-color:" + backgroundColor + "; ") : "  ");
        //设置背景图片尺寸，使背景图片充满容器
        retSB.append((backgroundSize != null && !"".equals(backgroundSize)) ?
                "background-size:100% 100%; " : "  ");
        //增加_frame_refreshable标记
        retSB.append("\"").append("_frame_refreshable").append(">");
        //在嵌套子标签的HTML之前产生一份当前标签树对应的位置信息
        //jspPath是当前标签树对应的JSP页面路径
        //callStack是当前标签树对应的标签API栈
        retSB.append(
                "<div id=\"callStackTraceInfo_" + domID + "\" style=\"display:none;\">");
        retSB.append("<div id=\"jspPath\">" + getJspPath() + "</div>");
        retSB.append("<div id=\"callStack\">" + getCallStackJson() + "</div>");
        retSB.append("</div>");
        //拼接子标签HTML内容
        for (int i = 0; i < getChildren().size(); i++)
        {
            MUISImpl childrenImpl = getChildren().get(i);

            String childrenHTML = childrenImpl.genHTML();
            if (childrenHTML != null && !"".equals(childrenHTML))
            {
                retSB.append(childrenHTML);
            }
        }
        //拼接标签尾部内容
        retSB.append("</div>");

        return retSB.toString();
    }

    @Override
    public String genJS() throws JspException
    {
        try
        {
            //初始化返回值
            StringBuffer retSB = new StringBuffer();
            //固定写法
            retSB.append("(function(){");
            //固定写法
            retSB.append("		return new MUIPanel(");
            //toJSON(当前组件生成JSON)
            retSB.append(this.toJSON());
            //拼接嵌套子标签
            for (int i = 0; i < getChildren().size(); i++)
            {
                MUISImpl childrenImpl = getChildren().get(i);

                String childrenJS = childrenImpl.genJS();
                if (childrenJS != null && !"".equals(childrenJS))
                {
                    retSB.append("," + childrenJS);
                }
            }
            //固定写法
            retSB.append("		);");
            //固定写法
            retSB.append("}())");

            return retSB.toString();
        }
        catch (Exception ex)
        {
            // Any failure, including a child's, is rethrown as JspException.
            throw new JspException(ex);
        }
    }

    @Override
    public int calculateWidth() throws JspException
    {
        return 0;
    }

    @Override
    public int calculateHeight() throws JspException
    {
        return 0;
    }

    public String genAfterInitJS() throws JspException{
    	//初始化返回值
        StringBuffer retSB = new StringBuffer();
        //固定写法
        retSB.append(";(function(){");
        //拼接JS内容，以分号分隔
        for (int i = 0; i < afterInitFun.size(); i++)
        {
            retSB.append(";" + afterInitFun.get(i));
        }
        //固定写法
        retSB.append("}());");
        
        return retSB.toString();
    }
    
    /**
     * 从叶子向根递归 addAfterInitJS,直到最终body中收集到。
     */
    private ArrayList<String> afterInitFun = new ArrayList<String>();
    
    @Override
    public void addAfterInitJS(String afterInitJS) throws JspException
    {
        //存在父节点时向上一级节点提交JS内容
        MUISImpl dad = this.getParent();
        // A fragment moves up while a parent exists, so only a body with no parent keeps it in its
        // own list, which is the list MUIBodyTag prints at the root.
        if (dad != null)
        {
            dad.addAfterInitJS(afterInitJS);
        }
        //最终将JS内容提交到当前节点
        else
        {
            afterInitFun.add(afterInitJS);
        }
    }
    
    @Override
    public String toJSON() throws JspException
    {
        String retJSONStr;
        try
        {
            // Only domID is added to the base JSON; the background settings reach the page through
            // the HTML style instead.
            retJSONStr = super.toJSON();
            JSONObject retJSON = new JSONObject(retJSONStr);
            retJSON.put("domID", domID);
            return retJSON.toString();
        }
        catch (JSONException e)
        {
            throw new JspException(e);
        }
    }

    public String getDomID()
    {
        return domID;
    }

    public void setDomID(String domID)
    {
        this.domID = domID;
    }

    public String getBackgroundImage()
    {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage)
    {
        this.backgroundImage = backgroundImage;
    }

    public String getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundSize()
    {
        return backgroundSize;
    }

    public void setBackgroundSize(String backgroundSize)
    {
        this.backgroundSize = backgroundSize;
    }

    public void setJspPath(String jspPath)
    {
        this.jspPath = jspPath;
    }

    public String getJspPath()
    {
        return this.jspPath;
    }

    public void setCallStackJson(String callStackJson)
    {
        this.callStackJson = callStackJson;
    }

    public String getCallStackJson()
    {
        return this.callStackJson;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
