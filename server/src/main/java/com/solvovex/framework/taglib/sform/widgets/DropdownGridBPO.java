/*
 * Serves the data behind a dropdown grid from two tables: sep.ddgrid_data_info holds each grid's
 * definition (generating SQL, column definition JSON, and searchable, visible and width settings),
 * and sep.ddgrid_data caches the generated rows per name and patentId. getDataFileFinger is the
 * only method that fills that cache. On a miss it runs the stored SQL, translates coded values,
 * turns the rows into JSON and stores them with their MD5 and row count. getDataFile then returns
 * the cached JSON as base64, and getGridInfo joins the column definition with visibility, widths
 * and the cached row count. Until a finger call has built the cache, getDataFile returns an empty
 * string and getGridInfo reports a row count of 0.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DataStoreUtil;
import com.solvovex.framework.util.Md5Util;
import com.solvovex.framework.util.SecUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.workFlow.BPO;

public class DropdownGridBPO extends BPO{

	/**
	 * 取下拉表格数据文件内容（base64编码）
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public DataObject getDataFile (DataObject request) throws Exception{
		// Looks up cached data by name plus patentId, with a missing patentId read as the empty
		// string, so a row cached under one patentId is never returned for another.
		String dataFileName = request.getString("dataFileName");
		String base64 = "";
		String patentId = request.getString("patentId", "");
        if(dataFileName == null || "".equals(dataFileName)){
            throw new AppException("传入的数据文件名称为空，请检查");
        }
        Sql sql = new Sql();
        sql.setSql("select ddgriddata from sep.ddgrid_data where ddgriddataname = ? and patentid = ?");
        sql.setString(1, dataFileName);
        sql.setString(2, patentId);
        DataStore ds = sql.executeQuery();
        // With no cached row the result stays the empty string; otherwise the stored text is
        // turned into UTF-8 bytes and then base64, so the caller must undo both layers to get the
        // JSON written by getDataFileFinger.
        if(ds.size()>0){
            base64 = SecUtil.base64Encode(ds.getBlob(0, "ddgriddata").getBytes("UTF-8"), "UTF-8");
        }
        DataObject out = new DataObject();
        out.put("base64", base64);
		return out;
	}

	/**
	 * 取数据文件Finger，若已存在则直接返回，若不存在则先初始化再返回
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public DataObject getDataFileFinger (DataObject request) throws Exception{
		// Returns the MD5 of the cached JSON, building and caching the data on the first request.
		// The result is empty, and nothing is stored, when no definition row exists, its initsql
		// is null or the query returns no rows, so a later call tries again.
		String dataFileName = request.getString("dataFileName");
		String md5 = "";
		String patentId = request.getString("patentId", "");
        if(dataFileName == null || "".equals(dataFileName)){
            throw new AppException("传入的数据文件名称为空，请检查");
        }
        Sql sql = new Sql();
        sql.setSql("select md5 from sep.ddgrid_data where ddgriddataname = ? and patentid = ?");
        sql.setString(1, dataFileName);
        sql.setString(2, patentId);
        DataStore ds = sql.executeQuery();
        if(ds.size()>0){
        	// 文件已存在，直接取Finger信息
            md5 = ds.getString(0, "md5");
        }else{
        	// 获取数据集保存内容内容，创建ddgrid文件
        	sql = new Sql();
        	// Only the grid name selects the definition row; patentId enters solely as the SQL
        	// parameter below.
        	sql.setSql("select initsql, griddefine from sep.ddgrid_data_info where ddgriddataname = ?");
        	sql.setString(1, dataFileName);
        	ds = sql.executeQuery();
        	if(ds.rowCount()>0){
        		String initsql = ds.getClobAsString(0, "initsql");
        		if(initsql != null){
        			// 创建数据文件
        			sql = new Sql();
        			sql.setSql(initsql);
        			// 若存在种子参数，则用PatentID替换
        			if(initsql.indexOf("?") != -1){
        				sql.setString(1, patentId);
        			}
        			DataStore dataStore = sql.executeQuery();
        			if(dataStore.rowCount()>0){
        				
        				// 定义字典翻译
        				DataStore dictDs = new DataStore();
            			// Without a griddefine value the dictionary stays empty and the rows are
            			// stored untranslated.
            			if(ds.getClobAsString(0, "griddefine")!=null) {
            				dictDs = DataStoreUtil.parseJSON(ds.getClobAsString(0, "griddefine"));
            			}
        				// 按字典将代码值翻译为显示值
        				for(int i=0;i<dictDs.rowCount();i++) {
        					// Each dictionary row names a column and a comma-separated list of
        					// code:label pairs. For example, code '1:Male,2:Female' on colname
        					// 'sex' turns a cell '1' into 'Male', with codes matched
        					// case-insensitively.
        					String[] codeArr = dictDs.getString(i, "code").split(",");
        					String colName = dictDs.getString(i, "colname");
        					for(int j=0;j<codeArr.length;j++) {
        						// An empty entry, such as from an empty code string or ',,' in the
        						// list, stops translation of the remaining pairs for this column.
        						if("".equalsIgnoreCase(codeArr[j])) {
        							break;
        						}
        						for(int k=0;k<dataStore.rowCount();k++) {
        							if(codeArr[j].split(":")[0].equalsIgnoreCase(dataStore.getString(k, colName))) {
        								// The -1 limit keeps an empty label, so a pair like '9:'
        								// blanks the cell instead of raising an index error.
        								dataStore.put(k, colName, codeArr[j].split(":", -1)[1]);
        							}
        						}
        					}
        				}
        				
        				// The JSON text is both hashed and stored, so the MD5 identifies exactly
        				// the content getDataFile later returns.
        				String dataStr = dataStore.toJSON();
        				// 生成MD5
        				md5 = Md5Util.hex_md5(dataStr.getBytes("UTF-8"));
        				// 存入数据库表中，便于下次复用
        				sql = new Sql();
        				// Values are positional in the order name, patentId, JSON data, MD5, row
        				// count, which must match the table's column order read back by
        				// getDataFile, this method and getGridInfo.
        				sql.setSql("insert into sep.ddgrid_data values(?,?,?,?,?)");
        				sql.setString(1, dataFileName);
        				sql.setString(2, patentId);
        				sql.setBlob(3, dataStr);
        				sql.setClob(4, md5);
        				sql.setInt(5,dataStore.size());
        				sql.executeUpdate();
        			}
        		}
        	}
        }
        DataObject out = new DataObject();
        out.put("md5", md5);
		return out;
	}
	
	/**
	 * 取数据文件定义、默认宽度信息、可查询列信息
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public DataObject getGridInfo (DataObject request) throws Exception{
		// Builds the column list for the client grid, reading the grid name from the key
		// ddgridDataName rather than dataFileName. Each griddefine entry keeps its name, mask,
		// type and header and gains a width, while its code dictionary is left out; existData is
		// 'false' when no definition row exists.
		String ddgridDataName = request.getString("ddgridDataName");
		String patentId = request.getString("patentId", "");
		DataObject out = new DataObject();
		Sql sql = new Sql();
		sql.setSql("select griddefine, searchablecolumns, visiablecolumns, widthconfig  from sep.ddgrid_data_info where  ddgriddataname = ?");
		sql.setString(1, ddgridDataName);
		DataStore ds = sql.executeQuery();
		if(ds.size()>0){
			String searchableColumns = ds.getClobAsString(0, "searchablecolumns");
			// 取列定义
	        DataStore dictionary = DataStoreUtil.parseJSON(ds.getClobAsString(0, "griddefine"));
	        String[] visiableColumns = null;
	        // 取行数
	        sql = new Sql();
	        sql.setSql("select datarowcount from sep.ddgrid_data where ddgriddataname = ? and patentid = ?");
	        sql.setString(1, ddgridDataName);
	        sql.setString(2, patentId);
	        DataStore rowcount = sql.executeQuery();
	        int gridRowCount = 0;
	        // gridRowCount stays 0 until getDataFileFinger has cached data for this name and
	        // patentId.
	        if(rowcount.rowCount()>0){
	        	gridRowCount = rowcount.getInt(0, "datarowcount");
			}
	        // The visible list comes from the request when given, else from the stored setting;
	        // with neither it stays null and every column gets width '0'.
	        if(!"".equalsIgnoreCase(request.getString("visiableColNames"))){
	        	// 传入的可见列
	        	visiableColumns = request.getString("visiableColNames").split(","); 
	        }else if(ds.getClobAsString(0, "visiablecolumns") != null){
	        	// 配置文件中定义的可见列
        		visiableColumns = ds.getClobAsString(0, "visiablecolumns").split(",");
        	}else{
        		// 所有列均可见
        	}
	        String[] widthConfig = null;
	        if(!"".equalsIgnoreCase(request.getString("widthConfig"))){
	        	// 传入的宽度配置项
	        	widthConfig = request.getString("widthConfig").split(","); 
	        }
	        String[] defaultWidthConfig = null;
	        if(ds.getClobAsString(0, "widthconfig") != null){
	        	// 配置文件中定义的宽度配置
	        	defaultWidthConfig = ds.getClobAsString(0, "widthconfig").split(",");
	        }
	        DataStore dsOut = new DataStore();
	        int allWidth = 0;
	        for(int i=0;i<dictionary.size();i++){
	        	DataObject dictColumn = new DataObject();
	        	dictColumn.put("colname", dictionary.getString(i, "colname"));
	        	dictColumn.put("colmask", dictionary.getString(i, "colmask"));
	        	dictColumn.put("coltype", dictionary.getString(i, "coltype"));
	        	dictColumn.put("colhead", dictionary.getString(i, "colhead"));
	        	// 定义默认宽度：已选中可见列的,若宽度配置中配置则用宽度配置项中的宽度值：否则用文件中定义的宽度值，否则为0（默认自适应）
	        	String dictName = dictionary.getString(i, "colname");
	        	// Example: visible 'a,b', request widthConfig 'a:100' and stored widthconfig
	        	// 'a:80,b:60' give a 100 from the request and b the stored 60; any other column
	        	// gets '0', and gridWidth is 160. Entries must be name:number, and a non-numeric
	        	// width throws NumberFormatException.
	        	String width = null;
	        	if(visiableColumns != null){
	        		for(int j=0;j<visiableColumns.length;j++){
	        			if(dictName.equalsIgnoreCase(visiableColumns[j])){
	        				if(widthConfig != null){
	        					for(int k=0;k<widthConfig.length;k++){
	        						if(widthConfig[k].split(":")[0].equalsIgnoreCase(dictName)){	
	        							width = widthConfig[k].split(":")[1];
	        							allWidth = allWidth + Integer.parseInt(widthConfig[k].split(":")[1]);
	        						}
	        					}
	        				}
	        				if(width == null){
	        					if(defaultWidthConfig != null){
		        					for(int k=0;k<defaultWidthConfig.length;k++){
		        						if(defaultWidthConfig[k].split(":")[0].equalsIgnoreCase(dictName)){	
		        							width = defaultWidthConfig[k].split(":")[1];
		        							allWidth = allWidth + Integer.parseInt(defaultWidthConfig[k].split(":")[1]);
		        						}
		        					}
		        				}
	        				}
	        			}
	        		}
	        	}else{
	        		width = null;
	        	}
	        	if(width == null){
	        		// Columns that end up at '0' add nothing to gridWidth.
	        		width = "0";
	        	}
	            dictColumn.put("colwidth", width);
	        	dsOut.addRow(dictColumn);
	        }
	        out.put("existData", "true");
	        // Passed through as stored, which may be null.
	        out.put("searchablecolumns", searchableColumns);
	        out.put("griddefine", dsOut.toJSON());
	        out.put("gridWidth", allWidth);
	        out.put("gridRowCount", gridRowCount);
		}else{
			out.put("existData", "false");
		}
		return out;
	}
}
