/*
 * Rebuilds a tree of UI tags from JSON held in the request attribute "bizScene" and runs their tag
 * lifecycle inside the current page. doStartTag opens a plain BodyTag as the root, then
 * initBizScene walks the tree depth first. For each node it creates the named tag class by
 * reflection, fills the fields marked with BizSceneTagAttr from the node's attributes, starts the
 * tag, builds its children and then ends it. Leaf printer tags also get a print button beside
 * them.
 */
package com.solvovex.framework.bizscene.tags;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.taglib.body.BodyTag;
import com.solvovex.framework.taglib.sform.widgets.PicButtonTag;
import com.solvovex.framework.taglib.sform.widgets.TitleButtonsTag;
import com.solvovex.framework.taglib.sprinter.SPrinterTag;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BizSceneRestoreTag extends BodyTagSupport{
	private static final long serialVersionUID = 1L;

	private String bizSceneJson;
	
	@Override
	public int doStartTag() throws JspException {
		HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
		bizSceneJson = (String) req.getAttribute("bizScene");
		try {
			BodyTag rootTag = new BodyTag();
			rootTag.setPageContext(this.pageContext);
			rootTag.doStartTag();
			initBizScene(rootTag, new JSONObject(bizSceneJson));
			rootTag.doEndTag();
		} catch (Exception e) {
			throw new JspException(e);
		}
		
		// EVAL_BODY_INCLUDE lets this tag's own body render after the rebuilt tags.
		return EVAL_BODY_INCLUDE;
	}
	
	/**
	 * Each node needs bizSceneTagName (a fully qualified class name), a bizSceneTagAttrs object
	 * and a bizSceneChildren array; getJSONArray requires that array to exist even when it is
	 * empty. A node with no tag name, or named "sheet", is skipped together with its whole
	 * subtree.
	 */
	private void initBizScene(TagSupport parentTag, JSONObject root) throws AppException, JSONException, NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException, JspException {
		if(root.isNull("bizSceneTagName")) {
			return;
		}
		
		TagSupport currTag = genTagInstanceByTagName(root.getString("bizSceneTagName"));

		if(currTag == null) {
			return;
		}
		
		JSONObject bizSceneTagAttrs = root.getJSONObject("bizSceneTagAttrs");

		// 反射设置Tag中的属性值
		Class<?> clazz = currTag.getClass();
		// The walk goes up to Object so that annotated fields declared in superclasses are filled
		// too; each JSON value is assigned as is, so its runtime type must fit the field.
		while (clazz != Object.class) {
			Field[] fields = clazz.getDeclaredFields();
			
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				field.setAccessible(true);
				
				// 获取属性上的注解
				Annotation[] annotations = field.getDeclaredAnnotations();
				for (int j = 0; j < annotations.length; j++) {
					if (annotations[j] instanceof BizSceneTagAttr) {
						if (bizSceneTagAttrs.isNull(field.getName())) {
							continue;
						}

						field.set(currTag, bizSceneTagAttrs.get(field.getName()));
						break;
					}
				}
			}
			
			clazz = clazz.getSuperclass();
		}
		
		// 刷新方式为dataSource的Tag，以name的小写值设置其dataSource
		if (!root.isNull("bizSceneDataRefreshType") && root.getString("bizSceneDataRefreshType").equals("dataSource")) {
			// getDeclaredField searches only the concrete class, so dataSource must be declared
			// there; for example, a name of EmpGrid becomes the dataSource empgrid.
			String dds = bizSceneTagAttrs.getString("name");
			Field f = currTag.getClass().getDeclaredField("dataSource");
			f.setAccessible(true);
			f.set(currTag, dds.toLowerCase());
		}
		
		currTag.setPageContext(this.pageContext);
		currTag.setParent(parentTag);
		currTag.doStartTag();
		
		JSONArray child = root.getJSONArray("bizSceneChildren");
		// Children are built after this tag's doStartTag and before its doAfterBody, so they nest
		// inside it.
		if(child == null || child.length() < 1) {
			currTag.doAfterBody();
			currTag.doEndTag();		
		} else {
			for(int i=0; i<child.length(); i++) {
				initBizScene(currTag, child.getJSONObject(i));
			}
			
			currTag.doAfterBody();
			currTag.doEndTag();
			// Because of this return, only leaf nodes reach the printer branch below.
			return;
		}
		
		if(currTag instanceof SPrinterTag) {
			String sprinterName = bizSceneTagAttrs.getString("name");
			pageContext.setAttribute("sprinterName", sprinterName);
			
			// The button group gets the printer's parent, so it sits beside the printer tag rather
			// than inside it.
			TitleButtonsTag btnsTag = new TitleButtonsTag();
			btnsTag.setPageContext(pageContext);
			btnsTag.setParent(parentTag);
			btnsTag.doStartTag();

			PicButtonTag picTag = new PicButtonTag();
			picTag.setPageContext(pageContext);
			picTag.setParent(btnsTag);
			picTag.setIconId("wf_dy");
			picTag.setTitle("打印");
			picTag.setOnclick("bizSceneRestorePrint()");
			picTag.doStartTag();
			picTag.doEndTag();

			btnsTag.doEndTag();
		}
	}
	
	/**
	 * 根据全路径类名生成Tag实例，tag名为"sheet"时返回null
	 * 
	 * @param tagName
	 * @return
	 * @throws AppException
	 */
	private TagSupport genTagInstanceByTagName(String tagName) throws AppException {
		// 明晰组件的tag-name="sheet"，这个组件的实现不需要还原
		if(tagName.equals("sheet")) {
			return null;
		}
		
		try {
			// The class needs a public no-argument constructor and must extend TagSupport; any
			// failure, including the cast, becomes an AppException.
			Class<?> c = Class.forName(tagName);
			return ((TagSupport) c.newInstance());
		} catch (Exception e) {
			throw new AppException(e);
		}
	}

}
