/*
 * JSP tag for a grid column whose editor is a dropdown grid. At start it validates and normalizes
 * the name and header and creates a fresh GridDropdownGridTagImpl, so nested pop-menu tags can
 * register with it during the body. At end it copies every shared and dropdown-grid attribute onto
 * that impl and appends the impl to the enclosing GridColumnsTag. The tag only carries attribute
 * values; the impl later renders the column's JavaScript, so the copy must happen before release()
 * clears the fields.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.util.LabelValueUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

/**
 * 表格列：下拉表格</BR>
 */
public class GridDropdownGridTag extends GridTextElement
{

	private static final long serialVersionUID = 1L;

	/**
	 * <br>
	 * 填充映射 比如有列A,B，他们由弹出的例C来填充，这里按格式填写映射方案 填充两列值和C的两个字段的对应方式 格式：A=c.x;B=d.y
	 */
	private String		fillMapping	     = null;

	/** 选完后前台js回调函数 */
	private String		jsAfterFill	     = null;

	/** 后台dataName */
	private String		ddgridDataName	 = null;

	/** 前台哪些列是可见的，哪些是部可见的，通过这个东东控制，不传默认全部可见 */
	private String		visiableColNames	= "";

	/** 前台哪些列是需要在查询条件里被查询的，不传默认全部 查询 */
	private String		searchableColNames	= "";

	/** 前台列宽自定义 */
	private String		widthConfig		 = "";

	/** 比如A C列依赖B，C列查询的时候根据依赖项B的值 */
	/** B就是A C列的patentId属性写法 */
	/** 注意B必须也是本细行的一个列 */
	private String    patentId	     = "";
	
	
	/**
	 * Created in doStartTag and handed to the parent in doEndTag; it is null outside that window,
	 * so addPopMenu only works inside the tag body.
	 */
	private GridDropdownGridTagImpl impl		     = null;

	/** 选择控件返回值自定义JS函数调用，返回值的个数由vcm决定 */
	private String    tabFn             = null;
	
	/**
	 * Any failure, including the empty-name check, is wrapped in JspException("doStartTag", e), so
	 * the validation message is carried as the cause, not as the top-level message.
	 */
	@Override
	public int doStartTag() throws JspException
	{
		try
		{
			impl = new GridDropdownGridTagImpl();
			// A null or empty name is rejected before the body runs; for example, name="" fails
			// here.
			if ((this.name == null) || ("".equals(this.name)))
			{
				throw new JspException("GridDropdown标签的name属性不能为空，请检查!");
			}
			if (this.head == null)
			{
				this.head = "";
			}

			// The header is resolved through LabelValueUtil here, and this resolved text is what
			// doEndTag copies to the impl.
			this.head = LabelValueUtil.getLabelValue(this.head);
			// EVAL_BODY_INCLUDE runs nested tags while impl exists, so their addPopMenu calls
			// reach it.
			return EVAL_BODY_INCLUDE;
		}
		catch (Exception e)
		{
			throw new JspException("doStartTag", e);
		}
	}

	/**
	 * Every attribute is copied explicitly because release() below resets this tag's fields, and
	 * the container may reuse the instance for another column.
	 */
	@Override
	public int doEndTag() throws JspException
	{

		// 设置基类属性值
		impl.setBodyAlign(this.bodyAlign);
		impl.setHead(this.head);
		impl.setHidden(this.hidden);
		impl.setName(this.name);
		impl.setOnblur(this.onblur);
		impl.setOnchange(this.onchange);
		impl.setOnclick(this.onclick);
		impl.setOndblclick(this.ondblclick);
		impl.setOnfocus(this.onfocus);
		impl.setOnkeydown(this.onkeydown);
		impl.setReadonly(this.readonly);
		impl.setRequired(this.required);
		impl.setTail(tail);
		impl.setTailAlign(tailAlign);
		impl.setWidth(this.width);
		impl.setWidthFixed(this.widthFixed);
		impl.setBodyBold(this.bodyBold);
		impl.setBodyFontColor(this.bodyFontColor);
		impl.setBodyOblique(this.bodyOblique);
		impl.setHeadBold(headBold);
		impl.setHeadFontColor(headFontColor);
		impl.setHeadOblique(headOblique);
		impl.setTailBold(this.tailBold);
		impl.setTailFontColor(this.tailFontColor);
		impl.setTailOblique(this.tailOblique);
		impl.setBatchSet(this.batchSet);
		impl.setActionAfterBatchSet(this.actionAfterBatchSet);

		// 设置自己特有的属性值
		impl.setFillMapping(this.fillMapping);
		impl.setJsAfterFill(this.jsAfterFill);
		impl.setDdgridDataName(this.ddgridDataName);
		impl.setVisiableColNames(visiableColNames);
		impl.setSearchableColNames(searchableColNames);
		impl.setWidthConfig(widthConfig);
		impl.setPatentId(patentId);
		impl.setTabFn(tabFn);
		
		// Only a GridColumnsTag parent is accepted. Any other parent, or none, throws JspException
		// naming the column, and the column is then not registered.
		Tag parent = this.getParent();
		if (parent instanceof GridColumnsTag)
		{
			GridColumnsTag tag = (GridColumnsTag) parent;
			tag.addColumn(impl);
		}
		else
		{

			throw new JspException("名称为【" + this.name + "】" + "的【gridTextInput】标签 没有嵌套在【gridColumns】标签下，请检查JSP代码!");
		}

		// Clears the fields only after the impl has been handed off; the impl keeps its own
		// copies.
		release();

		return super.doEndTag();
	}

	@Override
	public void addPopMenu(GridPopMenuI menu)
	{
		// Forwards the menu to the impl so it is rendered with this column.
		impl.addPopMenu(menu);
	}

	@Override
	public void release()
	{
		// After the parent reset, restores the dropdown-grid fields to their declared defaults:
		// empty strings for the column lists, widthConfig and patentId, and null for the rest.
		super.release();
		fillMapping	= null;
		jsAfterFill	= null;
		
		ddgridDataName = null;
		visiableColNames	= "";
		searchableColNames	= "";
		widthConfig = "";
		patentId  = "";
		impl	 = null;
		tabFn = null;
	}

	public String getFillMapping()
	{
		return fillMapping;
	}

	public void setFillMapping(String fillMapping)
	{
		this.fillMapping = fillMapping;
	}

	public String getJsAfterFill()
	{
		return jsAfterFill;
	}

	public void setJsAfterFill(String jsAfterFill)
	{
		this.jsAfterFill = jsAfterFill;
	}

	public String getDdgridDataName()
	{
		return ddgridDataName;
	}

	public void setDdgridDataName(String ddgridDataName)
	{
		this.ddgridDataName = ddgridDataName;
	}

	public String getVisiableColNames()
	{
		return visiableColNames;
	}

	public void setVisiableColNames(String visiableColNames)
	{
		this.visiableColNames = visiableColNames;
	}

	public String getSearchableColNames()
	{
		return searchableColNames;
	}

	public void setSearchableColNames(String searchableColNames)
	{
		this.searchableColNames = searchableColNames;
	}

	public String getWidthConfig()
	{
		return widthConfig;
	}

	public void setWidthConfig(String widthConfig)
	{
		this.widthConfig = widthConfig;
	}

	public String getPatentId()
	{
		return patentId;
	}

	public void setPatentId(String patentId)
	{
		this.patentId = patentId;
	}

	public String getTabFn()
	{
		return tabFn;
	}
	
	public void setTabFn(String tabFn)
	{
		this.tabFn = tabFn;
	}

}
