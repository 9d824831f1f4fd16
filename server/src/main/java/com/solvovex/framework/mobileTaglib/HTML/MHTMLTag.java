/*
 * Wraps its body text in a div on the mobile page. doStartTag makes a fresh domID and impl and
 * asks for the body to be buffered. doEndTag copies the name, height and buffered body into the
 * impl, picks the height mode, and hands the impl to the enclosing tag, which must implement
 * MTagI. Nothing is printed here; the parent renders the impl later.
 */
package com.solvovex.framework.mobileTaglib.HTML;

import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 这个web标签，用来给手机端增加原始HTML片段的能力，标签体内容原样输出到生成的div中。
 */
public class MHTMLTag extends BodyTagSupport implements MTagI
{
    private static final long serialVersionUID = 1L;

    private String name = null;//标识前端业务组件实例的名字，未设置时使用domID
    private String height = null;
    private String domID = null;
    private MHTMLTagImpl impl = null;
    
    public int doStartTag() throws JspException
    {
        // A new domID on every start keeps two instances on one page apart; name falls back to it
        // when unset or empty.
        domID = "dw_mdiy_"+StringUtil.getUUID();
        if (name == null || "".equals(name))
        {
            name = domID;
        }

        impl = new MHTMLTagImpl();
        // EVAL_BODY_BUFFERED is what makes getBodyContent() hold the body text in doEndTag.
        return EVAL_BODY_BUFFERED;
    }

    /**
     * 此方法体死板
     * doEndTag -- 填充本标签实体并加入到父标签中
     */
    public int doEndTag() throws JspException
    {
        impl.setName(name);
        impl.setDomID(domID);
        // height reaches the impl before the "px" stripping below, so the impl keeps the raw text,
        // e.g. "120px" or "fit".
        impl.setHeight(height);
        if(getBodyContent()!=null)
        {
            impl.setInnerHTML(getBodyContent().getString());
        }
        
        impl.setTagType(1);
        // "fit" or no height gives mode 2; any other value gives mode 0 with a fixed content
        // height.
        if("fit".equals(height)){
        	impl.setHeightMode(2);	
        }else if (height != null && !"".equals(height)){
	        if (height.indexOf("px") > -1){
	        	// "120px" becomes "120" and then 120; a value parseInt can't read, such as "50%",
	        	// throws NumberFormatException out of doEndTag.
	        	height = height.substring(0,height.length()-2);
	        }
	        impl.setHeightMode(0);
	        impl.setFixContentHeight(Integer.parseInt(height));
        }else{
        	//不写默认为fit
        	impl.setHeightMode(2);
        }
        impl.setWidthMode(2);
        // The cast throws ClassCastException if the enclosing tag does not implement MTagI.
        MTagI parentTag = (MTagI) getParent();
        if(parentTag == null)
        {
            throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
        }
        parentTag.addChild(impl);
        // Clearing the fields here means a reused tag instance starts each use with a null name,
        // height, domID and impl.
        release();
        return EVAL_PAGE;
    }

    /**
     * 此方法体死板
     */
    public void release()
    {
        super.release();
        doRelease();
    }

    /**
     *此方法体死板。释放tag标签内资源
     */
    private void doRelease()
    {
        name = null;
        height = null;
        domID = null;
        impl = null;
    }

    /**
     * @param name The name to set.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @param height The height to set.
     */
    public void setHeight(String height)
    {
        this.height = height;
    }
    
    /**
     * @see com.solvovex.framework.mobileTaglib.MTagI#addChild(com.solvovex.framework.mobileTaglib.MImpl)
     */
    public void addChild(MImpl child) throws JspException{}

    /**
     * @see com.solvovex.framework.mobileTaglib.MTagI#getChildren()
     */
    public List<MImpl> getChildren() throws JspException{return null;}
}
