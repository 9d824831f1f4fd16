/*
 * Implements the JSP tag for a dropdown column in a mobile grid. doStartTag rejects a missing name
 * and fills in default header and footer alignment. It then builds the option map from the first
 * configured source: code, dsCode or arrayCode. It also computes the cascade option map and
 * rejects an actionAfterBatchSet written with parentheses. doEndTag copies every inherited
 * attribute, both maps and all styling into a MGridDropdownTagImpl, requires a direct
 * MGridColumnsTag parent, registers the impl there and resets the handler. Errors in doStartTag
 * pass through up to two wrapping layers, and only errors raised inside the inner block reach the
 * page's exception handler.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import com.solvovex.framework.exception.JspExceptionHandler;

import javax.servlet.jsp.JspException;

public class MGridDropdownTag extends MGridSelectElement {
	private static final long serialVersionUID = 1L;


	private MGridDropdownTagImpl impl = null;

	/**
	 * 标签开始处理
	 */
	public int doStartTag() throws JspException {
		try{
			impl = new MGridDropdownTagImpl();
			
			// This is checked first, before any option data is loaded. The exception is caught by
			// the outer catch and rethrown with the message "doStartTag".
			if(name==null || "".equals(name))throw new JspException("GridDropdown标签的name属性不能为空，请检查!");
			
			//缺省处理
			if(head==null)head="";
			// The footer falls back to the body alignment when no footer alignment is given.
			if(tailAlign==null)tailAlign = bodyAlign;

			try{
				// Only the first non-empty source is used, in the order code, dsCode, arrayCode.
				// With none set, codeMap stays null.
				if (code != null && !"".equals(code)){//根据code转换数据
					codeMap = getDataSourceByCode();
				} else if (dsCode != null && !"".equals(dsCode)) {//根据datastore转换数据
					codeMap = getDataSourceByDsCode();
				} else if(arrayCode !=null && !"".equals(arrayCode)){//根据arraycode转换数据
					codeMap = getDataSourceByArrayCode();
				}
				
				// Only a bare function name is accepted. For example, "afterSet" passes and
				// "afterSet()" fails. The failure is caught by the inner catch just below,
				// reported to the page handler and then wrapped again by the outer catch.
				if(actionAfterBatchSet!=null && actionAfterBatchSet.indexOf("(")!=-1){
					throw new JspException("gridDropdown标签actionAfterBatchSet配置的事件应该是函数名,不应该带括号,请改正！");
				}
				
			}catch(Exception ex){
				// The page's exception handler is given the original exception first. Only then is
				// a new JspException thrown with the original message appended.
				JspExceptionHandler.HandleJspException(pageContext, ex);
				throw new JspException("解析标签时出现异常" + ex.getMessage()); 	
			}
			
			// This call is outside the inner try, so its failures skip the page handler and are
			// only wrapped by the outer catch.
			cascadeCodeMap = getCascadeCodeMap();//获得级联关系下拉框选项映射
			
			
			return EVAL_BODY_INCLUDE;
		}catch (Exception ex){
			throw new JspException("doStartTag",ex);
		}
	}

	/*
	 * 标签结束处理
	 */
	public int doEndTag() throws JspException {
		// Each attribute is copied at end-tag time, so values set on the handler after doStartTag
		// still reach the impl.
		impl.setAlign(bodyAlign);		
		impl.setArrayCode(arrayCode);
		impl.setCascadeDataSource(cascadeDataSource);
		impl.setCascadeDependOnTagName(cascadeDependOnTagName);
		impl.setCode(code);
		impl.setDsCode(dsCode);
		impl.setHead(head);
		impl.setHidden(hidden);
		impl.setName(name);
		impl.setOnblur(onblur);
		impl.setOnchange(onchange);
		impl.setActionAfterBatchSet(actionAfterBatchSet);
		impl.setOnclick(onclick);
		impl.setOndblclick(ondblclick);
		impl.setOnfocus(onfocus);
		impl.setOnkeydown(onkeydown);
		impl.setPrefix(prefix);
		impl.setReadonly(readonly);
		impl.setRequired(required);
		impl.setTail(tail);
		impl.setTailAlign(tailAlign);
		impl.setWidth(width);
		impl.setWidthFixed(widthFixed);
		impl.setCodeMap(codeMap);//将映射SET到实现,供后续生成页面代码任务
		impl.setCascadeCodeMap(cascadeCodeMap);
		
		impl.setBodyBold(this.bodyBold);
		impl.setBodyFontColor(this.bodyFontColor);
		impl.setBodyOblique(this.bodyOblique);
		impl.setHeadBold(this.headBold);
		impl.setHeadFontColor(this.headFontColor);
		impl.setHeadOblique(this.headOblique);
		impl.setTailBold(this.tailBold);
		impl.setTailFontColor(this.tailFontColor);
		impl.setTailOblique(this.tailOblique);
		
		impl.setBatchSet(batchSet);

		// The parent check runs after impl is fully populated. A dropdown not placed directly
		// inside gridColumns fails with a JspException that names the column.
		if( !(getParent() instanceof MGridColumnsTag)){
			throw new JspException("名称为【"+this.name+"】的【gridDropdown】标签 没有嵌套在【gridColumns】标签下，请检查JSP代码!");
		}
		((MGridColumnsTag)getParent()).addColumn(impl);

		// The handler is reset before the standard end-tag processing, so a reused instance never
		// carries this column's impl or option map into the next tag.
		this.release();
		return super.doEndTag();
	}

	public void release() {
		super.release();
		// Only impl and codeMap are reset here. All other attributes are left to super.release.
		impl = null;
		codeMap = null;
	}

}
