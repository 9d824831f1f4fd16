/*
 * Implements the JSP form tag. doStartTag creates a fresh MFormTagImpl and a unique DOM id, and
 * resolves the margin defaults. Child tags in the body then register their own impls through
 * addChild, which forwards them to that impl. doEndTag copies every attribute onto the impl,
 * attaches the page-scope DataStore named by dataSource, and hands the impl to the enclosing MTagI
 * parent. It then resets all fields through release so the tag instance can be reused.
 */
package com.solvovex.framework.mobileTaglib.mform;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MFormTag extends BodyTagSupport implements MTagI {
	private static final long serialVersionUID = 1L;
	private String name = null;
	private String dataSource = null;
	private String action = null;
	private int colCount = 2;//默认每行2列
	private String domID = null;
	private MFormTagImpl impl = null;
	private boolean hidden = false;

	//外边距，默认0
	private int margin = 0;
	/**
	 * A value of -1 means "take it from margin". Right and left start at 5 rather than -1, so a
	 * margin attribute alone changes only the top and bottom.
	 */
	private int marginTop = -1;
	private int marginRight = 5;
	private int marginBottom = -1;
	private int marginLeft = 5;

	//表单最小宽度
	private int minWidth = -1;

	//设置标签-值，标签的宽度
	private int labelValueWidth = -1;

	@Override
	public int doStartTag() throws JspException {
		// A new random id on every use keeps several forms on one page apart; name falls back to
		// this id when no name is given.
		domID = "__dw_mform_form_" + StringUtil.getUUID();

		if (name == null || "".equals(name)) {
			name = domID;
		}
		//MForm对应的实现类
		impl = new MFormTagImpl();

		//设置外边距默认值
		if (marginTop == -1) {
			// With margin=8 and no side attributes set, top and bottom become 8 while right and
			// left stay 5. Only margin=-1 forces unset sides to 0.
			if (margin == -1) {
				marginTop = 0;
			} else {
				marginTop = margin;
			}
		}

		if (marginRight == -1) {
			if (margin == -1) {
				marginRight = 0;
			} else {
				marginRight = margin;
			}
		}

		if (marginBottom == -1) {
			if (margin == -1) {
				marginBottom = 0;
			} else {
				marginBottom = margin;
			}
		}

		if (marginLeft == -1) {
			if (margin == -1) {
				marginLeft = 0;
			} else {
				marginLeft = margin;
			}
		}

		// A negative margin other than -1 gets through the defaulting above (margin=-3 makes top
		// -3) and is rejected here.
		if (marginLeft < 0 || marginTop < 0 || marginRight < 0 || marginBottom < 0) {
			throw new JspException("对名为【" + this.name + "】的标签【" + this.getClass().getName() + "】指定的外边距属性不能为负值，请检查标签属性是否配置正确!");
		}

		//表单框的最小宽度，默认150px
		if (minWidth == -1) {
			minWidth = 150;
		}

		// The body is evaluated so that nested element tags can call addChild on the impl created
		// above.
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			impl.setAction(action);
			impl.setColCount(colCount);
			impl.setDataSource(dataSource);
			impl.setDomID(domID);

			impl.setMarginBottom(marginBottom);
			impl.setMarginLeft(marginLeft);
			impl.setMarginRight(marginRight);
			impl.setMarginTop(marginTop);
			impl.setName(name);
			impl.setMinWidth(minWidth);

			if (dataSource != null && !"".equals(dataSource)) {
				// findAttribute searches the page, request, session and application scopes in that
				// order. An attribute that is missing or is not a DataStore leaves the impl with
				// null data, so nothing is pre-filled.
				Object obj = pageContext.findAttribute(dataSource);
				DataStore ds = (obj instanceof DataStore) ? ((DataStore) obj) : null;
				impl.setData(ds);
			}

			impl.setLabelValueWidth(labelValueWidth);

			impl.setHidden(hidden);

			//设置高度、宽度模式
			if (hidden) {//隐藏表单框
				// A hidden form takes up zero size, so it only carries control data. The numeric
				// modes are passed through unchanged for the impl's layout code.
				impl.setHeightMode(0);
				impl.setFixContentHeight(0);
				impl.setWidthMode(0);
				impl.setFixContentWidth(0);
			} else {
				impl.setHeightMode(1);
				impl.setWidthMode(2);
			}

			//设置标签类型
			impl.setTagType(1);

			//获取父标签
			MTagI parent = (MTagI) this.getParent();
			// getParent returns null when no enclosing tag exists. A parent that is not an MTagI
			// fails the cast, and the catch below reports that.
			if (parent == null) {
				throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
			}
			//将当前标签添加为父标签的子标签
			parent.addChild(impl);

			//资源释放
			release();

			// release runs after the impl has been handed to the parent, so clearing the impl
			// reference here does not lose the form.
			return super.doEndTag();
		} catch (Exception e) {
			//处理错误
			JspExceptionHandler.HandleJspException(pageContext, e);
			// The handler reports the error to the page first, and the wrapped exception still
			// aborts tag processing.
			throw new JspException(e);
		}
	}

	//资源释放
	@Override
	public void release() {
		name = null;
		dataSource = null;
		action = null;
		colCount = 2;
		domID = null;
		impl = null;
		hidden = false;

		//外边距，默认0
		margin = 0;
		marginTop = -1;
		marginRight = 5;
		marginBottom = -1;
		marginLeft = 5;

		//表单最小宽度
		minWidth = -1;

		//设置标签-值，标签的宽度
		labelValueWidth = -1;
	}

	//设置表单名
	public void setName(String name) {
		this.name = name;
	}

	//设置数据源名
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	//设置表单提交的目的地址
	public void setAction(String action) {
		this.action = action;
	}

	//设置表单的列数
	public void setColCount(int colCount) {
		this.colCount = colCount;
	}

	public int getColCount() {
		return this.colCount;
	}

	public String getDataSource() {
		return dataSource;
	}

	//是否隐藏表单框（隐藏时，只拿控件数据，不显示在页面上）
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	//设置上边距
	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	//设置右边距
	public void setMarginRight(int marginRight) {
		this.marginRight = marginRight;
	}

	//设置下边距
	public void setMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
	}

	//设置左边距
	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	//设置外边距
	public void setMargin(int margin) {
		this.margin = margin;
	}

	//设置最小宽度
	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	public int getMinWidth() {
		return this.minWidth;
	}

	//设置标签-值的宽度
	public void setLabelValueWidth(int labelValueWidth) {
		this.labelValueWidth = labelValueWidth;
	}

	@Override
	public void addChild(MImpl child) throws JspException {
		// This is only valid between doStartTag and doEndTag, while impl is non-null.
		impl.addChild(child);
	}

	@Override
	public List<MImpl> getChildren() throws JspException {
		return impl.getChildren();
	}
}
