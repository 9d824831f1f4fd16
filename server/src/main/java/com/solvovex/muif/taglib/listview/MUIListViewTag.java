/*
 * JSP tag handler for a list view that binds page data to a client-side widget. doStartTag creates
 * a DOM id, a session key and a MUIListViewTagImpl. Nested tags attach their implementations
 * through addChild, which forwards to that impl. doEndTag rejects an onclick containing "(" and
 * looks up the DataStore named by dataSource. It then configures the impl and attaches it to the
 * parent tag. Finally it stores a MUIListViewDataSource that wraps the same DataStore in the
 * session under the generated key. Every failure is reported through JspExceptionHandler and
 * rethrown as a JspException.
 */
package com.solvovex.muif.taglib.listview;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.MUISTagI;
import com.solvovex.muif.taglib.listview.dataSource.MUIListViewDataSource;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * listView标签对应的类
 */
public class MUIListViewTag extends BodyTagSupport implements MUISTagI{
	
	private static final long serialVersionUID = 1L;


	//////////////////////////////////////////设置各个属性变量,这些变量都可以有外部自动注入/////////////////////////////////////
	//名字
	private String name;
	//高度
	private String height;
	//布尔属性：隐藏还是显示
	private boolean hidden;
	//数据源
	private String dataSource;
	//语义：点击事件
	private String onclick;
	//*********************************************以下的变量不需要被外部设置，采用默认的方式来设定**************
	//唯一标识符，方便页面js脚本取值
	private String domID;
	/**
	 * Session key under which doEndTag stores the data source; the impl writes the same key into
	 * its JSON.
	 */
	private String listViewSessionId;
	
	/**
	 * Exists only from doStartTag until release(), so addChild and getChildren work only while the
	 * body is being processed.
	 */
	private MUIListViewTagImpl impl;
	
	/**
	 * 构造函数，变量都设置成默认值
	 */
	public MUIListViewTag () {
		super();
		//给属性变量设置默认值
		name=null;
		height=null;
		hidden=false;
		dataSource=null;
		onclick=null;
		domID=null;
		impl=null;
		listViewSessionId=null;

	}
	
	/**
	 * 本标签使用的开始标签时触发的函数
	 */
	@Override
	public int doStartTag () throws JspException {
		
		// Fresh per use, so repeated list views on a page get distinct ids.
		domID = "mui_listview_" + StringUtil.getUUID();
		
		//如果name是null或""，则将其设置成domID
		if(name == null || "".equals(name)){
			name = domID;
		}
		
		// Also fresh per use, so two list views never overwrite each other's session entry.
		listViewSessionId = "mui_listview_sessionId_" + StringUtil.getUUID();
		
		//创建本标签对应的实现类的实例
		impl = new MUIListViewTagImpl();

		
		return EVAL_BODY_BUFFERED;
	}
	
