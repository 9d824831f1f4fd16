/*
 * Renders a list-of-values input widget for a JSP form tag library, both as HTML markup and as a
 * JavaScript constructor call. The global theme type picks the layout: "default" or "ext". genHTML
 * builds an inner block holding the input, the lookup button, a readonly mask and a required
 * marker, then wraps it in an outer table whose columns depend on whether a label is set. genJS
 * emits a `new SLovInput(...)` call whose first argument is toJSON, which merges this class's
 * settings into the parent's JSON. Setters must run before generation, and the ext theme needs a
 * valid widthScale whenever labelValue is set. Any other theme value yields empty HTML, empty JS
 * and a height of 0.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.sform.FormElementImplI;
import com.solvovex.framework.taglib.sform.FormUtil;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.StringUtil;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields such as name, title, labelValue, colspan, domID, readonly, required and the font flags
 * are not declared here, so they are inherited from TextElement.
 */
public class LovInputTagImpl extends TextElement implements FormElementImplI{
	/**
	 * Most of these settings are not used in the markup and only reach the browser through toJSON;
	 * maxLength, lovUrl and invalideMessage are examples.
	 */
	private String fillMapping;
	private int maxLength;
	private String lovUrl;
	private String lovJS;
	private String jsAfterFill;
	private String fieldsClearOnChange;
	/**
	 * Defaults to false, so a tag that never calls setEnterable gets the readonly layout with the
	 * reset span.
	 */
	private boolean enterable;
	/**
	 * Expected as "label:area" integer parts, for example "1:3"; in the ext theme it splits the
	 * width between the label and the input area.
	 */
	private String widthScale;
	private String invalideMessage;
	private String formWidthScale;
	
	/**
	 * Does nothing; all state arrives through the setters before genHTML, genJS or toJSON is
	 * called.
	 */
	@Override
	public void init() throws JspException {
	}
	
