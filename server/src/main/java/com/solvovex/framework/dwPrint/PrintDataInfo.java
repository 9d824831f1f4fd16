/*
 * Collects what one print job passes to the print engine: the template name, the executing
 * organisation number, a temp folder for template files, a direct-print flag, and three name-keyed
 * maps for table data, single text values and single picture values. The put methods add entries
 * to the maps and refuse a name already used in that map with AppException code -120. The getters
 * hand out the live maps, so entries added through them skip that check.
 */
package com.solvovex.framework.dwPrint;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;

import java.util.HashMap;

/**
 * 打印传入参数类型，包括打印模板的名字
 * 
  */
public class PrintDataInfo {

	private String filePathPrefix;//prpt文件临时存放文件夹
	private HashMap<String, DataStore> DsMap = null;//打印引擎需要的dslist数据
	private HashMap<String, String> singleValueMap = null;//打印引擎需要的singlevalue数据
	private HashMap<String, String> singlePicValueMap = null;//打印引擎需要的单条图片数据
	private String modelName = "";	//模板名称
	private String jgbh="";		//执行打印的机构编号
	/**
	 * Only the no-argument constructor sets this to "false"; the other constructors leave it null
	 * until setPrintDirectH is called.
	 */
	private String printDirectH;  //是否直接打印h打印

	public PrintDataInfo() 
	{
		DsMap = new HashMap<String, DataStore>();
		singleValueMap = new HashMap<String, String>();
		singlePicValueMap = new HashMap<String, String>();
		printDirectH = "false";
	}
	
	public PrintDataInfo(String modelName) 
	{
		this.modelName = modelName;
		DsMap = new HashMap<String, DataStore>();
		singleValueMap = new HashMap<String, String>();
		singlePicValueMap = new HashMap<String, String>();
	}
	
	public PrintDataInfo(String modelName,String jgbh) 
	{
		this.modelName = modelName;
		this.jgbh = jgbh;
		DsMap = new HashMap<String, DataStore>();
		singleValueMap = new HashMap<String, String>();
		singlePicValueMap = new HashMap<String, String>();
	}
	
	/**
	 * set方法
	 */
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	public void setJgbh(String jgbh) {
		this.jgbh = jgbh;
	}
	
	/**
	 * 往打印参数中放入单个值
	 * @param key
	 * @param value
	 * @throws AppException 
	 */
	public void putSingleValue(String key,String value) throws AppException
	{
		if (singleValueMap == null) 
		{
			throw new AppException(-120, "PrintDataInfo初始化失败，不能执行putSingleValue方法!");
		}
		// Keys are unique only within each map, so the same name can still appear once in each of
		// the three maps.
		if (singleValueMap.containsKey(key)) 
		{
			throw new AppException(-120, "打印参数中已经存在名称为【"+key+"】的值");
		}
		singleValueMap.put(key, value);
	}
	
	/**
	 * 往打印参数中图片放入单个值
	 * @param key
	 * @param value
	 * @throws AppException 
	 */
	public void putPicSingleValue(String key,String value) throws AppException
	{
		// This map is the only one with a setter, so it can be null after
		// setSinglePicValueMap(null).
		if (singlePicValueMap == null) 
		{
			throw new AppException(-120, "PrintDataInfo初始化失败，不能执行putPicSingleValue方法!");
		}
		if (singlePicValueMap.containsKey(key)) 
		{
			throw new AppException(-120, "打印参数中已经存在名称为【"+key+"】的值");
		}
		
	    // Strips tabs, carriage returns and line feeds, so "ab\r\ncd" becomes "abcd"; a null value
	    // throws NullPointerException at toString().
	    String dest = value.toString().replaceAll("\t", "");//替换所有的\t
	    dest = dest.replaceAll("\r", "");
	    dest = dest.replaceAll("\n", "");
	    
		singlePicValueMap.put(key, dest);
	}
	
	/**
	 * 往打印参数中放入表格
	 * @param key
	 * @param value
	 * @throws AppException 
	 */
	public void putDataStore(String key,DataStore value) throws AppException
	{
		if (DsMap == null) 
		{
			throw new AppException(-120, "PrintDataInfo初始化失败，不能执行putDataStore方法!");
		}
		if (DsMap.containsKey(key)) 
		{
			throw new AppException(-120, "打印参数中已经存在名称为【"+key+"】的值");
		}
		DsMap.put(key, value);
	}
	
	/**
	 * get方法
	 */
	public String getModelName() {
		return modelName;
	}
	public String getJgbh() {
		return jgbh;
	}
	public HashMap<String, DataStore> getDsMap() {
		return DsMap;
	}
	public HashMap<String, String> getSingleValueMap() {
		return singleValueMap;
	}
	
	public String getFilePathPrefix() {
		return filePathPrefix;
	}

	public void setFilePathPrefix(String filePathPrefix) {
		this.filePathPrefix = filePathPrefix;
	}
	
	public HashMap<String, String> getSinglePicValueMap() {
		return singlePicValueMap;
	}

	/**
	 * Replaces the whole picture map, including any entries already put.
	 */
	public void setSinglePicValueMap(HashMap<String, String> singlePicValueMap) {
		this.singlePicValueMap = singlePicValueMap;
	}
	
	public String getPrintDirectH() {
	    return printDirectH;
	}

    
	
	/**<br><b>功能：</b>设置是否直接打印h文件<br>
	   @param printDirectH
	*/	
	public void setPrintDirectH(String printDirectH) {
	    this.printDirectH = printDirectH;
	}

}
