/*
 * Holds the settings of one button column and turns them, with its picture buttons and pop-up
 * menus, into a JavaScript expression that builds a GridButtons object on the client. Buttons and
 * menus are collected while the tag body runs, and genJS emits each list in the order its items
 * were added.
 */
package com.solvovex.framework.taglib.sgrid;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

/**
 * gridButtons标签实际实现类 
 *  
 */
public class GridButtonsTagImpl extends GridColumnElement implements GridColumnI{
	
	private static final long serialVersionUID = 1L;
	
	protected String	bodyAlign;	
	protected String	width;	
	protected boolean	widthFixed;
	
	private ArrayList<GridPicButtonTagImpl>      gridButtonArr         = new ArrayList<GridPicButtonTagImpl>();
	
	private   ArrayList<GridPopMenuI> gridPopMenu= new ArrayList<GridPopMenuI>();
    private boolean hidden;
	
	
	/**
	 * @throws JspException
	 */
	public String genJS() throws JspException {
		
		try{
			StringBuffer s= new StringBuffer();
			s.append("new GridButtons("+ toJSON());
			int i=0,j=0;
			
			if(gridButtonArr!=null){
				for(j=0;j<gridButtonArr.size();j++){
					s.append("," + gridButtonArr.get(j).genJS());
				}
			}
			

            //如果有菜单，添加菜单js代码
			if(gridPopMenu != null){
                s.append("\t\t, new ColMenu( \t");
				for(i=0; i<gridPopMenu.size(); i++){
                    if(i==0) s.append(gridPopMenu.get(i).genJS());
                    else s.append("\t\t,"+ gridPopMenu.get(i).genJS());
                }
                s.append("\t\t)\t\t");
            }
            
            s.append(")");
			return s.toString();
		}catch(Exception e){
			throw new JspException(e.getMessage(), e);
		}
	}
	
	public void addPicButton(GridPicButtonTagImpl impl){
		this.gridButtonArr.add(impl);
	}

	public void addPopMenu(GridPopMenuI impl){
		this.gridPopMenu.add(impl);
	}

	
	/**
	 * Adds alignment, width, the fixed-width flag and the hidden flag to the common column JSON.
	 */
	public String toJSON() throws Exception{
		
		String json = super.toJSON();
		JSONObject jo = new JSONObject(json);
		
		jo.put("bodyAlign", bodyAlign);
		jo.put("width", width);
		jo.put("widthFixed",widthFixed);
        jo.put("hidden",hidden);
		
		return jo.toString();
	}
	
	/**
	 * @throws JspException
	 */
	public String getHead() throws JspException{
		return head;
	}

	/**
	 * @throws JspException
	 */
	public String getName() throws JspException{
		return name;
	}
	
	
	/**
	 * @throws JspException
	 */
	public boolean getRequired() throws JspException{
		return false;
	}
	
	/**
	 * @throws JspException
	 */
	public int getWidth() throws JspException{
		return 0;
	}

	public void setAlign(String bodyAlign) {
		this.bodyAlign = bodyAlign;
	}

	public void setWidth(String width) {
		this.width = width;
	}


	public void setWidthFixed(boolean widthFixed) {
		this.widthFixed = widthFixed;
	}

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
    
    public boolean isHidden(){
    	return this.hidden;
    }
}
