/*
 * Runs a user-supplied SQL query from the trysqlstr parameter and packs the result rows, with row
 * counts, for the view. One method counts matches first and fetches at most 300 rows; the other
 * fetches every row. Both refuse text containing insert, update or delete, and turn a database
 * AppException into a BusinessException carrying its message.
 */
package com.solvovex.framework.dataView;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BPO;

import java.util.Locale;

public class DataViewBPO extends BPO {

	public DataObject tryToExecuteSqlWithIn300(DataObject execPara) throws AppException, BusinessException {
		try {
			DataObject returnData=null;
			String trySql=execPara.getString("trysqlstr","");
			if(null==trySql || "".equals(trySql)){
				throw new BusinessException("试执行的sql为空，请检查!");
			}
			if(trySql.indexOf("insert") > -1 || trySql.indexOf("update") > -1 ||trySql.indexOf("delete") > -1){
				throw new BusinessException("试执行的sql只能用作查询、不能包含【insert】、【delete】、【update】关键字!");
			}
			// Wraps the query as a subquery so a single count row, aliased count, comes back
			// before any data is fetched.
			String counttryql="select count(*) count from ("+trySql+")";
			//查询所有满足条件的记录数
			sql.setSql(counttryql);
			DataStore allds=sql.executeQuery();
			Integer allrows=allds.getInt(0, "count");
			// Example: a count of 1250 fetches the first 300 rows by rownum and returns rowsgot
			// 300, allrows 1250 and the get-all button flag true; a count of exactly 300 takes the
			// else branch.
			if(allrows>300){// 记录行数超过最大值,需要截取到前缀大值的记录
				String trySqlWithinLimitColumnCount="select * from ("+trySql+") where rownum <= 300";
				sql.setSql(trySqlWithinLimitColumnCount);
				DataStore resultDs=sql.executeQuery();
				returnData=new DataObject();
				returnData.put("sqlresult", resultDs);
				returnData.put("showgetallrowsbtn", "true");
				returnData.put("rowsgot", Integer.toString(resultDs.rowCount()));
				returnData.put("allrows", Integer.toString(allrows));
			}else{//执行规定条件的sql
				// Here the count is at most 300, so the query runs unwrapped and both counts equal
				// the rows actually returned.
				sql.setSql(trySql);
				DataStore resultDs=sql.executeQuery();
				returnData=new DataObject();
				returnData.put("sqlresult", resultDs);
				returnData.put("showgetallrowsbtn", "false");
				returnData.put("rowsgot", Integer.toString(resultDs.rowCount()));
				returnData.put("allrows", Integer.toString(resultDs.rowCount()));
			}
			return returnData;
		} catch (AppException e) {
			throw new BusinessException("SQL执行出错:【"+e.getMessage()
					+"】");
		}
	}
	public DataObject tryToExecuteSqlAll(DataObject execPara) throws AppException, BusinessException {
		try {
			DataObject returnData=null;
			String trySql=execPara.getString("trysqlstr","");
			if(null==trySql || "".equals(trySql)){
				throw new BusinessException("试执行的sql为空，请检查!");
			}
			// Lowercasing with Locale.ROOT makes the keyword checks independent of letter case and
			// of the server's default locale.
			String lowerSql=trySql.toLowerCase(Locale.ROOT);
			// The text must begin, after any whitespace or opening parentheses, with the word
			// select or with; (?s) lets the rest span several lines.
			if(!lowerSql.matches("(?s)[\\s(]*(select|with)\\b.*") || lowerSql.indexOf("insert") > -1 || lowerSql.indexOf("update") > -1 ||lowerSql.indexOf("delete") > -1){
				throw new BusinessException("试执行的sql只能用作查询、不能包含【insert】、【delete】、【update】关键字!");
			}
			//执行规定条件的sql
			sql.setSql(trySql);
			DataStore resultDs=sql.executeQuery();
			returnData=new DataObject();
			returnData.put("sqlresult", resultDs);
			returnData.put("showgetallrowsbtn", "false");
			returnData.put("rowsgot", Integer.toString(resultDs.rowCount()));
			returnData.put("allrows", Integer.toString(resultDs.rowCount()));
			return returnData;
		} catch (AppException e) {
			throw new BusinessException("SQL执行出错:【"+e.getMessage()
					+"】");
		}
	}
	
	
	
}
