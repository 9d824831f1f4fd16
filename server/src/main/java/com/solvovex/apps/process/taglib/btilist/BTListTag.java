/*
 * JSP tag handler for the list container. Start resolves and validates the margins, then nested
 * BTItem tags register their implementations through addColumn while the body runs. End copies
 * every attribute into a BTListTagImpl, derives the height mode from the height attribute and
 * attaches that object to the parent STagI. Afterwards release resets most fields and creates a
 * fresh impl, so a reused handler does not carry items over.
 */
package com.solvovex.apps.process.taglib.btilist;

import com.solvovex.apps.process.taglib.businessQuery.AlarmTypeI;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * BTList标签，作为BTItem标签的容器。
 */
public class BTListTag extends BodyTagSupport implements STagI {

	private static final long serialVersionUID = 1L;
	//name属性，输出到生成的HTML及JSON中。	
	private String name=""; 	
	private String height;
	private String columnCount = "1";
	private String refreshInterval = "10";//默认10
	private String refreshIconVisible = "true";
	private String refreshCallBackFn = null;
	private String domID=StringUtil.getUUID();;
	private BTListTagImpl impl = new BTListTagImpl();
	
	/**
	 * -1 means not set; each side falls back to margin, and then to 0.
	 */
	private int margin=-1;
	private int marginTop=-1;// 元素上外边距
	private int marginRight=-1;// 元素右外边距
	private int marginBottom=-1;// 元素下外边距
	private int marginLeft=-1;// 元素左外边距
	
	public int doStartTag() throws JspException {
		// Example: margin=5 and marginTop=2 give top 2 and 5 on the other sides; with no margin
		// attributes every side becomes 0.
		if(marginTop==-1){
			if(margin==-1) marginTop=0;
			else marginTop=margin;
		}
		if(marginRight==-1){
			if(margin==-1) marginRight=0;
			else marginRight=margin;
		}
		if(marginBottom==-1){
			if(margin==-1) marginBottom=0;
			else marginBottom=margin;
		}
		if(marginLeft==-1){
			if(margin==-1) marginLeft=0;
			else marginLeft=margin;
		}
		// An explicit -1 counts as unset, so only other negatives fail here, e.g. margin=-3 with
		// no side given yields -3 on every side.
		if(marginLeft<0||marginTop<0||marginRight<0||marginBottom<0){
			throw new JspException("对名为【"+name+"】的标签【"+this.getClass().getName()+"】指定的外边距属性不能为负值，请检查标签属性是否配置正确!");
		}
		return EVAL_BODY_INCLUDE;
	}

	public int doAfterBody() throws JspException {		
		// The body is included once by doStartTag, and item tags inside it register during that
		// pass.
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		impl.setName(name);
		impl.setColumnCount(columnCount);
		impl.setHeight(height);
		impl.setRefreshInterval(refreshInterval);
		impl.setRefreshIconVisible(refreshIconVisible);
		impl.setRefreshCallBackFn(refreshCallBackFn);
		impl.setDomID(domID);
		impl.setMarginBottom(marginBottom);
		impl.setMarginLeft(marginLeft);
		impl.setMarginRight(marginRight);
		impl.setMarginTop(marginTop);
		// "fit", null and empty all select mode 2; any other value selects mode 0 with a fixed
		// content height.
		if ("fit".equals(height)) {
			impl.setHeightMode(2);
		}
		else {
			if (height != null && !"".equals(height)) {
				// Treats px as a suffix, e.g. "250px" becomes "250".
				if (height.indexOf("px") > -1) {
					height = height.substring(0, height.length() - 2);
					impl.setHeight(height);
				}
				impl.setHeightMode(0);
				// A non-numeric value such as "50%" makes parseInt throw NumberFormatException.
				impl.setFixContentHeight(Integer.parseInt(height));
			}
			else {
				//=null 的情况下默认采用fit
				impl.setHeightMode(2);
			}
		}
		impl.setTagType(1);
		impl.setWidthMode(2);
		// A parent that is not an STagI fails the cast; null means there is no enclosing tag at
		// all.
		STagI t = (STagI)getParent();
		if (t == null) {
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		t.addChild(impl);
		// Runs after the impl has been handed to the parent, so the new impl created by release
		// does not affect it.
		release();
		return EVAL_PAGE;
	}

	public void release() {
		super.release();
		name = "";
		columnCount = "1";
		refreshIconVisible="true";
		refreshInterval="10";
		domID=StringUtil.getUUID();
		impl = new BTListTagImpl();		
		margin=-1;
		marginTop=-1;
		marginRight=-1;
		marginBottom=-1;
		marginLeft=-1;
	}	
	
	/**
	 * Called from BTItemTag.doEndTag for each nested item, in page order.
	 */
	public void addColumn(AlarmTypeI column){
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

	public void setRefreshCallBackFn(String refreshCallBackFn) {
        this.refreshCallBackFn = refreshCallBackFn;
    }
	
	public void setMarginTop(int topMargin) {
		this.marginTop = topMargin;
	}

	public void setMarginRight(int rightMargin) {
		this.marginRight = rightMargin;
	}

	public void setMarginBottom(int bottomMargin) {
		this.marginBottom = bottomMargin;
	}

	public void setMarginLeft(int leftMargin) {
		this.marginLeft = leftMargin;
	}
	public void setMargin(int margin) {
		this.margin = margin;
	}

    /**
     * STagI children are kept on the impl, not on the handler.
     */
    public void addChild(SImpl s) throws JspException {
		impl.addChild(s);
	}
	
	public List<SImpl> getChildren() throws JspException {
		return impl.getChildren();
	}
	
}
