/*
 * JSP tag for a grid column edited through a dropdown list. At start it resolves the option map
 * from one configured data source, loads the cascade map and checks actionAfterBatchSet. At end it
 * copies the attributes and both maps onto a fresh GridDropdownTagImpl, attaches business-scene
 * data, and appends the impl to the enclosing GridColumnsTag before clearing itself.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.util.LabelValueUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

/**
 * 表格列：下拉框</BR>
 */
public class GridDropdownTag extends GridSelectElement
{

	private static final long			serialVersionUID	= 1L;

	/**
	 * Exists only between doStartTag and release().
	 */
	private GridDropdownTagImpl	impl				= null;

	@Override
	public int doStartTag() throws JspException
	{
		try
		{
			impl = new GridDropdownTagImpl();
			if ((this.name == null) || ("".equals(this.name)))
			{
				throw new JspException("GridDropdown标签的name属性不能为空，请检查!");
			}
			if (this.head == null)
			{
				this.head = "";
			}

			// An unset footer alignment follows the body alignment; for example, a bodyAlign of
			// "right" gives a tailAlign of "right".
			if (this.tailAlign == null)
			{
				this.tailAlign = this.bodyAlign;
			}

			try
			{
				// Only one data source is used, in the order code, then dsCode, then arrayCode;
				// the first non-empty one wins. If none is set, codeMap stays null.
				if ((code != null) && !("".equals(code)))
				{
					codeMap = getDataSourceByCode();
				}
				else if ((this.dsCode != null) && !("".equals(this.dsCode)))
				{
					codeMap = getDataSourceByDsCode();
				}
				else if ((this.arrayCode != null) && !("".equals(this.arrayCode)))
				{
					codeMap = getDataSourceByArrayCode();
				}
				// actionAfterBatchSet must be a bare function name: "refreshRow" passes, while
				// "refreshRow()" is rejected because it contains "(".
				if((!(this.actionAfterBatchSet==null))&&(this.actionAfterBatchSet.indexOf("(")!=-1)){
					throw new JspException("gridDropdown标签actionAfterBatchSet配置的事件应该是函数名,不应该带括号,请改正！");
				}
			}
			catch (Exception e)
			{
				// The error is first passed to JspExceptionHandler with the page context, then
				// rethrown; the outer catch wraps it again as JspException("doStartTag", e).
				JspExceptionHandler.HandleJspException(pageContext, e);
				throw new JspException("解析标签时出现异常" + e.getMessage());
			}
			// This call sits outside the data-source try block, so a failure here skips
			// JspExceptionHandler and is only wrapped by the outer catch.
			cascadeCodeMap = getCascadeCodeMap();// 级联
			this.head = LabelValueUtil.getLabelValue(this.head);
			return EVAL_BODY_INCLUDE;

		}
		catch (Exception e)
		{
			throw new JspException("doStartTag", e);
		}
	}

	@Override
	public int doEndTag() throws JspException
	{

		// 设置基类属性值
		impl.setAlign(bodyAlign);
		impl.setArrayCode(arrayCode);
		impl.setCascadeDataSource(cascadeDataSource);
		impl.setCascadeDependOnTagName(cascadeDependOnTagName);
		impl.setCode(this.code);
		impl.setDsCode(this.dsCode);
		impl.setHead(this.head);
		impl.setHidden(this.hidden);
		impl.setName(name);
		impl.setOnblur(this.onblur);
		impl.setOnchange(this.onchange);
		impl.setActionAfterBatchSet(this.actionAfterBatchSet);
		impl.setOnclick(this.onclick);
		impl.setOndblclick(this.ondblclick);
		impl.setOnfocus(this.onfocus);
		impl.setOnkeydown(this.onkeydown);

		impl.setPrefix(this.prefix);

		impl.setReadonly(this.readonly);

		impl.setRequired(this.required);
		impl.setTail(this.tail);
		impl.setTailAlign(this.tailAlign);
		impl.setWidth(this.width);
		impl.setWidthFixed(this.widthFixed);
		impl.setCodeMap(codeMap);
		impl.setCascadeCodeMap(cascadeCodeMap);
		impl.setBodyBold(bodyBold);
		impl.setBodyFontColor(bodyFontColor);
		impl.setBodyOblique(bodyOblique);

		impl.setHeadBold(headBold);
		impl.setHeadFontColor(headFontColor);
		impl.setHeadOblique(headOblique);

		impl.setTailBold(tailBold);
		impl.setTailFontColor(tailFontColor);
		impl.setTailOblique(tailOblique);

		impl.setBatchSet(this.batchSet);

		Tag parent = this.getParent();

		// Registration requires a GridColumnsTag parent; otherwise JspException is thrown and
		// nothing below runs.
		if (parent instanceof GridColumnsTag)
		{
			GridColumnsTag tag = (GridColumnsTag) parent;
			tag.addColumn(impl);
		}
		else
		{
			throw new JspException("名称为【" + this.name + "】" + "的【gridDropdown】标签 没有嵌套在【gridColumns】标签下，请检查JSP代码!");
		}

		// This runs after registration, which still works because the parent holds the same impl
		// object. It must come before release(), which nulls impl.
		this.impl.attachBizSceneTagInfo(this);// 将通用业务场景信息加到impl里，便于由impl写到json里

		release();

		return super.doEndTag();
	}

	@Override
	public void addPopMenu(GridPopMenuI menu)
	{

		impl.addPopMenu(menu);
	}

	@Override
	public void release()
	{
		// codeMap is cleared after the parent's release, so the next use recomputes it in
		// doStartTag.
		super.release();
		impl = null;
		codeMap = null;
	}

}
