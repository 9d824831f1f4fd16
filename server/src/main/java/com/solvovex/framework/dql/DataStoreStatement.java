/*
 * Filters, updates or deletes the rows of an in-memory DataStore using a logical expression over
 * column names, with ? placeholders filled from numbered parameters. Each public operation parses
 * logicExpress into postfix once with ExpressParser. For every row it then copies that postfix
 * list, sets the row as rowObject, replaces each column name and placeholder with its real value,
 * and evaluates the result, which must be a Boolean. Callers must set the expression, the
 * DataStore and the parameters before calling queryResult, queryResultByMask, updateDataStore or
 * delSelectedRow.
 */
package com.solvovex.framework.dql;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataFormat;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * data store 内存表达式语句,参数命名带序号,用?号表示
 *
 * 函数目前只支持nvl,参数用中括号包含,如 nvl[id,?]
 */
public class DataStoreStatement implements PrepareStatement {
	private String logicExpress;// 逻辑表达式
	private DataStore resultSet;
	/**
	 * Row being evaluated; each loop sets it before substitution, and replaceParaAndKey and
	 * filterFunction read column values from it.
	 */
	private DataObject rowObject;
	/**
	 * Parameter values keyed by 1-based placeholder position; setting an index again replaces the
	 * earlier value, and an unset index yields null.
	 */
	public Map<Integer, Object> para = new HashMap<Integer, Object>();
	public DataObject getRowObject() {
		return rowObject;
	}

	public void setRowObject(DataObject rowObject) {
		this.rowObject = rowObject;
	}

	/**
	 * Every typed setter stores its boxed value under the given index in the same para map.
	 */
	public void setDouble(int parameterIndex, double value) {
		para.put(parameterIndex, value);
	}

	public void setInt(int parameterIndex, int value) {
		para.put(parameterIndex, value);
	}

	public void setFloat(int parameterIndex, float value) {
		para.put(parameterIndex, value);
	}

	public void setLong(int parameterIndex, long value) {
		para.put(parameterIndex, value);
	}

	public void setDate(int parameterIndex, Date value) {
		para.put(parameterIndex, value);
	}

	public void setString(int parameterIndex, String value) {
		para.put(parameterIndex, value);
	}

	public void setBool(int parameterIndex, Boolean value) {
		para.put(parameterIndex, value);
	}

	/**
	 * Rewrites the postfix list in place and returns the same list: placeholders become parameter
	 * values, true/false become Boolean, quoted literals and operators stay as they are, and any
	 * other token is read as a column of rowObject. The counter moves on at each bare ? and each
	 * nvl token, and postfix keeps operands in their infix order, so a=? & nvl[b,?]=? takes
	 * parameters 1, 2 and 3.
	 */
	public List<Object> replaceParaAndKey(List<Object> postExp)
			throws AppException {
		int index = 1;
		for (int i = 0; i < postExp.size(); i++) {
			Object obj = postExp.get(i);
			Object real = null;
			// 参数
			if ("?".equals(obj)) {
				// 字符串值加上单引号
				// 变成'value'
				real = para.get(index);
				// String values are quoted to match the literals the parser keeps in quotes; the
				// quotes also stop a value such as like from being taken as an operator by doEval.
				if (real instanceof String) {
					real = "'" + real.toString() + "'";
				}
				postExp.set(i, real);
				index++;
			} else if (Operator.isOperator(obj) || Operand.isConstanceString(obj)) {
				continue;
			} else if (Operand.isConstanceBoolean(obj)) {
				postExp.set(i, Boolean.valueOf(obj.toString()));
				continue;
			} else {
				// An nvl call uses up one parameter index whether or not the column is null, so
				// later placeholders keep their numbers.
				if (obj.toString().contains("?")) {
					real = filterFunction(rowObject, obj, index);
					index++;
				} else {
					real = rowObject.get(obj);
				}
				// 字符串值加上单引号
				// 变成'value'
				if (real instanceof String) {
					real = "'" + real.toString() + "'";
				}
				postExp.set(i, real);
			}
		}
		return postExp;
	}
	
