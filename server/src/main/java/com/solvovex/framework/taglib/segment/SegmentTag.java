/*
 * JSP tag for a segment block. doStartTag fills in defaults, resolves margins, validates the
 * attributes, creates a SegmentTagImpl and lets the body run, so nested tags add their impls
 * through addChild while the impl exists. doEndTag copies the resolved values to the impl, sets
 * its sizing, hands it to the enclosing STagI tag and then resets every field to its declared
 * default so the instance can be reused.
 */
package com.solvovex.framework.taglib.segment;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class SegmentTag extends BodyTagSupport implements STagI {

	private static final long serialVersionUID = 1L;

	/******************* SSOC Attributes ***************************/
	/**
	 * jsp属性名，该segment项的名称
	 */
	@BizSceneTagAttr
	private String name = null;
	/**
	 * jsp属性名，该segment项的列数
	 */
	@BizSceneTagAttr
	private int colspan = 4;
	/**
	 * jsp属性名，该segment项的最小高度
	 */
	@BizSceneTagAttr
	private int minHeight = 187;
	/**
	 * jsp属性名，该segment项的最小宽度
	 */
	@BizSceneTagAttr
	private int minWidth = -1;
	/**
	 * jsp属性名，该segment项为空时的处理模式
	 */
	@BizSceneTagAttr
	private String emptyViewMode = "normal";
	/**
	 * jsp属性名，该segment项在无内容时的显示信息
	 */
	@BizSceneTagAttr
	private String emptyMessage = "当前没有您可用的功能";
	/**
	 * jsp属性名，该segment项是否已隐藏，可以没有默认为false
	 */
	@BizSceneTagAttr
	private boolean hidden = false;
	/**
	 * jsp属性名，segment组件外边距（top、right、bottom、left）的快捷设置方法<br>
	 * 只有当某方向的单独外边距为-1时，才使用margin设置的大小
	 */
	@BizSceneTagAttr
	private int margin = -1;
	/**
	 * jsp属性名，segment组件外边距（top方向）大小
	 */
	@BizSceneTagAttr
	private int marginTop = -1;
	/**
	 * jsp属性名，segment组件外边距（right方向）大小
	 */
	@BizSceneTagAttr
	private int marginRight = 26;
	/**
	 * jsp属性名，segment组件外边距（bottom方向）大小
	 */
	@BizSceneTagAttr
	private int marginBottom = 20;
	/**
	 * jsp属性名，segment组件外边距（left方向）大小
	 */
	@BizSceneTagAttr
	private int marginLeft = 26;
	/**
	 * jsp属性名，segment组件的定宽列数，指定时限制在2~5之间
	 */
	@BizSceneTagAttr
	private int fixedColSpan = -1;

	/***********************************System Attributes************************************/
	/**
	 * 当前segment标签的id
	 */
	private String domID = null;
	private SegmentTagImpl impl = null;

	/**
	 * 初始化
	 */
	public int doStartTag() throws JspException {
		// A fresh UUID on each use keeps apart the DOM ids of several segments on one page.
		this.domID = "dw_segment_" + StringUtil.getUUID();
		this.impl = new SegmentTagImpl();

		// An attribute set to an empty string falls back to the same default as an unset one.
		if (emptyViewMode == null || "".equals(emptyViewMode)) {
			emptyViewMode = "normal";
		}

		if (emptyMessage == null || "".equals(emptyMessage)) {
			emptyMessage = "当前没有您可用的功能";
		}
		// marginTop初始化
		if (this.marginTop == -1) {
			if (this.margin == -1) {
				this.marginTop = 0;
			} else {
				this.marginTop = this.margin;
			}
		}
		// marginRight初始化
		if (this.marginRight == -1) {
			if (this.margin == -1) {
				this.marginRight = 0;
			} else {
				this.marginRight = this.margin;
			}
		}

		// marginBottom初始化
		if (this.marginBottom == -1) {
			if (this.margin == -1) {
				this.marginBottom = 0;
			} else {
				this.marginBottom = this.margin;
			}
		}
		// marginLeft初始化
		if (this.marginLeft == -1) {
			if (this.margin == -1) {
				this.marginLeft = 0;
			} else {
				this.marginLeft = this.margin;
			}
		}
		// 判断参数合法性
		if (marginLeft < 0 || marginTop < 0 || marginRight < 0 || marginBottom < 0) {
			throw new JspException("对名为【" + name + "】的标签【" + this.getClass().getName() + "】指定的外边距属性不能为负值，请检查标签属性是否配置正确!");
		}
		// 未指定最小宽度时按列数计算
		if (minWidth == -1) {
			minWidth = colspan * 60;
		}
		// -1 means unset and is kept. Any other value is clamped to 2..5, so 1 becomes 2, 7
		// becomes 5 and -3 becomes 2.
		if (fixedColSpan != -1) {
			if (fixedColSpan < 2) {
				fixedColSpan = 2;
			} else if (fixedColSpan > 5) {
				fixedColSpan = 5;
			}
		}
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * 根据参数生成HTML代码
	 */
	public int doEndTag() throws JspException {
		try {
			this.impl.setDomID(domID);
			this.impl.setName(name);
			this.impl.setColspan(colspan);
			this.impl.setMinHeight(minHeight);
			this.impl.setMinWidth(minWidth);
			this.impl.setEmptyMessage(emptyMessage);
			this.impl.setEmptyViewMode(emptyViewMode);
			this.impl.setMarginBottom(marginBottom);
			this.impl.setMarginLeft(marginLeft);
			this.impl.setMarginRight(marginRight);
			this.impl.setMarginTop(marginTop);
			this.impl.setFixedColSpan(fixedColSpan);

			if (hidden) {// 隐藏时宽高固定为0
				this.impl.setHeightMode(0);
				this.impl.setFixContentHeight(0);
				this.impl.setWidthMode(0);
				this.impl.setFixContentWidth(0);
			} else {
				// A visible segment uses height mode 1 and width mode 2, the same width mode
				// OfficeViewerTag sets.
				this.impl.setHeightMode(1);
				this.impl.setWidthMode(2);
			}
			this.impl.setTagType(1);
			this.impl.setHidden(hidden);
			STagI parent = (STagI) this.getParent();
			if (parent == null)
				throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
			// From here the parent holds this impl, and release below only drops the tag's own
			// reference to it.
			parent.addChild(this.impl);
		} catch (Exception e) {
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException("解析标签<dw:segment>时出现异常", e);
		}
		// Called with the tag itself before release, while its @BizSceneTagAttr fields still hold
		// this use's values rather than the defaults.
		impl.attachBizSceneTagInfo(this);
		this.release();
		return super.doEndTag();
	}

	/**
	 * 释放变量
	 */
	public void release() {
		// These defaults must match the field initializers, or a reused tag instance would start
		// with different values than a new one.
		super.release();
		this.name = null;
		this.colspan = 4;
		this.minHeight = 187;
		this.minWidth = -1;
		this.emptyViewMode = "normal";
		this.emptyMessage = "当前没有您可用的功能";
		this.domID = null;
		this.impl = null;
		this.hidden = false;
		this.margin = -1;
		this.marginTop = -1;
		this.marginRight = 26;
		this.marginBottom = 20;
		this.marginLeft = 26;
		this.fixedColSpan = -1;
	}

	/**
	 * 添加子元素
	 */
	public void addChild(SImpl impl) throws JspException {
		// Delegates to the impl, so it works only between doStartTag and release. Child tags such
		// as OfficeViewerTag call it from their own doEndTag, which runs before this tag's
		// doEndTag.
		this.impl.addChild(impl);
	}

	/**
	 * 获取所有子元素
	 */
	public List<SImpl> getChildren() throws JspException {
		return this.impl.getChildren();
	}

	/*****************************************************************
	 * 设置jsp中的各属性
	 *****************************************************************/
	public void setName(String name) {
		this.name = name;
	}

	public void setColspan(int colspan) {
		this.colspan = colspan;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	public void setEmptyViewMode(String emptyViewMode) {
		this.emptyViewMode = emptyViewMode;
	}

	public void setEmptyMessage(String emptyMessage) {
		this.emptyMessage = emptyMessage;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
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

	public void setFixedColSpan(int fixedColSpan) {
		this.fixedColSpan = fixedColSpan;
	}

}
