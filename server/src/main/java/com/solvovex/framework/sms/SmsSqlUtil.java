/*
 * Turns SQL written with named parameters such as ":id" into positional "?" form and runs it with
 * values taken from a DataObject. getSqlString and getParamNames scan the stored text in the same
 * way, skipping colons inside quoted literals, so the i-th name they find matches the i-th "?".
 * executeQuery uses both, binds each name by its type at position i+1, then runs the query.
 */
package com.solvovex.framework.sms;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class SmsSqlUtil implements Serializable
{
	private static final long serialVersionUID = 1L;
private String sqlStr = "";

  public SmsSqlUtil(String sql)
  {
    this.sqlStr = sql;
  }
  
  // An odd number of quotes before the index means it lies inside a string literal
  private boolean isIndexInConstantString(String sqlStr, int index)
  {
    boolean isInConstantString = false;
    // Example: in "select 'a:b'" the colon is at index 9, and "select 'a" before it holds one
    // quote, so the colon is treated as part of a literal and left alone.
    String temp = sqlStr.substring(0, index);
    char[] charArray = temp.toCharArray();
    int count = 0;
    for (int i = 0; i < charArray.length; i++)
    {
      if (charArray[i] == '\'')
      {
        count++;
      }
    }
    if (count % 2 == 1)
    {
      isInConstantString = true;
    }
    return isInConstantString;
  }
  
  public String getSqlString()
    throws AppException
  {
    int index1 = -1; int index2 = -1;
    String sql = this.sqlStr;
    // index1 starts at -1 so the first search begins at 0. After a replacement the "?" sits at
    // index1, so the next search starts just past it.
    do { index1++;
      index1 = sql.indexOf(":", index1);
      if (index1 == -1) {
        break;
      }
      if (isIndexInConstantString(sql, index1)) {
        continue;
      }
      index2 = index1 + 1;
      // Example: "where id = :id and" stops at the space and becomes "where id = ? and".
      while ((index2 != sql.length()) && 
        (Character.isJavaIdentifierPart(sql.charAt(index2)) == true)) {
        index2++;
      }
      String leftPart = sql.substring(0, index1) + "?";
      String rightPart = sql.substring(index2);
      sql = leftPart + rightPart;
    }
    while (index1 != -1);
    return sql;
  }
  
  public DataStore executeQuery(DataObject dataObject)
    throws AppException
  {
    Sql sql = new Sql();
    DataStore dataStore = new DataStore();
    String sqlStr = getSqlString();
    ArrayList<String> paramsNames = getParamNames();
    sql.setSql(sqlStr);
    // With no named parameters dataObject is not needed and may be null.
    if (paramsNames.size() > 0)
    {
      if (dataObject == null) {
        throw new AppException("没有获取到参数集！");
      }
      // The object is wrapped in a one-row store so getColumnType can give each name's type.
      dataStore.addRow(dataObject);
      // Positions are 1-based; a name used twice is bound twice, once per place.
      for (int i = 0; i < paramsNames.size(); i++)
      {
        String name = paramsNames.get(i).toString();
        if (!dataObject.containsKey(name)) {
          throw new AppException("取值参数中不存在变量" + name + ",请检查！");
        }
        String valueType = dataStore.getColumnType(name);
        if ("string".equalsIgnoreCase(valueType))
        {
          String value = dataObject.getString(name);
          sql.setString(i + 1, value);
        }
        else if ("number".equalsIgnoreCase(valueType))
        {
          double value = dataObject.getDouble(name);
          sql.setDouble(i + 1, value);
        }
        else if ("date".equalsIgnoreCase(valueType))
        {
          Date value = dataObject.getDate(name);
          sql.setDate(i + 1, value);
        }
        else if ("datetime".equalsIgnoreCase(valueType))
        {
          Date value = dataObject.getDate(name);
          sql.setDateTime(i + 1, value);
        }
        else
        {
          // Any other type is bound as a string.
          String value = dataObject.getString(name);
          sql.setString(i + 1, value);
        }
      }
    }
    return sql.executeQuery();
  }
  
  public ArrayList<String> getParamNames()
  {
    int index1 = -1; int index2 = -1;
    String sql = this.sqlStr;
    ArrayList<String> paramNames = new ArrayList<String>();
    do
    {
      index1++;
      index1 = sql.indexOf(":", index1);
      if (index1 == -1) {
        break;
      }
      if (isIndexInConstantString(sql, index1))
      {
        continue;
      }
      
      index2 = index1 + 1;
      // Uses the same scan as getSqlString so names stay in step with the "?" marks.
      while (index2 != sql.length())
      {
        if (!Character.isJavaIdentifierPart(sql.charAt(index2)) == true) {
          break;
        }
        index2++;
      }
      String name = sql.substring(index1 + 1, index2);
      paramNames.add(name);
    }
    while (index1 != -1);
    return paramNames;
  }
}
