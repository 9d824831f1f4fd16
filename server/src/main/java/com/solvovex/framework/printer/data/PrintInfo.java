/*
 * Holds the data for one print job as two name-keyed maps, one of DataStores and one of single
 * values, and turns them into an XML string. PrintInfoFactory fills an instance from XML of the
 * same shape that toXmlString writes. Putting under an existing key replaces the earlier entry,
 * and reading a missing key throws PrinterAssembleException.
 */
package com.solvovex.framework.printer.data;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.printer.assemble.exception.PrinterAssembleException;
import com.solvovex.framework.util.DataStore;

import java.util.HashMap;

public class PrintInfo
{
	private HashMap allDS = null;

	private HashMap allSingleValue = null;

	protected PrintInfo()
	{
		allDS = new HashMap();
		allSingleValue = new HashMap();
	}

	/**
	 * 放入一个DataStore到PrintInfo中
	 * @throws PrinterAssembleException
	 */
	public void putDataStore(String key, DataStore ds)
			throws PrinterAssembleException
	{
		if (allDS == null)
			throw new PrinterAssembleException("PrintInfo初始化失败，不能执行putDataStore方法!");
		allDS.put(key, ds);
	}

	/**
	 * 得到指定名字的DataStore
	 * @throws PrinterAssembleException
	 */
	public DataStore getDataStore(String key) throws PrinterAssembleException
	{
		if (!allDS.containsKey(key))
			throw new PrinterAssembleException("PrintInfo不存在名称为:" + key
					+ "的DataStore");
		return (DataStore) allDS.get(key);
	}

	/**
	 * 放入一个单值项到PrintInfo中
	 * @throws PrinterAssembleException
	 */
	public void putSingleValue(String key, Object obj)
			throws PrinterAssembleException
	{
		if (allSingleValue == null)
			throw new PrinterAssembleException("PrintInfo初始化失败，不能执行putSingleValue方法!");
		allSingleValue.put(key, obj);
	}

	/**
	 * 得到指定名字的单值属性项，值为null时返回空串
	 * @throws PrinterAssembleException
	 */
	public Object getSingleValue(String key) throws PrinterAssembleException
	{
		// A key stored with a null value is present, so it passes this check and is returned below
		// as an empty string.
		if (!allSingleValue.containsKey(key))
			throw new PrinterAssembleException("不存在名称为:" + key + "的Item!");
		Object value = allSingleValue.get(key);
		if (value == null)
			return "";
		else
			return value;
	}

	/**
	 * 按照特定的格式得到XML字符串
	 * @throws PrinterAssembleException
	 */
	public String toXmlString() throws PrinterAssembleException, AppException
	{
		StringBuffer result = new StringBuffer();
		// The declaration names GBK, but this method only builds a Java string; the code that
		// writes it out decides the actual byte encoding.
		result.append("<?xml version=\"1.0\" encoding=\"GBK\" ?>");
		result.append("<EtCell>");

		if (allSingleValue != null)
		{
			result.append("<ALIASDATA>");
			// Element order follows HashMap iteration, not insertion order. Each key is used as an
			// element name as is; for example, key title with value A&B gives
			// <title>A&amp;B</title>.
			Object[] keyArray = allSingleValue.keySet().toArray();
			for (int i = 0; i < keyArray.length; i++)
			{
				String aliasName = keyArray[i].toString();
				result.append("<");
				result.append(aliasName);
				result.append(">");
				result.append(escapeXml(getSingleValue(aliasName)));
				result.append("</");
				result.append(aliasName);
				result.append(">");
			}
			result.append("</ALIASDATA>");
		}

		if (allDS != null)
		{
			Object[] keyArray = allDS.keySet().toArray();
			for (int i = 0; i < keyArray.length; i++)
			{
				String dsName = keyArray[i].toString();
				DataStore ds = getDataStore(dsName);
				result.append("<ROWDATA name=\"");
				result.append(dsName);
				result.append("\">");
				// Each DataStore row becomes one ROW element with one child per column, and a null
				// cell still produces an empty element.
				for (int j = 0; j < ds.rowCount(); j++)
				{
					result.append("<ROW>");
					String[] columnArray = ds.getColumnName();
					for (int k = 0; k < columnArray.length; k++)
					{
						String columnName = columnArray[k];
						result.append("<");
						result.append(columnName);
						result.append(">");
						Object o = ds.getObject(j, columnName);
						if (o != null)
							result.append(escapeXml(o));
						result.append("</");
						result.append(columnName);
						result.append(">");
					}
					result.append("</ROW>");
				}
				result.append("</ROWDATA>");
			}
		}

		result.append("</EtCell>");
		return result.toString();
	}

	/**
	 * Replaces &, < and > with entity references and copies every other character, quotes
	 * included, unchanged; it is applied only to element text, never to names.
	 */
	private static String escapeXml(Object value)
	{
		String s = value.toString();
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '&')
				sb.append("&amp;");
			else if (c == '<')
				sb.append("&lt;");
			else if (c == '>')
				sb.append("&gt;");
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
