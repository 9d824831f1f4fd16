/*
 * Wraps one JDBC connection that a caller opens with connect and then uses one statement at a
 * time. setSql stores the SQL text and starts an empty parameter list, and the typed setters fill
 * that list in placeholder order. executeQuery or executeUpdate then prepares the statement,
 * checks the list length against the driver's parameter count and binds each value by its Java
 * class, with wrapper classes such as NullValue, BlobValue, ClobValue and StringBuffer telling
 * setParas which binding call to use. getSqlString renders the same list as literals into the SQL
 * text, and commit, rollback and disConnect act on the shared connection, whose auto-commit mode
 * must be chosen before connecting.
 */
package com.solvovex.framework.util.database.util;

import com.solvovex.framework.exception.Alert;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.systemmonitor.ActiveThread;
import com.solvovex.framework.util.BlobUtil;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Only the Oracle and PostgreSQL driver constants map to a database type; the constructor rejects
 * any other driver class name.
 */
public class DynamicDBExecutor {
	public final static String DB_TYPE_ORACLE     = "oracle";
	public final static String DB_TYPE_MYSQL      = "mysql";
	public final static String DB_TYPE_POSTGRESQL = "pgsql";
	public final static String DB_DRIVER_CLASS_NAME_ORACLE     = "oracle.jdbc.driver.OracleDriver";
	public final static String DB_DRIVER_CLASS_NAME_POSTGRESQL = "org.postgresql.Driver";
	private String              connectionUrl = null;
	private String              driverClassName = null; 
	private String              userName = null;
	private String              userPWD = null;
	/**
	 * Resolved once in the constructor from the driver class name; holds DB_TYPE_ORACLE or
	 * DB_TYPE_POSTGRESQL.
	 */
	private String              database_type = null;
	/**
	 * Read by connect to set the connection's mode, and checked by commit, rollback and
	 * disConnect; false by default, so work stays in a transaction until commit.
	 */
	private boolean             isAutoCommit = false;
	/**
	 * Created by connect and released by disConnect; isConnected lets connect refuse a second call
	 * and lets prepare, commit and rollback refuse work when nothing is open.
	 */
	private Connection			conn=null;
	private boolean 			isConnected=false;
    /**
     * Statement text for the next execute, with JDBC-style '?' placeholders.
     */
    private String          sqlString=null;
    /**
     * Values for the '?' placeholders, each held at position index-1; null until the first setSql,
     * so a setter called before setSql throws NullPointerException.
     */
    private ArrayList<Object>        para=null;
////////////////////////////
//构造方法
////////////////////////////	
	public DynamicDBExecutor(String driverClassName, String connectionUrl, String userName, String userPWD) throws AppException {
		super();
		this.driverClassName = driverClassName;
		this.connectionUrl = connectionUrl;
		this.userName = userName;
		this.userPWD = userPWD;
		// Validation runs before the type lookup, so an empty driver name is reported as missing
		// rather than unsupported.
		this.checkConnectProperties();
		this.database_type = analyzeDBType(this.driverClassName);
	}
////////////////////////////
//解析数据库类型
////////////////////////////
	private String analyzeDBType(String driverName) throws AppException{
		// The driver class must equal one of the constants exactly; e.g. org.postgresql.Driver
		// gives pgsql, and any other name throws AppException.
		if(DynamicDBExecutor.DB_DRIVER_CLASS_NAME_ORACLE.equals(driverClassName)){
			return DynamicDBExecutor.DB_TYPE_ORACLE;
		}
		if(DynamicDBExecutor.DB_DRIVER_CLASS_NAME_POSTGRESQL.equals(driverClassName)){
			return DynamicDBExecutor.DB_TYPE_POSTGRESQL;
		}
		throw new AppException("暂时不支持当前设置的数据库类型[" + driverClassName + "]");
	}
////////////////////////////
//连接数据库
////////////////////////////
	public void connect() throws AppException{
		// Refused so that conn, which may hold uncommitted work, is not replaced by a new
		// connection.
		if(this.isConnected == true) {
			throw new AppException("已经连接到数据库，不能再次连接。");
		}
		// Checked again because the setters may have cleared a property since construction.
		checkConnectProperties();
		try {
			// Loads the driver class so it can register with DriverManager; a missing class
			// becomes an AppException below.
			Class.forName(driverClassName);
			conn = DriverManager.getConnection(connectionUrl, userName, userPWD);
			// isConnected is set only after the mode is applied, so any failure up to here leaves
			// it false.
			this.conn.setAutoCommit(isAutoCommit);
			this.isConnected = true;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new AppException("指定的driverClassName[" + driverClassName + "]不存在。", e);
		} catch (SQLException e) {
			throw new AppException("连接数据库出错。", e);
		}
	}
////////////////////////////
//断开数据库
////////////////////////////
	public void disConnect() throws AppException{
		try{
			// Pending work is rolled back before closing, so anything not committed is discarded;
			// a rollback failure is only logged so that closing is still attempted.
			if(this.isConnected == true && this.conn != null && isAutoCommit == false) {
				this.conn.rollback();
			}
		} catch (SQLException e) {
			LogHandler.saveException(e);
		}
		try{
			if(this.isConnected == true && this.conn != null && this.conn.isClosed() == false) {
				this.conn.close();
			} 
		} catch (SQLException e) {
			throw new AppException("关闭数据库连接出错。", e);
		}
		// Reached only when closing succeeds or nothing was open; if close throws, isConnected
		// stays true.
		this.isConnected = false;
	}
////////////////////////////
//设置sql串
////////////////////////////
	public void setSql(String sqlString){
		// Starting a new list here lets one instance run several statements, because values set
		// for the previous SQL are dropped.
		this.sqlString = sqlString;
		this.para = new ArrayList<>();
	}	
////////////////////////////
//设置整数型参数
//(позиция参数)
////////////////////////////
	public void setInt(int index, int value)throws AppException {
		// Parameters must be set in ascending index order starting at 1 because add inserts at
		// index-1; e.g. setting index 3 while the list holds one value throws
		// IndexOutOfBoundsException, and setting an index twice inserts a second value and shifts
		// the later ones right.
		this.para.add(index-1,new Integer(value));
	}
	public void setInt(int index, Integer value)throws AppException {
		// A null wrapper becomes a typed NullValue so that setParas can call setNull with
		// Types.INTEGER.
		if(value==null){
			setNull(index,Types.INTEGER);
		}
		else {
			this.para.add(index-1,value);
		}
	}
////////////////////////////
//设置字符串型参数
//(позиция参数)
////////////////////////////
	public void setString(int index, String value)throws AppException {
		if(value==null){
			setNull(index,Types.VARCHAR);
		}
		else {
			this.para.add(index-1,value);
		}
	}
////////////////////////////
//Blob绑定
////////////////////////////	
	public void setBlob(int index, String value) throws AppException{
		if(value==null){
			setNull(index,Types.LONGVARCHAR);
		}
		else {
			// The text is stored as bytes through BlobValue and later bound as a binary stream.
			this.para.add(index-1,new BlobValue(value));
		}
	}	
	public void setBlob(int index, byte[] value) throws AppException{
		if(value==null){
			setNull(index,Types.LONGVARCHAR);
		}
		else {
			this.para.add(index-1,new BlobValue(value));
		}
	}
////////////////////////////
//Clob绑定
////////////////////////////
	public void setClob(int index, String value) throws AppException{
		if(value==null){
			setNull(index,Types.LONGVARCHAR);
		}
		else {
			// Wrapped in ClobValue so that setParas binds it as a character stream of its char
			// length.
			this.para.add(index-1,new ClobValue(value));
		}
	}
////////////////////////////
//设置浮点数型参数
//(позиция参数)
////////////////////////////
	public void setDouble(int index, double value) throws AppException{
		this.para.add(index-1,new Double(value));
	}
	public void setDouble(int index, Double value) throws AppException{
		if(value==null){
			setNull(index,Types.DOUBLE);
		}
		else {
			this.para.add(index-1,value);
		}
	}
////////////////////////////
//设置bool
//(позиция参数)
////////////////////////////
	public void setBoolean(int index, boolean value)throws AppException{
		this.para.add(index-1,Boolean.valueOf(value));
	}
////////////////////////////
//设置日期型参数
//(позиция参数)
////////////////////////////
	public void setDate(int index, Date date)throws AppException{
		if(date==null){
			setNull(index,Types.DATE);
		}
		else {
			// Converted to java.sql.Date so that setParas binds it with setDate and getSqlString
			// renders it to day precision.
			this.para.add(index-1,new java.sql.Date(date.getTime()));
		}
	}
	public void setDateTime(int index, Date date)throws AppException{
		if(date==null){
			setNull(index,Types.DATE);
		}
		else {
			// A Timestamp keeps the time of day, so binding uses setTimestamp and getSqlString
			// renders it down to seconds.
			this.para.add(index-1,new Timestamp(date.getTime()));
		}
	}
		
