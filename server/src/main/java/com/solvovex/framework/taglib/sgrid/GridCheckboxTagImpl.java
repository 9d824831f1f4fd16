/*
 * Holds the settings of one checkbox column and generates its client-side JavaScript. genJS wraps
 * the column in a self-invoking function that builds a GridCheckbox from toJSON and registers a
 * uniquely named global click handler. That handler toggles the current row's cell and then runs
 * the configured onclick. Before toJSON runs, the generated handler name replaces the onclick
 * field, which is how the client object is wired to that handler.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.util.StringUtil;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

/**
 * gridCheckbox标签实际实现类
 */
public class GridCheckboxTagImpl extends GridColumnElement implements GridColumnI{
	
    private static final long serialVersionUID = 1L;
    protected boolean required;
    protected boolean hidden;
    protected boolean readonly;
    protected String width;
    protected boolean widthFixed;
    protected String onclick;
    protected String ondblclick;
    protected String onkeydown;
    protected String onchange;
    protected String onblur;
    protected String onfocus;
    protected String actionAfterBatchSet;
    protected boolean batchSet;
    
    private	  ArrayList<GridPopMenuI> gridPopMenu= new ArrayList<GridPopMenuI>();
    
    /**
     * @throws JspException
     */
    public String genJS() throws JspException {
        try{
        	// The configured handler is kept locally because the field is overwritten with a call
        	// to the generated function, such as fn<uuid>();, which toJSON then emits as the
        	// column's onclick. The field keeps that value, so a later genJS would treat the
        	// earlier generated call as the configured handler.
        	String onclick = this.onclick;
            String jsMethodName = "fn" + StringUtil.getUUID();
            this.onclick = jsMethodName + "();";
            
            StringBuffer s = new StringBuffer();
            s.append("(function(){");
            s.append("\t\tvar x =  new GridCheckbox(" + toJSON());
            
            
            //如果有菜单，添加菜单js代码
			if(gridPopMenu != null){
                s.append("\t\t, new ColMenu( \t");
				for(int i=0; i<gridPopMenu.size(); i++){
                    if(i==0) s.append(gridPopMenu.get(i).genJS());
                    else s.append("\t\t,"+ gridPopMenu.get(i).genJS());
                }
                s.append("\t\t\t)\t\t");
            }
            

            s.append("\t\t);  ");
            s.append("\t\twindow."+jsMethodName+" = function(){\t\t\t\t\t\t");
            
            s.append("\t\t\ttry{\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            // The handler climbs two parents from the checkbox column to reach the grid object
            // whose current row it edits.
            s.append("\t\t\t\tvar grid = x.getParent().getParent(); \t\t\t\t\t");
            
            //非只读时切换复选框的值
            s.append("\t\t\t\tif( !x.opt.readonly ){\t\t\t\t\t\t\t\t\t");
            s.append("\t\t\t\t\tvar cRow = grid.getCurrentRow();\t\t\t\t\t");
            s.append("\t\t\t\t\tvar cV = grid.getCellValue(cRow, \""+this.name+"\");\t\t");
            // "0", empty or null becomes "1", and any other value becomes "0".
            s.append("\t\t\t\t\tif( cV==\"0\" || !cV){\t\t\t\t\t\t\t\t\t");
            s.append("\t\t\t\t\t\tgrid.setCellValue(cRow, \""+this.name+"\", \"1\");\t");
            s.append("\t\t\t\t\t}else{\t\t\t\t\t\t\t\t\t\t\t\t");
            s.append("\t\t\t\t\t\tgrid.setCellValue(cRow, \""+this.name+"\", \"0\");\t");
            s.append("\t\t\t\t\t}\t\t\t\t\t\t\t\t\t\t\t\t\t");
            s.append("\t\t\t\t}\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            
            // The configured handler runs after the toggle, so it sees the new value, and it runs
            // whether or not the column is readonly. Its errors are caught separately and reported
            // through Exception.handler with the column name and handler text. The outer catch
            // drops any other error without reporting it.
            if(onclick!=null && !"".equals(onclick)){
                s.append("\t\t\ttry{\t\t\t\t\t\t\t\t\t\t\t\t\t");
                s.append("\t\t\t\t"+ onclick + ";");
                s.append("\t\t\t}catch(ox){\t\t\t\t\t\t\t\t\t\t\t\t");
                s.append("\t\t\t\tException.handler(\"执行配置在gridCheckbox列【"+name+"】上的事件【"+onclick+"】时出现异常!\", ox);");
                s.append("\t\t\t}\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            }
            
            s.append("\t\t\t}catch(ow){\t\t\t\t\t\t\t\t\t\t\t\t\t");
            
            s.append("\t\t\t}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            s.append("\t\t};");
            // The self-invoking function returns the GridCheckbox, so the whole generated string
            // evaluates to that object.
            s.append("\t\treturn x;\t");
            s.append("}())");
            return s.toString();
        }catch(Exception e){
            throw new JspException(e);
        }
    }
    
    /**
     * Adds the checkbox settings to the common column JSON. onclick holds whatever the field
     * contains at call time, which after genJS is the generated function call rather than the
     * configured handler.
     */
    public  String toJSON() throws Exception{
	
        String json = super.toJSON();
        JSONObject jo = new JSONObject(json);
        jo.put("required", required);
        jo.put("hidden", hidden);
        jo.put("readonly", readonly);
        jo.put("width", width);
        jo.put("widthFixed",widthFixed);
        jo.put("onclick",onclick);
        jo.put("ondblclick",ondblclick);
        jo.put("onkeydown",onkeydown);
        jo.put("onchange",onchange);
        jo.put("onblur",onblur);
        jo.put("onfocus",onfocus);
        jo.put("actionAfterBatchSet",actionAfterBatchSet);
        jo.put("batchSet",batchSet);
        return jo.toString(); 
    }
    
    public void addPopMenu(GridPopMenuI impl){
		this.gridPopMenu.add(impl);
	}
    
    /**
     * @throws JspException
     */
    public String getHead() throws JspException {
        return head;
    }

    /**
     * @throws JspException
     */
    public String getName() throws JspException {
        return name;
    }

    /**
     * @throws JspException
     */
    public boolean getRequired() throws JspException {
        return required;
    }

    /**
     * @throws JspException
     */
    public int getWidth() throws JspException {
        // Parses the width text: "160", the tag's default, gives 160, while a null or non-numeric
        // width throws NumberFormatException.
        return Integer.parseInt(this.width);
    }
	
    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setWidthFixed(boolean widthFixed) {
        this.widthFixed = widthFixed;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public void setOndblclick(String ondblclick) {
        this.ondblclick = ondblclick;
    }

    public void setOnkeydown(String onkeydown) {
        this.onkeydown = onkeydown;
    }

    public void setOnchange(String onchange) {
        this.onchange = onchange;
    }

    public void setOnblur(String onblur) {
        this.onblur = onblur;
    }

    public void setOnfocus(String onfocus) {
        this.onfocus = onfocus;
    }

    public void setActionAfterBatchSet(String actionAfterBatchSet) {
        this.actionAfterBatchSet = actionAfterBatchSet;
    }

    public void setBatchSet(boolean batchSet) {
        this.batchSet = batchSet;
    }
	
}
