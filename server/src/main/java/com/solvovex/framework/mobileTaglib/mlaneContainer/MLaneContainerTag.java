/*
 * JSP tag for a lane container. The start tag creates the MLaneContainerTagImpl and a unique
 * domID, so nested tags can register as children while the body runs. The end tag copies the
 * attributes into the impl. With no enclosing MTagI, it writes the empty shell from __genHTML and
 * a deferred script from genJS; otherwise it adds the impl to the parent.
 */
package com.solvovex.framework.mobileTaglib.mlaneContainer;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 泳道容器的html标签。控制多面板切换效果。
 */
public class MLaneContainerTag extends BodyTagSupport implements MTagI {

	private static final long serialVersionUID = 1L;

	private String domID = null;
	private String name = null;
	private String height = null;
	private String width = null;
	private boolean showLaneSwitcher = false;

	// 对应的页面控件对象
	private MLaneContainerTagImpl impl = null;

	/**
	 * 开始时执行。
	 */
	@Override
	public int doStartTag() throws JspException {
		// 生成唯一标识
		domID = "dw_lanecontainer_" + StringUtil.getUUID();
		// 如果没有在JSP中指定name属性，则以domID作为缺省值
		if ((name == null) || ("".equals(name))) {
			name = domID;
		}
		// 创建泳道容器的后台对象（页面特征、元信息管理器）
		impl = new MLaneContainerTagImpl();
		// The body runs with impl already created, because addChild and getChildren delegate to
		// it.
		return (EVAL_BODY_INCLUDE);
	}

	/**
	 * 结束时执行。
	 */
	@Override
	public int doEndTag() throws JspException {
		try {
			// 设置标识、名称、初始尺寸
			impl.setName(name);
			impl.setHeight(height);
			impl.setWidth(width);
			impl.setDomID(domID);
			// 是否显示泳道切换器？
			impl.setShowLaneSwitcher(showLaneSwitcher);

			// 尺寸模式：0为固定尺寸，2为自适应
			if ((height != null) && (!"".equals(height))) {
				// A value such as 300px loses its last two characters and is parsed to 300 for
				// fixed mode 0; text that parseInt rejects ends in the catch below. The impl
				// already received the unstripped string above.
				if (height.indexOf("px") > -1) {
					height = height.substring(0, height.length() - 2);
				}
				impl.setHeightMode(0);
				impl.setFixContentHeight(Integer.parseInt(height));
			} else {
				impl.setHeightMode(2);
			}

			if ((width != null) && (!"".equals(width))) {
				if (width.indexOf("px") > -1) {
					width = width.substring(0, width.length() - 2);
				}
				impl.setWidthMode(0);
				impl.setFixContentWidth(Integer.parseInt(width));
			} else {
				impl.setWidthMode(2);
			}

			// 获得父元素引用
			MTagI parent = this.getParent() instanceof MTagI ? (MTagI) this.getParent() : null;
			// 标识标签类型
			impl.setTagType(1);

			if (parent == null) {
				pageContext.getOut().println(impl.__genHTML());
				pageContext.getOut().println("<script type=\"text/javascript\" defer=\"defer\">");
				pageContext.getOut().println(impl.genJS());
				pageContext.getOut().println("</script>");
			} else {
				// 将此tag的实现类，作为父元素的child，进行保存。
				parent.addChild(impl);
			}
			// Clears the fields so a reused handler instance starts from defaults.
			this.release();
			return EVAL_PAGE;
		} catch (Exception e) {
			JspExceptionHandler.HandleJspException(pageContext, e);
			// The page context and error go to JspExceptionHandler first, then the error is
			// rethrown.
			throw new JspException(e);
		}
	}

	/**
	 * 重新设置相关属性。
	 */
	@Override
	public void release() {
		super.release();
		name = null;
		height = null;
		width = null;
		domID = null;
		showLaneSwitcher = false;
		impl = null;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setShowLaneSwitcher(boolean showLaneSwitcher) {
		this.showLaneSwitcher = showLaneSwitcher;
	}

	/********************************** 实现MTagI中的接口 ************************************/

	@Override
	public void addChild(MImpl pChild) throws JspException {
		impl.addChild(pChild);
	}

	@Override
	public List<MImpl> getChildren() throws JspException {
		return impl.getChildren();
	}

	@Override
	public int doAfterBody() throws JspException {
		// Returning 0, the value of SKIP_BODY, means the body is processed once.
		return 0;
	}

}