	/**
	 * 本标签使用的结束标签时触发的函数
	 */
	@Override
	public int doEndTag() throws JspException {
		try{
			// The check is inside the try, so this JspException is caught by the Exception handler
			// below, reported, and rethrown wrapped in a new JspException.
			if(this.onclick!=null&&this.onclick.indexOf("(")>-1)
				throw new JspException("ListView标签属性onclick配置的值不能带括号！请检查！");

			// Resolved before the impl is configured; the result is never null.
			DataStore ds=genDataSource();

			impl.setName(name);
			impl.setHeight(height);
			impl.setHidden(hidden);
			impl.setDataSource(dataSource);
			impl.setOnclick(onclick);
			impl.setDataSourceDS(ds);
			impl.setListViewSessionId(this.listViewSessionId);
			impl.setDomID(this.domID);
			
			// The 5px top and bottom margins are emitted by genHTML. Left and right margins stay
			// at whatever the base class holds, so they do not reduce the dispatch width here.
			impl.setMarginTop(5);
			impl.setMarginBottom(5);
			impl.setBorderBottom(1);
			//普通标签
			impl.setTagType(1);
			//尺寸类型：0为固定，2为流动
			if(height == null || "".equals(height)){
				// No height means mode 2, a flowing height taken from content.
				impl.setHeightMode(2);
			}else{
				// Any "px" in the value strips the last two characters: "120px" becomes "120" and
				// gives a fixed content height of 120. A value such as "abc" fails in parseInt and
				// ends in the generic catch.
				if(height.indexOf("px")>-1)
					height=height.substring(0, height.length()-2);
				impl.setHeightMode(0);
				impl.setFixContentHeight(Integer.parseInt(height));
			}
			impl.setWidthMode(2);
			
			//############################################################################################
			//在doEndTag()函数中，获取到该标签的父标签
			MUISTagI parentTag = (MUISTagI)this.getParent();
			if(parentTag == null){
				//没有父标签，说明当前JSP页面中缺少body标签
				throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
			}
			// The parent receives the impl before the session entry is written, so a parent that
			// throws leaves nothing in the session.
			parentTag.addChild((MUISImpl)impl);
			
			MUIListViewDataSource listDS=new MUIListViewDataSource(ds);
			listDS.setName(name);
			// The stored MUIListViewDataSource wraps the same DataStore object the impl counts
			// rows from.
			SessionUtil.putObjectAlone((HttpServletRequest)(pageContext.getRequest()), this.listViewSessionId, listDS);
			
			// Clears impl and the attributes; nothing may call addChild after this point.
			release();
			
			return EVAL_PAGE;
		}catch(AppException e){
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException(e);
		}catch(Exception e){
			// Covers runtime errors such as NumberFormatException from the height parse; they are
			// reported the same way as AppException.
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException(e);
		}
	}
	
	/**
	 * 根据界面上配置的datasource属性，在页面上下文中获取datastore
	 * @return
	 */
	protected DataStore genDataSource(){
		DataStore ds = null;
		//尝试从上下文的各个作用域里面去取这个datastore
		if(dataSource == null ||"".equals(dataSource)){
			ds = new DataStore();
		}else{
			// findAttribute searches the page, request, session and application scopes in turn. A
			// missing attribute or a non-DataStore value falls back to an empty DataStore, so
			// rowCount is then 0.
			Object obj = this.pageContext.findAttribute(dataSource);
			if(obj instanceof DataStore){
				ds = (DataStore)obj;
			}else{
				ds = new DataStore();
			}
		}
		return ds;
	}
	
	/**
	 * Release the resources
	 */
	@Override
	public void release() {
		super.release();
		//给属性变量设置默认值
		name=null;
		height=null;
		hidden=false;
		dataSource=null;
		onclick=null;
		domID=null;
		impl=null;
		listViewSessionId=null;

	}
	
	////////////////////////////////////////////////////////////////////为子标签提供添加本标签下的标签///////////////////////////////////////////////////////
	@Override
	public void addChild(MUISImpl child) throws JspException{
		// Children go straight into the impl; this tag keeps no list of its own.
		impl.addChild(child);
	}
	
	@Override
	public List<MUISImpl> getChildren() throws JspException{
		return impl.getChildren();
	}
	
	
	////////////////////////////////////////////////////////////////////本标签的属性setter方法///////////////////////////////////////////////////////
	
	/**
	 * 元素名字
	 * @param name 元素名字
	 */
	public void setName(String name){
		this.name=name;
	}
	
	/**
	 * ListView高度
	 * @param height ListView高度
	 */
	public void setHeight(String height){
		this.height=height;
	}
	
	/**
	 * 布尔值：隐藏还是显示
	 * @param hidden 布尔值：隐藏还是显示
	 */
	public void setHidden(boolean hidden){
		this.hidden=hidden;
	}
	
	/**
	 * datasource
	 * @param dataSource
	 */
	public void setDataSource(String dataSource){
		this.dataSource=dataSource;
	}
	
	/**
	 * 语义：点击事件
	 * @param onclick 语义：点击事件
	 */
	public void setOnclick(String onclick){
		this.onclick=onclick;
	}
	
	/**
	 * 设置ListView的SessionId
	 * @param listViewSessionId
	 */
	public void setListViewSessionId(String listViewSessionId){
		// doStartTag assigns a new key on every use, so a value set here before the tag starts is
		// replaced.
		this.listViewSessionId=listViewSessionId;
	}
	


}