	@Override
    public String genHTML() throws JspException 
    {   
    	StringBuffer html = new StringBuffer();
    	// The theme is read from a static value, so every widget on a page uses the same branch.
    	if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default")){
    		//label part
        	StringBuffer labelc = new StringBuffer().append("<div class=\"dw-sform-lovinput-label\" >" + this.labelValue + "</div>");
        	//main part
        	StringBuffer main = new StringBuffer();
    		// The readonly mask label and the required marker are appended inside this same div
    		// after the inner table.
    		main.append("<div style=\"position:relative;width:100%;\">");
        	// The empty header cells give the table the same two-column shape as the body row: the
        	// input cell plus the 22px button cell.
        	main.append("<table style=\"width:100%;\">");
        	main.append("		<thead>");
        	main.append("				<tr>");
        	main.append("						<th></th>");
        	main.append("						<th></th>");
        	main.append("				</tr>");
        	main.append("		</thead>");
        	main.append("		<tbody>");
        	main.append("				<tr>");
        	// Editable mode emits a plain input that can carry a title and be hidden. Readonly
        	// mode wraps a readonly input with a reset span and never emits a title or the hidden
        	// style.
        	if(this.enterable){
        		main.append("<td>");
        	    // The title attribute is written only when title is non-null and non-empty. A null
        	    // backgroundColor becomes an empty CSS value rather than the text "null".
        	    main.append("					<input name=\"" + this.name + "\" type=\"text\" tabIndex=-1 class=\"dw-sform-lovinput-widget\" "
        					+ (this.title==null || "".equals(this.title) ? "" : "title=\"" + this.title + "\"")
        					+ "style=\"font-weight:" + (bold ? "bold" : "normal") + ";text-decoration:" + (underline ? "underline" : "none") + ";font-style:" + (oblique ? "oblique" : "normal") + ";background-color:" + (backgroundColor!=null ? backgroundColor : "") + ";text-align:" + align + ";color:" + fontColor + ";" + (isHidden() ? "display:none;" : "") + "\"/>");
        	    main.append("						</td>");
        	    main.append("						<td style=\"width:22px;\">");            //此外还有物理一列
           	    main.append("							<div class=\"dw-sform-lovinput-lovbtn\"></div>");
           	    main.append("						</td>");
        	}else{
        		main.append("<td>");
        		//不可编辑时不允许输入的样式
                main.append("<div class=\"dw-sform-lovinput-disableEdit\">");
        	    main.append("<input name=\"" + this.name + "\" type=\"text\" tabIndex=-1 class=\"dw-sform-lovinput-disableEdit-label\" readonly=\"readonly\" "
						+ " style=\"font-weight:" + (bold ? "bold" : "normal") + ";text-decoration:" + (underline ? "underline" : "none") + ";font-style:" + (oblique ? "oblique" : "normal") + ";background-color:" + (backgroundColor!=null ? backgroundColor : "") + ";text-align:" + align + ";color:" + fontColor + ";\"></input>");
        		main.append("<span class=\"dw-sform-lovinput-disableEdit-lovResetBtn\"></span>");
        		main.append("</div>");
        		main.append("</td>");
        		
        		main.append("<td style=\"width:22px;\">");            //此外还有物理一列
           	    main.append("<div class=\"dw-sform-lovinput-disableEdit-lovbtn\"></div>");
           	    main.append("</td>");
        	}
        	
        	//--maskLayer 
        	main.append("				</tr>");
        	main.append("		</tbody>");
        	main.append("</table>");
        	// The mask is always emitted and is hidden with display:none unless readonly is true.
        	main.append("<label class=\"dw-sform-widget-readonlyMask\" style=\"font-weight:" + (bold ? "bold" : "normal") + ";text-decoration:" + (underline ? "underline" : "none") + ";font-style:" + (oblique ? "oblique" : "normal") + ";background-color:" + (backgroundColor!=null ? backgroundColor : "") + ";text-align:" + align + ";color:" + fontColor + ";" +  (readonly ? "" : "display:none;") +"\"></label>");
        	//必填项标志
        	main.append("<span class=\"dw-sform-widget-required\"" + "style=\"" + (required ? "" : "display:none;") + "\">*</span>");
        	main.append("</div>\t\t\t");
        	//整体table部分
        	if(labelValue==null){//内部没有label
        		html.append("\t\t<table class=\"dw-sform-lovinput\" id=\"" + domID + "\">\t\t\t");
              	html.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
              	html.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
              	html.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
              	html.append(main.toString());
              	html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
              	html.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
              	html.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
              	html.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        	}else{//包含label
        		html.append("\t\t<table class=\"dw-sform-lovinput\" id=\"" + domID + "\"> \t\t\t");
        		html.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        		html.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        		// One empty header cell is written per colspan, so the body cells below line up.
        		// The label takes one column and the input takes the rest; for colspan 4 that
        		// gives 4 header cells, a label cell spanning 1 and an input cell spanning 3.
        		for(int i=1;i<=this.colspan;i++){
        			html.append("\t\t\t\t<th></th>\t\t\t\t\t\t\t\t\t\t\t\t");
        		}
        		html.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        		html.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        		html.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        		html.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
               	html.append("\t\t\t\t\t<td colspan=\"1\">\t\t\t\t\t\t\t\t\t\t");
               	html.append(labelc.toString());
               	html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
           		html.append("\t\t\t\t\t<td colspan=\""+(this.colspan-1)+"\">\t\t\t\t\t\t");
           		html.append(main.toString());
          		html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
              	html.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
              	html.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
              	html.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        	}
    	}else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
    		