	/**
	 * Same substitution as replaceParaAndKey, except that a plain column value with a display mask
	 * in mask is formatted with DataFormat.formatValue and parsed back, so the comparison sees the
	 * formatted value rather than the stored one.
	 */
	public List<Object> replaceParaAndKeyByMask(List<Object> postExp,DataObject mask)
			throws AppException {
		int index = 1;
		for (int i = 0; i < postExp.size(); i++) {
			Object obj = postExp.get(i);
			Object real = null;
			// 参数
			if ("?".equals(obj)) {
				// 字符串值加上单引号
				// 变成'value'
				real = para.get(index);
				if (real instanceof String) {
					real = "'" + real.toString() + "'";
				}
				postExp.set(i, real);
				index++;
			} else if (Operator.isOperator(obj) || Operand.isConstanceString(obj)) {
				continue;
			} else if (Operand.isConstanceBoolean(obj)) {
				postExp.set(i, Boolean.valueOf(obj.toString()));
				continue;
			} else {
				if (obj.toString().contains("?")) {
					real = filterFunction(rowObject, obj, index);
					index++;
				} else {
					real = rowObject.get(obj);
					String mstr = mask.getString(obj.toString());
					// Only masks that are non-empty and not card apply, and only Date, Integer,
					// Double and BigDecimal values are reformatted; other types pass through
					// unchanged.
					if(mstr!=null && !"".equalsIgnoreCase(mstr) && !"card".equals(mstr)){
						//如果值的类型是Date
						if(real instanceof Date){
							real =  DateUtil.stringToDate(DataFormat.formatValue(real,mstr));	
						}
						else if(real instanceof Integer){
							real =  StringUtil.stringToInt(DataFormat.formatValue(real,mstr));
						}
						else if(real instanceof Double){
							real =  StringUtil.stringToDouble(DataFormat.formatValue(real,mstr));	
						}
						else if (real instanceof BigDecimal) {
							real = new BigDecimal(DataFormat.formatValue(real,mstr));
						}
					}
				}
				// 字符串值加上单引号
				// 变成'value'
				if (real instanceof String) {
					real = "'" + real.toString() + "'";
				}
				postExp.set(i, real);
			}
		}
		return postExp;
	}

	/**
	 * Evaluates one nvl token such as nvl[age,?]: the name before [ must be nvl, the first item
	 * inside the brackets names a column of d, and when that column is null the parameter at index
	 * is returned instead. With age null and parameter 2 set to 18, nvl[age,?] at index 2 gives
	 * 18.
	 */
	private Object filterFunction(DataObject d, Object obj, int index)
			throws AppException {
		String str = String.valueOf(obj);
		int start = str.indexOf(Para.PARA_LEFT);
		int end = str.indexOf(Para.PARA_RIGHT);
		// indexOf gives -1 when a bracket is absent, so a missing bracket on either side stops
		// with an error.
		if (start <= -1 || end <= -1) {
			throw new AppException(-110,
					"当前输入的逻辑表达式有误：函数表达式没有正确终止 " + obj);
		}
		// 暂时只支持nvl函数
		String func = str.substring(0, start).trim();
		if (Function.NVL.equalsIgnoreCase(func)) {
			start = start + 1;
			String value = str.substring(start, end);
			String[] values = value.split(Para.SEPARATOR);
			Object o = d.get(values[0].trim());
			if (o == null) {
				return para.get(index);
			}
			return o;
		} else {
			throw new AppException(-110, "除nvl函数外，暂不支持其他函数格式");
		}
	}

