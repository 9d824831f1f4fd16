/*
 * Holds the style settings shared by alarm-item tags and their render models, and turns them into
 * JSON. Tag subclasses collect the attributes from the JSP page and copy them into a model that is
 * also a subclass. The model's attachBizSceneTagInfo reads the tag's @BizSceneTagAttr fields by
 * reflection and records the tag's class name and refresh type. toJSON writes the style fields and
 * domID. It adds the recorded tag data only when business-scene logging is enabled.
 */
package com.solvovex.apps.process.taglib.businessQuery;

import com.solvovex.framework.bizscene.BizSceneLoggerConstant;
import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.util.StringUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import javax.servlet.jsp.tagext.BodyTagSupport;

import org.json.JSONObject;

public class AlarmTypeElement extends BodyTagSupport
{


	private static final long serialVersionUID = 1L;
	
	@SuppressWarnings("unused")
	private String bizSceneDataRefreshType;
	@SuppressWarnings("unused")
	private String bizSceneTagName;	
	/**
	 * Filled by attachBizSceneTagInfo and keyed by field name. The walk goes from subclass to
	 * superclass and put replaces an existing key, so for a field name declared at both levels the
	 * superclass value is kept.
	 */
	private JSONObject bizSceneTagAttrs = new JSONObject();
	

	@BizSceneTagAttr
	protected String iconId=null;     //类型标识
	@BizSceneTagAttr
	protected String fontColor="#3a3a3a";  //报警项字体颜色
	@BizSceneTagAttr
	protected boolean bold=false;  //报警项内容是否用字体粗体展示 
	@BizSceneTagAttr	
	protected boolean underline=false;  //报警项内容是否用下划线展示 
	@BizSceneTagAttr	
	protected boolean oblique=false;  //报警项内容是否用斜体字展示
	
	/**
	 * A fresh random id for each instance, so each rendered item can be told apart in the page;
	 * release draws a new one.
	 */
	protected String domID= StringUtil.getUUID();

	public AlarmTypeElement()
	{
		super();	

	}

	/**
	 * Restores every attribute default and draws a new domID, so a container that reuses tag
	 * instances starts the next use from defaults.
	 */
	public void release()
	{		
		iconId=null;  
		fontColor="#3a3a3a";
		bold=false; 
		underline=false;
		oblique=false;
		domID= StringUtil.getUUID();
		super.release();
	}
	
	public String toJSON() throws Exception
	{

		JSONObject obj = new JSONObject();		
		// org.json's put removes a key whose value is null, so an unset iconId is left out of the
		// output.
		obj.put("iconId", iconId);
		obj.put("fontColor", fontColor);		
		obj.put("bold", bold);		
		obj.put("underline", underline);		
		obj.put("oblique", oblique);
		obj.put("domID", domID);		

		//Put attribute.
		if(BizSceneLoggerConstant.BIZ_SCENE_LOG_ENABLE)
		{
		    // These three values are the ones recorded by attachBizSceneTagInfo, and they stay
		    // null until it has run.
		    obj.put("bizSceneTagName", bizSceneTagName);
		    obj.put("bizSceneTagAttrs", bizSceneTagAttrs);
		    obj.put("bizSceneDataRefreshType", bizSceneDataRefreshType);
		}
		
		return obj.toString();
	}
	

	public void setFontColor(String fontColor)
	{
		this.fontColor = fontColor;
	}


	public void setIconId(String iconId)
	{
		this.iconId = iconId;
	}



	public void setBold(boolean bold) {
		this.bold = bold;
	}



	public void setUnderline(boolean underline) {
		this.underline = underline;
	}



	public void setOblique(boolean oblique) {
		this.oblique = oblique;
	}
	
	/**
	 * 将Tag实例的属性绑定上去，目前使用注解方式。
	 * @param obj Tag实例。
	 */
	@SuppressWarnings("rawtypes")
	public void attachBizSceneTagInfo(BodyTagSupport obj)
	{
		//Find attr.
		Class c = obj.getClass();
		// Walks from the runtime class up to, but not including, Object. Annotated fields
		// inherited from this class are captured along with the subclass's own; for a ListTitleTag
		// that makes nine attributes.
		while(c != Object.class)
		{
			Field[] fields = c.getDeclaredFields();

			for(int i=0;i<fields.length;i++)
			{
				Field f = fields[i];
				// setAccessible lets f.get read private and protected fields declared in
				// subclasses.
				f.setAccessible(true);
				
				Annotation[] annotations = f.getDeclaredAnnotations();
				for(int j=0;j<annotations.length;j++)
				{
					Annotation annotation = annotations[j];
					if(annotation instanceof BizSceneTagAttr)
					{
						String attrName = f.getName();
						try
						{
							// Reads the value from the tag passed in, not from this object, so the
							// call must come before the tag's release resets its fields. A failed
							// read is printed and that attribute is skipped.
							Object value = f.get(obj);
							bizSceneTagAttrs.put(attrName, value);
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}
				}
			}
			c = c.getSuperclass();
		}
		
		//Find Tag tag name.
		bizSceneTagName = genBizSceneTagNameByTagInstance(obj);
		bizSceneDataRefreshType = genBizSceneTagDataRefreshTypeByTagInstance(obj);	
	}

	/**
	 * 根据标签信息判断刷新类别
	 * @param obj Tag实例
	 * @return 刷新类别
	 */
	@SuppressWarnings("rawtypes")
	private String genBizSceneTagDataRefreshTypeByTagInstance(BodyTagSupport obj)
	{
		//标签类中声明了dataSource字段时按数据源方式刷新
		Class c = obj.getClass();
		while(c != Object.class)
		{
			Field[] fields = c.getDeclaredFields();
			
			for(int i=0;i<fields.length;i++)
			{
				Field f = fields[i];
				f.setAccessible(true);
				// Matches a field named dataSource in any class of the hierarchy. A ListTitleTag
				// has none, so it falls through to setBizSceneData.
				if(f.getName().trim().equals("dataSource"))
				{
					return "dataSource";
				}
			}
		    c = c.getSuperclass();
		}
		
		//else return setBizSceneData;
		return "setBizSceneData";
	}

	/**
	 * 根据业务标签的实例，获取标签的类名
	 */
	@SuppressWarnings("rawtypes")
	private String genBizSceneTagNameByTagInstance(BodyTagSupport obj)
	{
		// The fully qualified name, for example
		// com.solvovex.apps.process.taglib.businessQuery.ListTitleTag.
		Class c = obj.getClass();
		return c.getName();
	}
}