    		//label part
        	StringBuffer labelc = new StringBuffer();
        	// The ext label text span is emitted empty, since labelValue is not written into the
        	// markup here; it is sent through toJSON instead.
        	labelc.append("<div class=\"dw-sform-lovinput-label-ext\">");
        	labelc.append("<span class=\"dw-sform-lovinput-label-text-ext\">" + "</span>");
        	labelc.append("<span class=\"dw-sform-widget-required-ext\"" + "style=\"" + (required ? "" : "display:none;") + "\">*</span>");
           	labelc.append("</div>");
        	//main part
        	StringBuffer main = new StringBuffer();
    		main.append("<div style=\"position:relative;width:100%;\">");
    		// This star shows only when required is true and there is no label. With a label, the
    		// star inside labelc is used instead, so at most one star appears.
    		main.append("<span class=\"dw-sform-widget-requiredWithoutLabel-ext\"" + "style=\"" + (required && labelValue==null ? "" : "display:none;") + "\">*</span>");
        	main.append("<table style=\"width:100%;\">");
        	main.append("		<tbody>");
        	main.append("				<tr>");
        	if(this.enterable){
        		main.append("						<td>");
        	    main.append("								<input name=\"" + this.name + "\" type=\"text\" tabIndex=-1 class=\"dw-sform-lovinput-widget-ext\" "
        					+ (this.title==null || "".equals(this.title) ? "" : "title=\"" + this.title + "\"") 
        					+ "style=\"font-weight:" + (bold ? "bold" : "normal") + ";text-decoration:" + (underline ? "underline" : "none") + ";font-style:" + (oblique ? "oblique" : "normal") + ";background-color:" + (backgroundColor!=null ? backgroundColor : "") + ";text-align:" + align + ";color:" + fontColor + ";" + (isHidden() ? "display:none;" : "") + "\"/>");
        	    main.append("						</td>");
        	    main.append("						<td style=\"width:22px;\">");            //此外还有物理一列
           	    main.append("								<div class=\"dw-sform-lovinput-lovbtn-ext\" ></div>");
           	    main.append("						</td>");
           	    
           	    //children
           	    for(int i=0;i<this.getChildren().size();i++){
           	    	SImpl child = this.getChildren().get(i);
           	    	String childHtml = child.genHTML();
           	    	if(childHtml!=null && !"".equals(childHtml)){
           	    		main.append("						<td style=\"width:32px;display:none;\" class=\"dw-lovinput-picbutton\">");            //此外还有物理一列
               	    	main.append(childHtml);
               	    	main.append("						</td>");
           	    	}	
           	    }
        	}else{
        		//不可编辑时不允许输入的样式
        		main.append("<td>");
                main.append("<div class=\"dw-sform-lovinput-disableEdit-ext\">");
            	    main.append("<input name=\"" + this.name + "\" type=\"text\" tabIndex=-1 class=\"dw-sform-lovinput-disableEdit-label-ext\" readonly=\"readonly\" "
						+ " style=\"font-weight:" + (bold ? "bold" : "normal") + ";text-decoration:" + (underline ? "underline" : "none") + ";font-style:" + (oblique ? "oblique" : "normal") + ";background-color:" + (backgroundColor!=null ? backgroundColor : "") + ";text-align:" + align + ";color:" + fontColor + ";\"></input>");
                	main.append("<span class=\"dw-sform-lovinput-disableEdit-lovResetBtn-ext\"></span>");
                	main.append("</div>");
            	main.append("</td>");
        		
        		main.append("<td style=\"width:22px;\">");            //此外还有物理一列
           	    main.append("<div class=\"dw-sform-lovinput-disableEdit-lovbtn-ext\"></div>");
           	    main.append("</td>");
           	 
           	    //children
           	    for(int i=0;i<this.getChildren().size();i++){
           	    	SImpl child = this.getChildren().get(i);
           	    	String childHtml = child.genHTML();
           	    	if(childHtml!=null && !"".equals(childHtml)){
           	    		main.append("						<td style=\"width:32px;display:none;\" class=\"dw-lovinput-picbutton\">");            //此外还有物理一列
               	    	main.append(childHtml);
               	    	main.append("						</td>");
           	    	}
           	    }
        	}
        	
