/*
 * JSP tag that declares a tree on a page and prepares the server-side state that
 * SmartTreeController later reads. doStartTag generates a fresh DOM id and a fresh session key and
 * resolves the four margins. doEndTag copies every attribute into a SmartTreeTagImpl, stores a new
 * empty SmartTree in the session under that key and attaches the impl to the enclosing STagI tag.
 * Nested tags reach the impl through addChild, and release resets all fields so a reused instance
 * starts from the defaults.
 */
package com.solvovex.framework.taglib.smarttree;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

public class SmartTreeTag extends BodyTagSupport implements STagI {
	private static final long serialVersionUID = 1L;
	// 树的名称
	private String treeName = "smartTree";
	/**
	 * Passed to the impl unchanged.
	 */
	private String leafSheetContainer = "";
	// 树形结构的domID
	private String domID = null;

	// 加载树形数据的类名
	private String className = "";

	// 树初始化时调用的方法名，可选属性
	private String initMethod = "";

	// 是否显示图标
	private boolean showIcon = true;

	// 指示是否带复选功能,若为假,只能选择一个节点,若为真,则可以选择多个节点,默认为单选
	private boolean haveCheckBox = false;

	// 只选中一个节点
	private boolean singlePath = true;

	// 默认展开根节点
	private boolean isExpandRoot = true;

	// 记录在session中的treeKey,用于读取smartTree对象用
	private String treeSessionId = null;

	/**
	 * Created in doStartTag and cleared in release. addChild and getChildren delegate to it, so
	 * they work only between those two calls.
	 */
	private SmartTreeTagImpl impl = null;

	private boolean hidden = false;

	/**
	 * -1 means "not set". Each side falls back to margin and then to 0. For example, margin=8 with
	 * marginTop=2 gives top 2 and 8 on the other sides, and setting nothing gives 0 on all four
	 * sides.
	 */
	private int margin = -1;
	private int marginTop = -1;
	private int marginRight = -1;
	private int marginBottom = -1;
	private int marginLeft = -1;

	@Override
	public int doStartTag() throws JspException {
		// New UUIDs are generated on every tag execution, so two trees on one page, or the same
		// page rendered twice, get separate DOM ids and session keys.
		domID = "smarttree_" + StringUtil.getUUID();
		treeSessionId = StringUtil.getUUID();
		impl = new SmartTreeTagImpl();
		if (marginTop == -1) {
			if (margin == -1) {
				marginTop = 0;
			} else {
				marginTop = margin;
			}
		}
		if (marginRight == -1)

		{
			if (margin == -1) {
				marginRight = 0;
			} else {
				marginRight = margin;
			}
		}

		if (marginBottom == -1)

		{
			if (margin == -1) {
				marginBottom = 0;
			} else {
				marginBottom = margin;
			}
		}

		if (marginLeft == -1)

		{
			if (margin == -1) {
				marginLeft = 0;
			} else {
				marginLeft = margin;
			}
		}
		// An explicit -1 is indistinguishable from "not set", but other negatives are rejected.
		// For example, margin=-5 with no side set makes every side -5 and triggers this exception.
		if (marginLeft < 0 || marginTop < 0 || marginRight < 0
				|| marginBottom < 0) {
			throw new JspException("对名为【"+treeName+"】的标签【"+this.getClass().getName()+"】指定的外边距属性不能为负值，请检查标签属性是否配置正确!");
		}
		// The body is evaluated so that nested tags can call addChild before doEndTag runs.
		return Tag.EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException {

		impl.setClassName(className);
		impl.setLeafSheetContainer(leafSheetContainer);
		impl.setDomID(domID);
		impl.setHaveCheckBox(haveCheckBox);
		impl.setInitMethod(initMethod);
		impl.setShowIcon(showIcon);
		impl.setSinglePath(singlePath);
		impl.setTreeName(treeName);
		impl.setIsExpandRoot(isExpandRoot);
		impl.setTreeSessionId(treeSessionId);

		impl.setHidden(hidden);
		impl.setMarginBottom(marginBottom);
		impl.setMarginLeft(marginLeft);
		impl.setMarginRight(marginRight);
		impl.setMarginTop(marginTop);

		// 树的默认内边距
		impl.setPaddingBottom(5);
		impl.setPaddingLeft(5);
		impl.setPaddingRight(5);
		impl.setPaddingTop(5);

		// A hidden tree gets mode 0 and fixed content sizes of 0. A visible tree gets mode 2 for
		// both height and width and leaves the fixed sizes unset.
		if (this.hidden) {
			impl.setHeightMode(0);
			impl.setFixContentHeight(0);
			impl.setWidthMode(0);
			impl.setFixContentWidth(0);

		} else {
			impl.setHeightMode(2);
			impl.setWidthMode(2);
		}

		impl.setTagType(1);

		try {
			// The empty tree is stored in the session before the impl is attached to the parent.
			// Any failure, including a parent that is not an STagI, is first passed to
			// JspExceptionHandler and then rethrown as a JspException.
			initTreeCache();
			STagI parent = (STagI) getParent();
			if (parent == null)
				throw new JspException(
						"JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
			parent.addChild(impl);
		} catch (Exception e) {
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException("解析标签<dw:tree>时出现异常", e);
		}
		// Resets the fields right after use so that the next invocation starts from the defaults.
		this.release();
		return Tag.EVAL_PAGE;
	}

	private void initTreeCache() throws InstantiationException,
			IllegalAccessException, BusinessException {
		SmartTree tree = new SmartTree();
		tree.setTreeSessionId(treeSessionId);
		// An AppException from the session store is wrapped in a RuntimeException, which the catch
		// block in doEndTag then turns into a JspException.
		try {
			SessionUtil.putObjectAlone(
					(HttpServletRequest) this.pageContext.getRequest(),
					treeSessionId, tree);
		} catch (AppException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void release() {
		// Restores exactly the defaults used by the field initialisers. A margin of -1 here means
		// "not set", not a value.
		super.release();
		treeName = "smartTree";
		leafSheetContainer = "";
		domID = null;
		className = "";
		initMethod = "";
		showIcon = true;
		haveCheckBox = false;
		singlePath = true;
		isExpandRoot = true;
		treeSessionId = null;
		impl = null;
		hidden = false;
		margin = -1;
		marginTop = -1;
		marginRight = -1;
		marginBottom = -1;
		marginLeft = -1;
	}

	public void setTreeName(String treeName) {
		this.treeName = treeName;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setInitMethod(String initMethod) {
		this.initMethod = initMethod;
	}

	public void setShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
	}

	public void setHaveCheckBox(boolean haveCheckBox) {
		this.haveCheckBox = haveCheckBox;
	}

	public void setSinglePath(boolean singlePath) {
		this.singlePath = singlePath;
	}

	public void setIsExpandRoot(boolean isExpandRoot) {
		this.isExpandRoot = isExpandRoot;
	}

	public String getLeafSheetContainer() {
		return leafSheetContainer;
	}

	public void setLeafSheetContainer(String leafSheetContainer) {
		this.leafSheetContainer = leafSheetContainer;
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

	@Override
	public void addChild(SImpl impl) throws JspException {
		this.impl.addChild(impl);
	}

	@Override
	public List<SImpl> getChildren() throws JspException {
		return this.impl.getChildren();
	}
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}