	public void setTimestamp(int index, Timestamp timestamp)throws AppException{
		if(timestamp==null){
			setNull(index,Types.TIMESTAMP);
		}
		else {
			this.para.add(index-1,timestamp);
		}
	}		
////////////////////////////
//设置LongVarchar
////////////////////////////
 	public void setLongVarchar(int index, String value)throws AppException{
 		if(value==null){
 			setNull(index,Types.LONGVARCHAR);
 		}
 		else {
 			// StringBuffer marks the value as long text, so setParas binds it as a character
 			// stream instead of calling setString.
 			this.para.add(index-1,new StringBuffer(value));
 		}
 	}
	
////////////////////////////
//设置Null值
////////////////////////////
	public void setNull(int index, int value)throws AppException{
		// The JDBC type code travels with the null so that setParas can pass it to setNull, which
		// needs a type.
		this.para.add(index-1,new NullValue(value));
	}
////////////////////////////
//返回完整的sql串
////////////////////////////	
	public String getSqlString() throws AppException{
		// The first pass renders each value as SQL literal text: numbers and booleans via
		// toString, strings quoted with each ' doubled, and dates through to_date with a matching
		// format; e.g. the String O'Neil becomes 'O''Neil'.
		Object[] v = new Object[this.para.size()];
		for(int i=0;i<this.para.size();i++){
			Object o = para.get(i);
 			if(o instanceof Integer) {
				v[i]="" + ((Integer)o).toString();
			} else if(o instanceof Double) {
				v[i]="" + ((Double)o).toString();
			} else if(o instanceof Boolean) {
				v[i]="" + ((Boolean)o).toString();
			} else if(o instanceof String) {
 				v[i]="'" + ((String)o).replaceAll("'", "''") + "'";
 			} else if(o instanceof Timestamp) { 	
 				// Timestamp is tested before Date because it is a Date subclass and would
 				// otherwise lose its time part.
 				v[i]="to_date('" +DateUtil.FormatDate((Date)o, "yyyyMMddHHmmss") + "','yyyymmddhh24miss')";			
 			} else if(o instanceof Date) { 	
 				v[i]="to_date('" +DateUtil.FormatDate((Date)o, "yyyyMMdd") + "','yyyymmdd')";			
 			}
			else if(o instanceof Blob) {
 				Alert.SqlError("第" + (i + 1) + "个参数类型是Blob，不能转成String");				
 			}
			else if(o instanceof BlobValue) {
 				Alert.SqlError("第" + (i + 1) + "个参数类型是BlobValue，不能转成String");				
 			}
 			else if(o instanceof StringReader) {
 				Alert.SqlError("第" + (i + 1) + "个参数类型是LongVarChar，不能转成String");				
 			} 			
 			else if(o instanceof NullValue) {
 				// A NullValue prints as the bare keyword null, whatever its type code.
 				v[i]="null" ;				
 			}
 			else if(o==null) {
 				Alert.SqlError("第" + (i + 1) + "个参数未定义");				
 			}
 			else {
 				Alert.SqlError("第" + (i + 1) + "个参数类型不合法");				
 			}
		}
		// The second pass walks the SQL text: each quoted section from one ' to the next is copied
		// unchanged, and only a '?' outside quotes takes the next rendered value.
		String t=this.sqlString;
		String newSql = "";
		int index = 0;
		//当前要替换的参数序号
		int paraIndex = 0;
		StringBuffer buf=new StringBuffer();
		//引号内的?不做替换
		while(t.indexOf("'",index)!=-1){
			int index1=t.indexOf("'",index);
			int index2=t.indexOf("'",index1+1);
			String str1=t.substring(index,index1);
			index = index2+1;
			String str2=t.substring(index1,index);
 			int j=0;
			while (str1.indexOf("?",j)!=-1){
				int i = str1.indexOf("?",j);
				buf.append(str1.substring(j,i)+v[paraIndex]);
				j=i+1;
				paraIndex++;
			}
			buf.append(str1.substring(j)+str2);
		}
		// Text after the last closing quote is scanned the same way; if the SQL has no quotes, all
		// of it is handled here.
		t=t.substring(index);
 		int j=0;
		while (t.indexOf("?",j)!=-1){
			int i = t.indexOf("?",j);
			buf.append(t.substring(j,i)+v[paraIndex]);
			j=i+1;
			paraIndex++;
		}
		// Appends whatever follows the last placeholder.
		buf.append(t.substring(j));
		newSql=buf.toString();
		return newSql;
	}	
////////////////////////////
//执行查询语句
////////////////////////////	
	public DataStore executeQuery() throws AppException {
		// A thread that ActiveThread marks for termination stops here, before any SQL runs.
		if(ActiveThread.isToTerminateThread()){
			throw new AppException("当前线程已被设置为关闭!");
		}
		// Registers the SQL and its parameter dump with ActiveThread only when
		// ActiveThread.isTraceMySql() is false; registSqlEnd below pairs with it under the same
		// condition.
		startTraceSql();
		//预处理
		DataStore ds = null;
    	StringBuffer b = new StringBuffer();
		for(int i=0;i<this.para.size();i++){
			if(this.para.get(i)==null) {
				b.append("null,\n");
			}			
			if(this.para.get(i) instanceof NullValue) {
				b.append("null,\n");
			}
			else {
				b.append(this.para.get(i).toString() + "\n");
			}
		}
		try {
			// The row count goes to registSqlEnd on success; on failure the count is zero, because
			// ds is still null when executeSelectSQL throws.
			ds = this.executeSelectSQL(this.sqlString, this.para);
			if(!ActiveThread.isTraceMySql()){
				ActiveThread.registSqlEnd(false, ds.rowCount());
			}
		} catch (SQLException e) {
			if(!ActiveThread.isTraceMySql()){
				ActiveThread.registSqlEnd(true, ds==null ? 0 : ds.rowCount());
			}
			// SQLException is wrapped, so callers see only AppException.
			throw new AppException("sql执行出错。",e);
		}
		return ds;
	}
////////////////////////////
//执行更新语句
////////////////////////////	
	public int executeUpdate() throws AppException {
		if(ActiveThread.isToTerminateThread()){
			throw new AppException("当前线程已被设置为关闭!");
		}
		startTraceSql();
		PreparedStatement stmt = null;
		int updateCount=0;
		try{
			// Prepare, count check and binding follow the same path as queries, so an update with
			// the wrong number of values fails before it executes.
			stmt = prepare(this.sqlString);
			ParameterMetaData pd = stmt.getParameterMetaData();
			int parameterCount = pd.getParameterCount();
			this.setParas(stmt, this.para.toArray(), parameterCount);
			// Returns the driver's affected-row count; the statement is closed right after, so
			// nothing stays open between calls.
			updateCount = stmt.executeUpdate();
			stmt.close();
			if(!ActiveThread.isTraceMySql()){
				ActiveThread.registSqlEnd(false, updateCount);
			}
			return updateCount;
		}
		catch(SQLException e){
			if(stmt!=null){
				try{
					stmt.close();
				}
	    		catch(SQLException e2){
				    throw new AppException("sql执行出错。",e2);
		    		}
			}
			if(!ActiveThread.isTraceMySql()){
				// updateCount is still 0 here because the exception came from executeUpdate or an
				// earlier step.
				ActiveThread.registSqlEnd(true, updateCount);
			}
			throw new AppException("sql执行出错:"+e.getMessage(),e);
		}
	}
////////////////////////////
//提交事务
////////////////////////////	
	public void commit() throws AppException {
		// In auto-commit mode the driver commits each statement itself, so an explicit commit is
		// refused.
		if(this.isAutoCommit==true){
			throw new AppException("当前工作在Auto Commit模式下，不允许commit。");
		}
		if(this.isConnected==false||this.conn==null){
			throw new AppException("连接已经断开，无法进行commit操作。");
		}
		try{
			// The flag and the driver's isClosed must both show an open connection; either check
			// failing gives the same message.
			if(!this.conn.isClosed()){
				this.conn.commit();
			}
			else{
				throw new AppException("连接已经断开，无法进行commit操作。");
			}
		}
		catch(SQLException e){
			throw new AppException(e);
		}
	}
////////////////////////////
//回退事务
////////////////////////////	
	public void rollback() throws AppException {
		// Same preconditions as commit: refused in auto-commit mode or without an open connection.
		if(this.isAutoCommit==true){
			throw new AppException("当前工作在Auto Commit模式下，不允许commit。");
		}
		if(this.isConnected==false||this.conn==null){
			throw new AppException("连接已经断开，无法进行rollback操作。");
		}
		try{
			if(!this.conn.isClosed()) {
				this.conn.rollback();
			} else {
				throw new AppException("连接已经断开，无法进行rollback操作。");
			}
		}
		catch(SQLException e){
			throw new AppException(e);
		}
	}	
	//rollback事务，即使失败也不抛出异常
	public void _rollback_unsafe() {
 		// Returns silently in every case where rollback would throw, and swallows SQLException, so
 		// it can run in cleanup code after another error.
 		if(this.isAutoCommit==true){
 			return;
		}
 		if(this.isConnected==false||this.conn==null){
 			return;
 		}
 		try{
 		if(!this.conn.isClosed()){
 			this.conn.rollback();
 		}
 		else{
 			return ;
 		}
 		}
 		catch(SQLException e){
 		}
 	}
////////////////////////////
//执行查询语句(私有)
////////////////////////////	
	private DataStore executeSelectSQL(String sql, ArrayList<Object> param) throws AppException, SQLException {
		PreparedStatement stmt = null;
		// ds starts empty, so a query with no rows still returns a DataStore with its type list
		// set.
		DataStore ds = new DataStore();
		ResultSet result = null;
		try{
			stmt = this.prepare(this.sqlString);
			ParameterMetaData pd = stmt.getParameterMetaData();
			int parameterCount = pd.getParameterCount();
			this.setParas(stmt, this.para.toArray(), parameterCount);
			result = stmt.executeQuery();
			ResultSetMetaData md = result.getMetaData();
			int size = md.getColumnCount();
			String[] fieldName = new String[size];
			LinkedHashMap<String, String> typeList = new LinkedHashMap<>();
			// Builds a lower-cased column name and a coarse type tag for each column, and the map
			// keeps column order; types outside the listed ones, such as DOUBLE or DECIMAL, are
			// tagged null.
			for (int i = 0; i < size; i++) {
				fieldName[i] = md.getColumnName(i + 1);
				//字段名统一转成小写
				fieldName[i] = fieldName[i].toLowerCase();
				if (md.getColumnType(i + 1) == Types.VARCHAR||
					md.getColumnType(i + 1) == Types.CHAR||
					md.getColumnType(i + 1) == Types.LONGVARCHAR) {
					typeList.put(fieldName[i], "string");
				} 
				else if (md.getColumnType(i + 1) == Types.NUMERIC||
					md.getColumnType(i + 1) == Types.INTEGER) {
					typeList.put(fieldName[i], "number");
				} 
				else if (md.getColumnType(i + 1) == Types.DATE||
						 md.getColumnType(i + 1) == Types.TIME||
						 md.getColumnType(i + 1) == Types.TIMESTAMP) {
					typeList.put(fieldName[i], "date");
				} 
				else if (md.getColumnType(i + 1) == Types.BOOLEAN){
					typeList.put(fieldName[i], "boolean");
				}
				else if (md.getColumnType(i + 1) == Types.BLOB){
					typeList.put(fieldName[i], "blob");
				}
				else if (md.getColumnType(i + 1) == Types.CLOB){
					typeList.put(fieldName[i], "clob");
				}
				else{
					typeList.put(fieldName[i], "null");
				}
			}
			ds.setTypeList(typeList);
			// getRow is 1-based, so the row index getRow()-1 puts the first row at 0.
			while (result.next()) {
				// 将当前行的值添加到DataStore中
				for (int i = 0; i < size; i++) {
					// A column named rowid is read with getString, so DataStore holds its text
					// form.
					if("rowid".equals(fieldName[i].toLowerCase()))
					{
						ds.put(result.getRow() - 1, fieldName[i], result.getString(i + 1));
						continue;
					}
					// Long text is drained char by char from the reader; a SQL NULL gives a null
					// reader and stores null.
					if(md.getColumnType(i + 1)==Types.LONGVARCHAR){
						String str = null;
						Reader reader = result.getCharacterStream(i + 1);
						if(reader != null){
				        	StringBuffer sb = new StringBuffer();
							try {
								for(int n = reader.read(); n != -1; n= reader.read()){
									sb.append((char)n);
								}
								reader.close();
							} catch (IOException e) {
								throw new AppException("处理LONGVARCHAR类型数据出错!");
							}
							str = sb.toString();
						}
						ds.put(result.getRow() - 1,fieldName[i], str);
					} 
					else if(md.getColumnType(i + 1)==Types.TIMESTAMP){
						// Timestamps are read with getTimestamp so the value keeps its time part.
						ds.put(result.getRow() - 1,fieldName[i], result.getTimestamp(i + 1));
					}
					else if(md.getColumnType(i + 1)==Types.BLOB){
 						// BLOB columns are converted by BlobUtil to byte[] and CLOB columns by
 						// StringUtil to String, so DataStore holds plain Java values.
 						byte[] o=BlobUtil.getBytes((Blob)result.getObject(i + 1));
 						ds.put(result.getRow() - 1,fieldName[i],o);
 					}
 					else if(md.getColumnType(i + 1)==Types.CLOB){
 						String o = StringUtil.clob2string((Clob)result.getObject(i + 1));
 						ds.put(result.getRow() - 1,fieldName[i],o);
 					}
					else{
						// Every other column keeps the driver's own Java object from getObject.
						ds.put(result.getRow() - 1,fieldName[i], result.getObject(i + 1));
					}
				}
			}
		}
		finally{
			// The result set is closed before its statement, whether the query succeeded or not.
			if(result!=null){
				try{
					result.close();
				}
		    		catch(SQLException e){
					    throw e;
			    		}
			}
			if(stmt!=null){
				try{
					stmt.close();
				}
		    		catch(SQLException e){
					    throw e;
			    		}
			}			
		}
		return ds;
	}
////////////////////////////	
//预处理sql串
////////////////////////////
	private PreparedStatement prepare(String sql) throws AppException{
		// Refuses to prepare anything until connect has succeeded.
		if(this.isConnected==false||this.conn==null){
			throw new AppException("数据库未连接，请执行connect方法后在执行sql。");
		}
		PreparedStatement stmt = null;
		try{
			if(!this.conn.isClosed()){
				stmt = this.conn.prepareStatement(sql);
			}
			else{
				throw new AppException("数据库已断开。");
			}
		}
		catch(SQLException e){
			throw new AppException(e);
		}
		return stmt;
	}
////////////////////////////
//设置sql中的参数
////////////////////////////
	private void setParas(PreparedStatement stmt, Object[] args, int parameterCount) throws AppException{
		//判断传入的参数数组的个数是否正确
		if(args==null){
			// A missing list is accepted only for SQL without placeholders.
			if(parameterCount>0){
				throw new AppException("设置的参数个数["+ 0 + "]少于sql要求的参数个数["+ parameterCount + "]");
			}
			return;
		}
		// Counts must match exactly; e.g. two values for a statement with three placeholders fail
		// with the fewer message, and four values fail with the more message.
		if (args.length < parameterCount) {
			throw new AppException("设置的参数个数["+ args.length + "]少于sql要求的参数个数["+ parameterCount + "]");
		} 
		else if (args.length > parameterCount) {
			throw new AppException("设置的参数个数["+ args.length + "]多于sql要求的参数个数["+ parameterCount + "]");
		}
		try {
			for (int i = 0; i < args.length; i++) {
				// Each value is bound by its class, and the order of the tests matters where
				// classes overlap.
				if (args[i] instanceof Integer) {
					stmt.setInt(i + 1, ((Integer) args[i]).intValue());
				} 
				else if (args[i] instanceof Double) {
					stmt.setDouble(i + 1, ((Double) args[i]).doubleValue());
				} 
				else if (args[i] instanceof Boolean) {
					stmt.setBoolean(i + 1, ((Boolean) args[i]).booleanValue());
				} 
 				else if (args[i] instanceof String) {
 					stmt.setString(i + 1, (String)args[i]);
				} 
 				//java.sql.Date是java.util.Date的子类
				else if (args[i] instanceof java.sql.Date) {
					stmt.setDate(i + 1, (java.sql.Date)args[i]);
				} 
 				//Timestamp是java.util.Date的子类，所以要放在这里
				else if (args[i] instanceof Timestamp) {
					stmt.setTimestamp(i + 1, (Timestamp)args[i]);
				} 
				else if (args[i] instanceof Date) {
					stmt.setDate(i + 1, new java.sql.Date(((Date) args[i]).getTime()));
				} 
				else if (args[i] instanceof Blob) {
					stmt.setBlob(i+1,(Blob)args[i]);
				} 				
				else if (args[i] instanceof BlobValue) {
					// The binary stream length is the byte count held in BlobValue.
					BlobValue blobValue=(BlobValue)args[i];
					stmt.setBinaryStream(i+1,new ByteArrayInputStream(blobValue.getValue()),blobValue.getLength());
				} 					
 				else if (args[i] instanceof ClobValue) {
 					ClobValue clobValue=(ClobValue)args[i];
 					stmt.setCharacterStream(i + 1, new StringReader(clobValue.getValue()), clobValue.getLength());
 				} 
				else if (args[i] instanceof StringBuffer) {
					StringBuffer str = (StringBuffer)args[i];
					// StringBuffer values from setLongVarchar are bound as a character stream
					// sized by their char count.
					stmt.setCharacterStream(i + 1, new StringReader(str.toString()), str.toString().length());
				} 
				else if (args[i] instanceof NullValue) {
					// Typed null, using the Types code kept by setNull.
					stmt.setNull(i + 1, ((NullValue)args[i]).getType() );
				} 
				else {
					// A null element or an unknown class fails with its position, counted from 1.
					if(args[i]==null) {
						throw new AppException("第" + (i + 1) + "个参数未定义");
					} else {
						throw new AppException("第" + (i + 1) + "个参数类型不合法");
					}
				}
			}
		} 
		catch (SQLException e) {
			throw new AppException(e);
		}
	}
////////////////////////////	
//检查连接数据库需要的参数
////////////////////////////	
	private void checkConnectProperties() throws AppException {
		// All four connection settings must be non-empty; e.g. an empty password is rejected here,
		// before any connection attempt.
		if(driverClassName == null || driverClassName.equals("")) {
			throw new AppException("设置的JDBC Driver Class Name为空。");		
		}
		if(connectionUrl == null || connectionUrl.equals("")) {
			throw new AppException("设置的JDBC URL为空。");		
		}
		if(userName == null || userName.equals("")) {
			throw new AppException("设置的JDBC User Name为空。");		
		}
		if(userPWD == null || userPWD.equals("")) {
			throw new AppException("设置的JDBC User Password为空。");		
		}
	}
////////////////////////////	
///get/set方法
////////////////////////////	
	public String getConnectionUrl() {
		return connectionUrl;
	}