        	//--maskLayer 
        	main.append("				</tr>");
        	main.append("		</tbody>");
        	main.append("</table>");
        	main.append("<label class=\"dw-sform-widget-readonlyMask-ext\" style=\"font-weight:" + (bold ? "bold" : "normal") + ";text-decoration:" + (underline ? "underline" : "none") + ";font-style:" + (oblique ? "oblique" : "normal") + ";background-color:" + (backgroundColor!=null ? backgroundColor : "") + ";text-align:" + align + ";color:" + fontColor + ";" +  (readonly ? "" : "display:none;") +"\"></label>");
        	main.append("</div>\t\t\t");
        	//整体table部分
        	if(labelValue==null){//内部没有label
        		html.append("\t\t<table class=\"dw-sform-lovinput-ext\" id=\"" + domID + "\">\t\t\t");
              	html.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
              	html.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
              	html.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
              	html.append(main.toString());
              	html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
              	html.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
              	html.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
              	html.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        	}else{//包含label
        		// widthScale is split on ":" and each side is trimmed and parsed. A null
        		// widthScale throws NullPointerException, a missing colon throws
        		// ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
        		int labelScale = Integer.parseInt(StringUtil.trim(this.widthScale.split(":")[0]));
        		int areaScale = Integer.parseInt(StringUtil.trim(this.widthScale.split(":")[1]));
        		html.append("\t\t<table class=\"dw-sform-lovinput-ext\" id=\"" + domID + "\"> \t\t\t");
        		html.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        		html.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        		// The header gets labelScale + areaScale empty cells; for "1:3" that is 4 cells,
        		// with the label spanning 1 and the input area spanning 3.
        		for(int i=1;i<=labelScale + areaScale;i++){
        			html.append("\t\t\t\t<th></th>\t\t\t\t\t\t\t\t\t\t\t\t");
        		}
        		html.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        		html.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        		html.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        		html.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
               	html.append("\t\t\t\t\t<td colspan=\""+labelScale+"\">\t\t\t\t\t\t\t\t\t\t");
               	html.append(labelc.toString());
               	html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
           		html.append("\t\t\t\t\t<td colspan=\""+areaScale+"\">\t\t\t\t\t\t");
           		html.append(main.toString());
          		html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
              	html.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
              	html.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
              	html.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        	}

    	}
    	// Returns an empty string when the theme is neither "default" nor "ext".
    	return html.toString();
    }

    /**
     * In the default theme this produces "new SLovInput(<json>)". In the ext theme it produces an
     * immediately invoked function returning "new SLovInput(<json>, <child1>, ...)", and child
     * scripts that are empty or null are skipped.
     */
    @Override
    public String genJS() throws JspException {
    	StringBuffer js = new StringBuffer();
    	
    	if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default")){
	    	js.append("new SLovInput(");
	    	try {
				js.append(this.toJSON());
			} catch (Exception e) {
				// Any failure while building the JSON is rethrown as a JspException whose message
				// names this tag, using getName.
				throw new JspException("生成标签【lovInput:"+getName()+"】属性JSON数据时出错！",e);
			}
			js.append(")");
    	}else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
    		
    		// This cast is checked at runtime, so getChildren must return an ArrayList or a
    		// ClassCastException is thrown.
    		ArrayList<SImpl> children = (ArrayList<SImpl>) this.getChildren();
    		
    		js.append("(function(){");
	    	js.append("return new SLovInput(");
	    	try {
				js.append(this.toJSON());
				// Each child's script is appended after a comma, so children become extra
				// constructor arguments in list order. A child's JspException is also caught below
				// and reported under this tag's name.
				for(int i=0;i<children.size();i++){
					SImpl child = children.get(i);
					String childJs = child.genJS();
					if(childJs!=null && !"".equals(childJs)){
						js.append("," + childJs);
					}
				}
			} catch (Exception e) {
				throw new JspException("生成标签【lovInput:"+getName()+"】属性JSON数据时出错！",e);
			}
			js.append("		" +
					");");
			js.append("}())");
    	}
		return js.toString();
    }

	@Override
	public int getItemColspan() {
		return colspan;
	}
	
	/**
	 * Parses the parent's JSON string and adds or overwrites this widget's keys. With org.json,
	 * putting a null value removes the key, so unset String fields are left out instead of being
	 * sent as null.
	 */
	@Override
	public String toJSON() throws JspException {
		try {
			String t = super.toJSON();
			JSONObject j = new JSONObject(t);
			j.put("fillMapping", fillMapping);
			j.put("maxLength", maxLength);
			j.put("lovUrl", lovUrl);
			j.put("lovJS", lovJS);
			j.put("jsAfterFill", jsAfterFill);
			j.put("fieldsClearOnChange",this.fieldsClearOnChange);
			j.put("enterable",this.enterable);
			j.put("invalideMessage",this.invalideMessage);
			j.put("colspan",this.colspan);
			j.put("labelValue", this.labelValue);
			j.put("widthScale", this.widthScale);
			j.put("formWidthScale", this.formWidthScale);
			return j.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}
	
	/**
	 * Returns 0 for a non-positive width, and also for any theme other than the two handled.
	 */
	@Override
	public int calculateElementHeight(int totalWidth) throws JspException {
		
		int min_height_h = 25;
		int min_height_hn = 38;
		int height = 0;
		if(totalWidth <=0) return 0;
		if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default")){
			//layout
			int m_t_0 = 6;
			int m_r_0 = 6;
			int pd_0 = 9;
			int p_line_height = 9;
			int line_0 = 1;
			int line_1 = 1;
			// Integer division splits the width per column and then subtracts the 6px margins on
			// each side; for totalWidth 600 and colspan 2 that gives 300 - 12 = 288. A colspan of
			// 0 throws ArithmeticException.
			int content_width_0 = totalWidth/colspan - m_t_0 - m_r_0;
			int min_label_h = FormUtil.calcTextContentHeight(this.labelValue, content_width_0);
			// The label height is floored at 25 before the 9px line allowance is added. A label
			// fitting within 25px gives 34, and adding 9 + 1 + 1 + 1 gives a total of 46.
			int min_height_r_0 = ( (min_height_h > min_label_h) ? min_height_h : min_label_h ) + p_line_height;
			height = (min_height_r_0 + pd_0 + line_0 + line_1 + 1);// 1像素处于border的位置，不占计算范围
		}else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){	 
			// Without a label the ext height stays 0 until it is raised to the 38px floor below.
			if(labelValue != null){
				int labelScale = Integer.parseInt(StringUtil.trim(this.widthScale.split(":")[0]));
		        int areaScale = Integer.parseInt(StringUtil.trim(this.widthScale.split(":")[1]));
				//layout
				int m_t_0 = 5;
				int m_r_0 = 5;
				int pd_0 = 5;
				// The label column's share of the width comes from widthScale; for totalWidth 400
				// and "1:3" it is 400*1/4 = 100, minus 10 = 90.
				int content_width_0 = totalWidth*labelScale/(labelScale+areaScale) - m_t_0 - m_r_0;
				// The star is prepended to the measured text when required, because the ext label
				// shows the star inline and it can push the text onto another line.
				int min_label_h = FormUtil.calcTextContentHeight(required ? "*" + this.labelValue : this.labelValue, content_width_0);
				// 5px of padding is added above and below the label text; a 20px label gives 30.
				int min_height_r_0 = min_label_h + pd_0 + pd_0;
				height = min_height_r_0;
			}
			// Every ext result is raised to at least 38, so the 30 from the example above becomes
			// 38.
			if(min_height_hn > height){
				height = min_height_hn;
			}
		}
		
		return height;
	}
	
	/**
	 * Returns the inherited name, which genJS also uses in its error messages.
	 */
	@Override
	public String getName() {
		return this.name;
	}
	
	/**
	 * Returns the inherited nextTagFollowed flag unchanged.
	 */
	@Override
	public boolean getNextFollowed() {
		return this.nextTagFollowed;
	}
	
	public void setFillMapping(String fillMapping){
		this.fillMapping = fillMapping;
	}
	
	public void setMaxLength(int maxLength){
		this.maxLength = maxLength;
	}
	
	public void setLovUrl(String lovUrl){
		this.lovUrl = lovUrl;
	}
	
	public void setLovJS(String lovJS){
		this.lovJS = lovJS;
	}
	
	public void setJsAfterFill(String jsAfterFill){
		this.jsAfterFill = jsAfterFill;
	}
	
	public void setFieldsClearOnChange(String fieldsClearOnChange){
		this.fieldsClearOnChange = fieldsClearOnChange;
	}
	
	public String getWidthScale() {
		return widthScale;
	}

	/**
	 * The value must follow the "label:area" integer form whenever a label is used in the ext
	 * theme; otherwise genHTML and calculateElementHeight throw.
	 */
	public void setWidthScale(String widthScale) {
		this.widthScale = widthScale;
	}

	public String getFormWidthScale() {
		return formWidthScale;
	}

	/**
	 * Only serialized by toJSON; nothing on the server reads it.
	 */
	public void setFormWidthScale(String formWidthScale) {
		this.formWidthScale = formWidthScale;
	}

	/**
	 * Writes the inherited colspan, which the default theme uses for its column count and to
	 * divide the width in calculateElementHeight.
	 */
	@Override
	public void setItemColspan(int colspan){
		this.colspan = colspan;
	}
	
	public void setEnterable(boolean enterable){
		this.enterable = enterable;
	}
	
	/**
	 * Only passed to the browser through toJSON.
	 */
	public void setInvalideMessage(String invalideMessage){
		this.invalideMessage = invalideMessage;
	}
}