	/**
	 * Puts every entry of map into each row whose condition is true and returns how many rows
	 * matched. Rows are visited last to first, so if a non-Boolean result throws, rows already
	 * visited keep their changes.
	 */
	public int updateDataStore(Map<String, Object> map) throws AppException {
		int count = 0;
		Object obj = ExpressParser.infixExpToPostExp(logicExpress);
		for (int i = resultSet.size() - 1; i >= 0; i--) {
			// Each row needs its own copy because replaceParaAndKey overwrites tokens in place;
			// reusing the parsed list would leave the first row's values where column names should
			// be.
			List<Object> postExp = clone(((List<Object>) obj));
			DataObject d = resultSet.get(i);
			this.setRowObject(d);
			Object value = ExpressParser.doEval(replaceParaAndKey(postExp));
			if (!(value instanceof Boolean)) {
				throw new AppException(-110,
						"where条件的返回值不是Boolean类型 逻辑表达式计算有误");
			}
			if ((Boolean) value) {
				Iterator<String> it = map.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					Object k = map.get(key);
					d.put(key, k);
				}
				count++;
			}
		}
		return count;
	}

	/**
	 * Shallow copy; this is enough because substitution replaces list slots and does not change
	 * the token objects.
	 */
	private List<Object> clone(List<Object> obj) {
		List<Object> l = new ArrayList<Object>();
		int size = obj.size();
		for (int i = 0; i < size; i++) {
			l.add(obj.get(i));
		}
		return l;
	}

	public DataStore getResultSet() {
		return resultSet;
	}

	public void setResultSet(DataStore resultSet) {
		this.resultSet = resultSet;
	}

	public void setLogicExpress(String logicExpress) {
		this.logicExpress = logicExpress;
	}

	/**
	 * Collects the rows whose condition is true into a new DataStore that gets the source's type
	 * list; rows are visited from last to first.
	 */
	public DataStore queryResult() throws AppException {
		Object obj = ExpressParser.infixExpToPostExp(logicExpress);
		DataStore d = new DataStore();
		d.setTypeList(resultSet.getTypeList());
		for (int i = resultSet.size() - 1; i >= 0; i--) {
			List<Object> postExp = clone(((List<Object>) obj));
			DataObject o = resultSet.get(i);
			this.setRowObject(o);
			Object value = ExpressParser.doEval(replaceParaAndKey(postExp));
			if (!(value instanceof Boolean)) {
				throw new AppException(-110,
						"where条件的返回值不是Boolean类型 逻辑表达式计算有误");
			}
			if ((Boolean) value) {
				d.addRow(o);
			}
		}
		return d;
	}

	/**
	 * Like queryResult, but substitutes with replaceParaAndKeyByMask so masked columns are
	 * compared in their formatted form.
	 */
	public DataStore queryResultByMask(DataObject mask) throws AppException {
		Object obj = ExpressParser.infixExpToPostExp(logicExpress);
		DataStore d = new DataStore();
		d.setTypeList(resultSet.getTypeList());
		for (int i = resultSet.size() - 1; i >= 0; i--) {
			List<Object> postExp = clone(((List<Object>) obj));
			DataObject o = resultSet.get(i);
			this.setRowObject(o);
			Object value = ExpressParser.doEval(replaceParaAndKeyByMask(postExp,mask));
			if (!(value instanceof Boolean)) {
				throw new AppException(-110,
						"where条件的返回值不是Boolean类型 逻辑表达式计算有误");
			}
			if ((Boolean) value) {
				d.addRow(o);
			}
		}

		return d;
	}

	/**
	 * Removes each row whose condition is true and returns the count; walking down from the last
	 * index means a removal cannot shift a row that has not been visited yet.
	 */
	public int delSelectedRow() throws AppException {
		int count = 0;
		Object obj = ExpressParser.infixExpToPostExp(logicExpress);
		for (int i = resultSet.size() - 1; i >= 0; i--) {
			List<Object> postExp = clone(((List<Object>) obj));
			DataObject d = resultSet.get(i);
			this.setRowObject(d);
			Object value = ExpressParser.doEval(replaceParaAndKey(postExp));
			if (!(value instanceof Boolean)) {
				throw new AppException(-110,
						"where条件的返回值不是Boolean类型 逻辑表达式计算有误");
			}
			if ((Boolean) value) {
				resultSet.remove(d);
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Character flags for literal kinds; STRING_UNIT_FLAG is the quote that
	 * Operand.isConstanceString tests for.
	 */
	static class Type {
		static final char NUMBER_1_FLAG = '1';
		static final char NUMBER_2_FLAG = '2';
		static final char NUMBER_3_FLAG = '3';
		static final char NUMBER_4_FLAG = '4';
		static final char NUMBER_5_FLAG = '5';
		static final char NUMBER_6_FLAG = '6';
		static final char NUMBER_7_FLAG = '7';
		static final char NUMBER_8_FLAG = '8';
		static final char NUMBER_9_FLAG = '9';
		static final char NUMBER_0_FLAG = '0';
		static final char NUMBER_DOT_FLAG = '.';
		static final char STRING_UNIT_FLAG = '\'';
		static final char BOOL_TRUE_FLAG = 't';
		static final char BOOL_FALSE_FLAG = 'f';
	}

	static class Function {
		static final String NVL = "nvl";
	}

	/**
	 * Delimiters of an nvl call: the arguments sit between PARA_LEFT and PARA_RIGHT and are split
	 * on SEPARATOR.
	 */
	static class Para {
		static final char PARA_LEFT = '[';
		static final char PARA_RIGHT = ']';
		static final String SEPARATOR = ",";
	}
	@Override
	public void setBigDecimal(int parameterIndex, BigDecimal value) {
		para.put(parameterIndex, value);		
	}
}