	public void setConnectionUrl(String connectionUrl) {
		// Setters take effect at the next connect, where checkConnectProperties validates them.
		this.connectionUrl = connectionUrl;
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		// database_type is set once in the constructor and is not recomputed here.
		this.driverClassName = driverClassName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPWD() {
		return userPWD;
	}

	public void setUserPWD(String userPWD) {
		this.userPWD = userPWD;
	}

	public boolean isAutoCommit() {
		return isAutoCommit;
	}

	public void setAutoCommit(boolean isAutoCommit) throws AppException{
		// Allowed only before connect, since connect is where the mode is applied to the
		// connection.
		if (this.isConnected == true) {
			throw new AppException("已经连接到数据库，不能设置AutoCommit。");
		}
		this.isAutoCommit = isAutoCommit;
	}
	
	private void startTraceSql() throws AppException {
		if(!ActiveThread.isTraceMySql()){
			//预处理
	    	StringBuffer b = new StringBuffer();
			// Dumps one parameter per line, writing null and NullValue as null, for the
			// registSqlBegin record.
			for(int i=0;i<this.para.size();i++){
				if(this.para.get(i)==null) {
					b.append("null,\n");
				}			
				else if(this.para.get(i) instanceof NullValue) {
					b.append("null,\n");
				}
				else {
					b.append(this.para.get(i).toString() + "\n");
				}
			}
			ActiveThread.registSqlBegin(this.sqlString, b.toString()); 		
		}		
	}

	private class NullValue {
		/**
		 * java.sql.Types code passed to setNull.
		 */
		private int type;
		public NullValue(int type){
			this.type=type;
		}
		public int getType(){
			return type;
		}
	}
	private class BlobValue implements Serializable
	{
		private static final long serialVersionUID = 4987534051624333379L;
		private byte[] value;
		public BlobValue(byte[] value){
			// A null array becomes empty, so getLength never fails.
			this.value=value==null?new byte[]{}:value;
		}
		public BlobValue(String value){
			value=value==null?"":value;
			try
			{
				// Text is encoded as GBK, and if that charset is unavailable the platform default
				// is used; e.g. two Chinese characters become 4 bytes in GBK.
				this.value=value.getBytes("GBK");
			}
			catch(Exception ex)
			{
				this.value=value.getBytes();
			}
		}
		public byte[] getValue(){
			return value;
		}
		public int getLength(){
			// Byte count, used as the stream length in setParas.
			return value.length;
		}		
	}
	private class ClobValue implements Serializable
	{
		private static final long serialVersionUID = 1L;
		private String value;
		public ClobValue(String value){
			// Null becomes empty text, so getLength returns 0.
			this.value=value==null?"":value;
		}
		public String getValue(){
			return value;
		}
		public int getLength(){
			// Length in UTF-16 chars, the unit setCharacterStream expects.
			return value.length();
		}		
	}
}
