/*
 * JSP tag handler for a work list. It collects attribute values and resolves the margins in
 * doStartTag. In doEndTag it copies everything onto a WorklistTagImpl, sets the height mode and
 * attaches that impl to the enclosing STagI tag. Item tags in the body reach the same impl through
 * addColumn, and nested framework tags through addChild, so the impl holds its columns and
 * children before it is registered. release then installs a new impl and domID, so later use of
 * this handler cannot change the registered list.
 */
package com.solvovex.apps.process.taglib.worklist;

import com.solvovex.apps.process.taglib.businessQuery.AlarmTypeI;
import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

public class WorklistTag extends BodyTagSupport implements STagI {
    private static final long serialVersionUID = 1L;

    /**tag ID*/
    @BizSceneTagAttr
    private String name = "";	
    @BizSceneTagAttr
    private String height;	// 高度
    /**显示几列*/
    @BizSceneTagAttr
    private String columnCount = "1"; // 显示列数
    /**是否显示刷新按钮*/
    @BizSceneTagAttr
    private String refreshIconVisible = "true";	//是否显示刷新按钮
    /**定时刷新时间间隔*/
    @BizSceneTagAttr
    private String refreshInterval = "10";	//定时刷新时间
    /**点击回调方法*/
    @BizSceneTagAttr
    private String callbackFn = null;	// 点击回调方法
    /**业务场景ID*/
    @BizSceneTagAttr
    private String scope = "3";	// 业务信息场景
    @BizSceneTagAttr
    private String refreshCallBackFn = null; // 刷新回调函数
    /**是否显示同类事件*/
    @BizSceneTagAttr
    private String showtlsj = "false";
    /**节点ID*/
    private String domID = StringUtil.getUUID();
    private WorklistTagImpl impl = new WorklistTagImpl();
    /**
     * -1 marks a margin as not given, and doStartTag resolves it, so a margin of exactly -1 cannot
     * be requested.
     */
    private int margin = -1;		//所有margin
    private int marginTop = -1;
    private int marginRight = -1;
    private int marginBottom = -1;
    private int marginLeft = -1;
    /**是否显示汇总数据*/
    @BizSceneTagAttr
    private String aggSupportedFlag = "0";
    // 当数据为空时，是否显示空数据提示图片
    @BizSceneTagAttr
    private String showEmptyPic = "true";
    /**
     * A side left at -1 takes the shared margin, or 0 when that is also unset. For example, margin
     * 5 with marginTop 10 gives 10 on top and 5 on the other sides. A side still negative
     * afterwards, such as an explicit -3 or a shared margin of -2, makes the tag fail.
     */
    public int doStartTag() throws JspException {
    	if(marginTop == -1){marginTop = margin == -1 ? 0 : margin;}
    	if(marginRight == -1){marginRight = margin == -1 ? 0 : margin;}
    	if(marginBottom == -1){marginBottom = margin == -1 ? 0 : margin;}
    	if(marginLeft == -1){marginLeft = margin == -1 ? 0 : margin;}
    	if (marginLeft < 0 || marginTop < 0 || marginRight < 0 || marginBottom < 0)
        {
            throw new JspException("对名为【" + this.name + "】的标签【" + this.getClass().getName() + "】指定的外边距属性不能为负值，请检查标签属性是否配置正确!");
        }
        return Tag.EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
    	
        impl.setColumnCount(columnCount);
        impl.setDomID(domID);
        impl.setName(name);
        impl.setHeight(height);
        impl.setRefreshIconVisible(refreshIconVisible);
        impl.setRefreshInterval(refreshInterval);
        impl.setCallbackFn(callbackFn);
        impl.setScope(scope);
        impl.setRefreshCallBackFn(refreshCallBackFn);
        
        impl.setMarginBottom(marginBottom);
        impl.setMarginLeft(marginLeft);
        impl.setMarginRight(marginRight);
        impl.setMarginTop(marginTop);
        impl.setAggSupportedFlag(aggSupportedFlag);
        impl.setShowEmptyPic(showEmptyPic);
        impl.setShowtlsj(showtlsj);
        // fit and an absent or empty height both select mode 2. Any other value is a fixed height
        // with mode 0: 120px becomes 120, and a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        if("fit".equals(height)) {
        	impl.setHeightMode(2);
        } else if(height != null && !"".equals(height)) {
        	if(height.indexOf("px")>-1){
        		// Only this tag's copy is trimmed; impl already holds the height as written in the
        		// attribute.
        		height = height.substring(0,height.length()-2);
        	}
        	impl.setHeightMode(0);
        	impl.setFixContentHeight(Integer.parseInt(height));
        }else{
        	impl.setHeightMode(2);
        	
        }

        
        
        impl.setTagType(1);
        impl.setWidthMode(2);
        
        // The cast expects the parent to implement STagI; a parent of another type fails with
        // ClassCastException before the null check is reached.
        STagI parent = (STagI)getParent();
        if(parent == null) {
        	throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
        }
        
        parent.addChild(impl);
        impl.attachBizSceneTagInfo(this);
        // release swaps in a new impl and domID after the current impl has gone to the parent, so
        // the next use of this handler builds a separate list.
        release();
        return BodyTagSupport.EVAL_PAGE;
    }

    public void release() {
        super.release();
        this.name = "";
        this.columnCount = "1";
        this.refreshIconVisible = "true";
        this.refreshInterval = "10";
        this.callbackFn = null;
        this.scope = "3";
        this.showtlsj = "false";
        domID = StringUtil.getUUID();
        impl = new WorklistTagImpl();
        margin  = -1;
        marginTop  = -1;
        marginRight  = -1;
        marginBottom  = -1;
        marginLeft  = -1;
        this.aggSupportedFlag = "0";
        this.showEmptyPic = "true";
    }
    
    /**
     * Returns 0, the value of SKIP_BODY, so the body is evaluated only once.
     */
    public int doAfterBody() throws JspException {
    	return 0;
    }
    
    /**
     * Nested item tags call this from their doEndTag, so the columns land in the impl that this
     * tag's doEndTag later registers.
     */
    public void addColumn(AlarmTypeI column) {
    	impl.addColumn(column);
    }

	public void setName(String name) {
		this.name = name;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setColumnCount(String columnCount) {
		this.columnCount = columnCount;
	}

	public void setRefreshIconVisible(String refreshIconVisible) {
		this.refreshIconVisible = refreshIconVisible;
	}

	public void setRefreshInterval(String refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	public void setCallbackFn(String callbackFn) {
		this.callbackFn = callbackFn;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setRefreshCallBackFn(String refreshCallBackFn) {
		this.refreshCallBackFn = refreshCallBackFn;
	}
	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	public void setMarginRight(int marginRight) {
		this.marginRight = marginRight;
	}

	public void setMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
	}

	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	/**
	 * Delegating to impl lets nested framework tags attach under the list while its body is
	 * processed.
	 */
	@Override
	public void addChild(SImpl imp) throws JspException {
		impl.addChild(imp);
	}

	@Override
	public List<SImpl> getChildren() throws JspException {
		return impl.getChildren();
	}

	public void setAggSupportedFlag(String aggSupportedFlag) {
		this.aggSupportedFlag = aggSupportedFlag;
	}

	public void setShowEmptyPic(String showEmptyPic) {
		this.showEmptyPic = showEmptyPic;
	}

	public void setShowtlsj(String showtlsj) {
		this.showtlsj = showtlsj;
	}
	
}
