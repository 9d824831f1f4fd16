/*
 * Runs parameterised batch SQL against a DataStore: each DataStore row becomes one batch entry,
 * and named helper variables set through the typed setters supply values shared by every row.
 * executeUpdate takes SQL with :{name} placeholders, while insertTable builds an INSERT from a
 * comma-separated relation of column or column:source items. Both check that every name resolves
 * to a helper variable or a DataStore column but not both, turn the names into an ordered
 * SqlVarBean list, swap in ? marks, bind and add each row, then run the batch through the shared
 * Sql object. Both calls block the setters while building and call reset before executing, so
 * helper variables must be set again before each call. Results stay readable through
 * getSqlExecuteResult until the next call, and a failing batch surfaces as
 * DSSomeRowFailedException with the failed row index.
 */
package com.solvovex.framework.util.dssql;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

import java.sql.BatchUpdateException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DSSql
{

    // 批量更新期间是否允许设置辅助参数

    static boolean RECEIVEPARA = true;
    /**
     * Values for canSetPara: RECEIVEPARA lets the setters store variables, REJECTPARA makes them
     * throw.
     */
    static boolean REJECTPARA = false;

    // 纪录当前sql的执行情况：状态（undone,running,done）,且只有在done的状态下，才能进行Result查询
    static String SQLUNDONE = "0";
    /**
     * sqlstate moves from SQLUNDONE to SQLISRUNNING to SQLDONE; getSqlExecuteResult only answers
     * in SQLDONE, which is also set after a failed batch.
     */
    static String SQLISRUNNING = "1";
    static String SQLDONE = "2";

    private boolean canSetPara;// 批量更新期间，goDB数据未执行完成时，是不允许设置赋值的
    private String sqlstate; // 批量更新的执行状态

    /**
     * Update counts from the last executeBatch; stays null after an empty run or a failure, and
     * getSqlExecuteResult then returns an empty array.
     */
    private int[] row;// 纪录批量更新的执行结果
    private int UNKOWNIDEX = -1;
    /**
     * After a successful batch holds the number of update counts; after a BatchUpdateException,
     * the length of its partial count array; otherwise UNKOWNIDEX (-1).
     */
    private int index;// 纪录sqlstring的执行索引

    private String sqlString;
    /**
     * Helper variables keyed by lowercased name, each holding a type of "string", "number" or
     * "date" and its value.
     */
    private HashMap<String, VarBean> varMap;
    private DataStore paras;

    /**
     * One entry per placeholder occurrence or relation item, in text order, so entry k binds
     * parameter k+1; a placeholder used twice yields two entries.
     */
    private ArrayList<SqlVarBean> sqlvarlist;// *用于存放sql语句中出现的变量

    /**
     * One Sql object reused across calls; each call clears its batch with resetBatch before
     * setting the new statement.
     */
    private Sql sql;

    public DSSql()
    {
        this.sql = new Sql();
        reset();
    }

    /**
     * 重置所有与参数值、返回值相关的信息，以备调用下一次的批量更新
     */
    public void reset()
    {
        // Also re-enables the setters; sql is not touched, which is why a built batch can still
        // run after reset.
        this.canSetPara = RECEIVEPARA;
        this.sqlstate = SQLUNDONE;
        this.paras = new DataStore();
        this.sqlString = "";
        this.row = null;
        this.index = UNKOWNIDEX;
        this.varMap = new HashMap<String, VarBean>();
        this.sqlvarlist = new ArrayList<SqlVarBean>();
    }

    /**
     * Every setter rejects a null name and refuses while canSetPara is false, which lasts from the
     * start of executeUpdate or insertTable until its reset; stored values are cleared by that
     * reset, so they must be set again before each call.
     */
    public void setStringVar(String varname, String v) throws AppException
    {
        if (varname == null)
        {
            throw new AppException("DSSql类中中传入的参数名为空！");
        }
        if (!this.canSetPara)
        {
            throw new AppException("有批量操作正在执行，此时不允许设置辅助参数!");
        }
        setVar("string", varname, v);
    }

    /**
     * Stored as type "number" and later bound with setDouble via its string form, so 5 is sent as
     * 5.0.
     */
    public void setIntVar(String varname, int v) throws AppException
    {
        if (varname == null)
        {
            throw new AppException("DSSql类中中传入的参数名为空！");
        }
        if (!this.canSetPara)
        {
            throw new AppException("有批量操作正在执行，此时不允许设置辅助参数!");
        }
        setVar("number", varname, v);
    }

    public void setDoubleVar(String varname, double v) throws AppException
    {
        if (varname == null)
        {
            throw new AppException("DSSql类中中传入的参数名为空！");
        }
        if (!this.canSetPara)
        {
            throw new AppException("有批量操作正在执行，此时不允许设置辅助参数!");
        }
        setVar("number", varname, v);
    }

    /**
     * Stored as type "date"; binding casts the value back to java.util.Date for setDateTime.
     */
    public void setDateVar(String varname, Date v) throws AppException
    {
        if (varname == null)
        {
            throw new AppException("DSSql类中中传入的参数名为空！");
        }
        if (!this.canSetPara)
        {
            throw new AppException("有批量操作正在执行，此时不允许设置辅助参数!");
        }
        setVar("date", varname, v);
    }

    private void setVar(String type, String varname, Object value) throws AppException
    {
        // Names are keyed in lower case so they match the lowercased placeholders and relation list.
        String tempVarname = varname.toLowerCase();
        // Setting a name again overwrites its type and value, so only the last call counts; names
        // differing only in case share one entry.
        if (varMap.containsKey(tempVarname))
        {
            VarBean currentVarBean = varMap.get(tempVarname);
            currentVarBean.setType(type);
            currentVarBean.setValue(value);
            varMap.put(tempVarname, currentVarBean);
        }
        else
        {
            VarBean tempVarBean = new VarBean();
            tempVarBean.setType(type);
            tempVarBean.setValue(value);
            varMap.put(tempVarname, tempVarBean);
        }
    }

    /**
     * Binds one batch entry per DataStore row, each mixing that row's column values with the
     * helper variable values, and runs the batch; with no rows but some variables, one entry is
     * built from variables alone.
     */
    public void executeUpdate(String sqlString, DataStore ds) throws AppException
    {

        // *在执行批量更新时，是不允许设置和获取参数值和返回值的
        this.canSetPara = REJECTPARA;
        // Marks the call as not done so getSqlExecuteResult refuses until this run finishes.
        this.sqlstate = SQLUNDONE;
        if (sqlString == null || sqlString.trim().isEmpty())
        {
            reset();
            throw new AppException("DSSql类中excuteUpdate方法,传入的参数sqlString为空！");
        }
        if (ds == null)
        {
            reset();
            throw new AppException("DSSql类中excuteUpdate方法,传入的参数ds为空！");
        }
        // Placeholder names are lowercased so they line up with the lowercased
        // variable keys.
        this.sqlString = lowerCasePlaceholders(sqlString);
        this.paras = ds;
        // A name that is both a variable and a column is rejected here; otherwise the variable
        // would win silently, as the var list checks varMap first.
        checkDataStoreRepeatWithVar();
        checkSqlStringValidation();
        // Nothing to bind: no statement is run, and the state becomes SQLDONE after reset so
        // getSqlExecuteResult returns an empty array.
        if (ds.rowCount() == 0 && this.varMap.size() == 0)
        {
            reset();
            this.sqlstate = SQLDONE;
            this.index = UNKOWNIDEX;
            return;
        }
        getSqlVarListFromSqlString();
        this.sql.resetBatch();
        // The list was built before the placeholders are replaced, so each ? and its entry share
        // the same order.
        this.sql.setSql(replaceSqlString());
        int i = 1;
        // i为预编译sql中?的索引号，需额外处理
        for (int rowIndex = 0; rowIndex < this.paras.rowCount(); rowIndex++)
        {
            // Parameter numbering restarts at 1 for every row, since each addBatch holds one full
            // set of values.
            i = 1;
            for (SqlVarBean s : sqlvarlist)
            {
                boolean isvar = s.isIsvar();
                String type = s.getType();
                String sqlvar = s.getSqlvar();
                Object sqlvarsValue = null;
                if (isvar)
                {
                    sqlvarsValue = s.getValue();
                }
                else
                {
                    // Column values are read by the placeholder name, which is already lowercased.
                    sqlvarsValue = ds.getObject(rowIndex, sqlvar);
                }
                if (sqlvarsValue == null)
                {
                    // A null value is bound as a typed null: VARCHAR for string, DOUBLE for
                    // number, DATE for date; an unknown type resets and fails.
                    if ("string".equals(type))
                    {
                        sql.setNull(i++, Types.VARCHAR);
                    }
                    else if ("number".equals(type))
                    {
                        sql.setNull(i++, Types.DOUBLE);
                    }
                    else if ("date".equals(type))
                    {
                        sql.setNull(i++, Types.DATE);
                    }
                    else
                    {
                        reset();
                        throw new AppException("参数【 " + sqlvar + "】，对应的参数变量存在错误。");
                    }
                    continue;
                }
                if ("string".equals(type))
                {
                    sql.setString(i++, String.valueOf(sqlvarsValue));
                }
                else if ("number".equals(type))
                {
                    // Numbers go through their string form, so an Integer 5 binds as 5.0.
                    sql.setDouble(i++, Double.valueOf(sqlvarsValue.toString()));
                }
                else if ("date".equals(type))
                {
                    sql.setDateTime(i++, (Date) sqlvarsValue);
                }
                else
                {
                    reset();
                    throw new AppException("参数【 " + sqlvar + "】，对应的参数变量存在错误。");
                }
            }
            sql.addBatch();
        }
        // 考虑到一种特殊情况，当ds中rowcount为0但sql语句中存在变量，需要进行相应的处理。
        if (ds.rowCount() == 0 && this.varMap.size() > 0)
        {
            for (SqlVarBean s : sqlvarlist)
            {
                String type = s.getType();
                String sqlvar = s.getSqlvar();
                Object sqlvarsValue = null;
                sqlvarsValue = s.getValue();
                if (sqlvarsValue == null)
                {
                    if ("string".equals(type))
                    {
                        sql.setNull(i++, Types.VARCHAR);
                    }
                    else if ("number".equals(type))
                    {
                        sql.setNull(i++, Types.DOUBLE);
                    }
                    else if ("date".equals(type))
                    {
                        sql.setNull(i++, Types.DATE);
                    }
                    else
                    {
                        reset();
                        throw new AppException("参数【 " + sqlvar + "】，对应的参数变量存在错误。");
                    }
                    continue;
                }
                if ("string".equals(type))
                {
                    sql.setString(i++, String.valueOf(sqlvarsValue));
                }
                else if ("number".equals(type))
                {
                    sql.setDouble(i++, Double.valueOf(sqlvarsValue.toString()));
                }
                else if ("date".equals(type))
                {
                    sql.setDateTime(i++, (Date) sqlvarsValue);
                }
                else
                {
                    reset();
                    throw new AppException("参数【 " + sqlvar + "】，对应的参数变量存在错误。");
                }
            }
            sql.addBatch();
        }
        // 执行批量数据更新(允许设置和部分返回值)
        reset();
        this.sqlstate = SQLISRUNNING;

        try
        {
            int[] r = sql.executeBatch();
            this.row = r;
            this.sqlstate = SQLDONE;
            // For example a three-row batch leaves index at 3.
            this.index = (r == null) ? UNKOWNIDEX : r.length;
        }
        catch (Exception ex)
        {
            if (ex instanceof BatchUpdateException)
            {
                BatchUpdateException e = (BatchUpdateException) ex;
                // When the driver stops at the first failure, the partial count array has one
                // entry per earlier statement, so its length is the zero-based failing row; other
                // exceptions keep index at -1.
                this.index = e.getUpdateCounts().length;

            }
            // State is DONE even on failure, so getSqlExecuteResult works and returns an empty
            // array since row was cleared by reset.
            this.sqlstate = SQLDONE;
            throw new DSSomeRowFailedException(this.index, ex.getMessage());
        }
    }

    /**
     * Builds and runs a batch INSERT into a schema-qualified table; columnRelation lists items
     * such as "a" or "a:b", where a is the target column and b the variable or DataStore column
     * supplying its value (a itself when no colon is given).
     */
    public void insertTable(String tablename, DataStore ds, String columnRelation) throws AppException
    {
        // *在执行批量更新时，是不允许设置和获取参数值和返回值的
        this.canSetPara = REJECTPARA;
        this.paras = ds;
        if (tablename == null || tablename.trim().isEmpty())
        {
            reset();
            throw new AppException("批量插入数据时，传入的参数tablename不能为空！");
        }

        if (ds == null)
        {
            reset();
            throw new AppException("批量插入数据时，传入的参数集不能为空！");
        }

        if (columnRelation == null || columnRelation.trim().isEmpty())
        {
            reset();
            throw new AppException("批量插入数据时，传入的字段与列名的关系不能为空！");
        }

        // The table name must carry its owner before the dot, e.g. "s.t"; "t" alone is refused.
        if (!tablename.contains("."))
        {
            reset();
            throw new AppException("批量插入数据时，表名必须包含所属的用户名!");
        }

        String tableName = tablename.toLowerCase();
        String columnList = columnRelation.toLowerCase();
        checkDataStoreRepeatWithVar();
        // Only validates that each source name exists; the bindings are built by the next call.
        getColumnMapFormDs(columnList);
        geSqlvarListfromColumnList(columnList);
        this.sql.resetBatch();
        this.sql.setSql(getInsertSql(tableName));
        // Binds one entry per row, or one variable-only entry when there are no rows but some
        // variables.
        setInsertPara();
        // 执行批量数据更新(允许设置和部分返回值)
        reset();
        this.sqlstate = SQLISRUNNING;
        try
        {
            int[] r = sql.executeBatch();
            this.row = r;
            this.sqlstate = SQLDONE;
            this.index = (r == null) ? UNKOWNIDEX : r.length;
        }
        catch (Exception ex)
        {
            if (ex instanceof BatchUpdateException)
            {
                BatchUpdateException e = (BatchUpdateException) ex;
                this.index = e.getUpdateCounts().length;

            }
            this.sqlstate = SQLDONE;
            throw new DSSomeRowFailedException(this.index, ex.getMessage());
        }
    }

    /**
     * Returns the update counts of the last finished call, or an empty array when none were
     * recorded; calling it before a call completes, or after reset, throws.
     */
    public int[] getSqlExecuteResult() throws AppException
    {
        if (!SQLDONE.equals(this.sqlstate)) throw new AppException("当前sql未执行完成，不可使用该方法！");
        if (this.row == null)
        {
            this.row = new int[0];
        }
        return this.row;

    }

    /**
     * 当变量集中存在重复的变量名时，序抛出异常
     */
    private void checkDataStoreRepeatWithVar() throws AppException
    {
        // 获取datastore中的列名集
        String[] columnName = this.paras.getColumnName();
        // Column names are compared as given against the lowercased variable keys.
        for (String s : columnName)
        {
            if (this.varMap.containsKey(s))
            {
                reset();
                throw new AppException("dssql类中传入的辅助变量【" + s + "】,与datastore变量集中的列名存在重复情况。");
            }
        }
    }

    /**
     * 校验传入的sql语句是否有效,主要判断sql中存在的变量名与dssql和datastore中变量名的匹配情况
     * 
     * @throws AppException
     */
    private void checkSqlStringValidation() throws AppException
    {
        // 获取datastore中的列名集
        String[] columnName = this.paras.getColumnName();
        HashMap<String, String> hm = new HashMap<String, String>();
        for (String s : columnName)
        {
            hm.put(s, null);
        }
        // 从split分析sql字符串中的变量名，并检测其于dssql和datastore中变量名的匹配情况,一旦不匹配立即返回错误
        String[] sqlarray = this.sqlString.split(":|}");
        // Splitting on ':' and '}' leaves each placeholder as a piece starting with '{': "a=:{x}
        // and b=:{y}" gives "a=", "{x", " and b=", "{y", so x and y are checked.
        for (String s : sqlarray)
        {
            if (s.startsWith("{"))
            {
                s = s.substring(1);
                if (this.varMap.containsKey(s) || hm.containsKey(s)) continue;
                // 自此，说明没找到
                reset();
                throw new AppException("sql语句中的变量未找到对应的参数值，请检查参数设置或修改sql语句！");
            }
        }
    }

    /**
     * Builds sqlvarlist from the same split as checkSqlStringValidation: variables carry their
     * current value, while columns carry only their DataStore type and are read per row when
     * binding.
     */
    private void getSqlVarListFromSqlString() throws AppException
    {
        // 获取datastore中的列名集
        String[] columnName = this.paras.getColumnName();
        HashMap<String, String> hm = new HashMap<String, String>();
        for (String s : columnName)
        {
            hm.put(s, null);
        }
        // 从split分析sql字符串中的变量名，并检测其于dssql和datastore中变量名的匹配情况,一旦不匹配立即返回错误
        String[] sqlarray = this.sqlString.split(":|}");
        for (String s : sqlarray)
        {
            if (s.startsWith("{"))
            {
                s = s.substring(1);
                if (this.varMap.containsKey(s))
                {
                    SqlVarBean sqlVarBean = new SqlVarBean();
                    sqlVarBean.setIsvar(true);
                    sqlVarBean.setSqlvar(s);
                    sqlVarBean.setType(this.varMap.get(s).getType());
                    sqlVarBean.setValue(this.varMap.get(s).getValue());
                    this.sqlvarlist.add(sqlVarBean);
                }
                else if (hm.containsKey(s))
                {
                    LinkedHashMap<String, String> typemap = this.paras.getTypeMap();
                    if (!typemap.containsKey(s))
                    {
                        reset();
                        throw new AppException("对应关系中的参数【" + s + "】,未查询到对应的参数值！");
                    }
                    String type = typemap.get(s);
                    // A column whose type map entry is "null" gives no type to bind with, so it is
                    // refused.
                    if ("null".equals(type))
                    {
                        reset();
                        throw new AppException("对应关系中的参数【" + s + "】,未查询到对应的参数值！");
                    }
                    SqlVarBean sqlVarBean = new SqlVarBean();
                    sqlVarBean.setIsvar(false);
                    sqlVarBean.setSqlvar(s);
                    sqlVarBean.setType(type);
                    sqlVarBean.setParaname(s);
                    this.sqlvarlist.add(sqlVarBean);
                }
                else
                {
                    reset();
                    throw new AppException("sql语句中的变量未找到对应的参数值，请检查参数设置或修改sql语句！");
                }

            }
        }

    }

    /**
     * Lowercases only the text inside each :{...} placeholder, e.g. "where ID = :{UserId}" becomes
     * "where ID = :{userid}"; quoteReplacement keeps any $ or \ in the name literal.
     */
    private static String lowerCasePlaceholders(String s)
    {
        Matcher m = Pattern.compile(":\\{[^}]*\\}").matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find())
        {
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group().toLowerCase()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private String replaceSqlString()
    {
        String tempsqlString = this.sqlString;
        for (SqlVarBean s : sqlvarlist)
        {
            String sqlvar = s.getSqlvar();
            // String.replace swaps every occurrence, so for "x=:{a} or y=:{a}" the first entry
            // makes both ?, the second entry changes nothing, and the two entries still match the
            // two ?.
            tempsqlString = tempsqlString.replace(":{" + sqlvar + "}", "?");
        }
        return tempsqlString;

    }

    /**
     * Only validates: for each relation item it takes the source name (after the colon, if any)
     * and fails unless a variable or DataStore column has it; nothing is stored.
     */
    private void getColumnMapFormDs(String columnList) throws AppException
    {
        String[] columnName = this.paras.getColumnName();
        HashMap<String, String> hm = new HashMap<String, String>();
        for (String s : columnName)
        {
            hm.put(s, null);
        }
        String[] relationarray = columnList.split(",");
        for (String s : relationarray)
        {
            if (s.split(":").length != 1)
            {
                // fbdslsbh:dslsbh=>dslsbh
                s = s.split(":")[1];
            }
            if (this.varMap.containsKey(s) || hm.containsKey(s))
            {
                continue;
            }
            else
            {
                reset();
                throw new AppException("未获取到关系中的变量【" + s + "】,对应的变量值！");
            }
        }
    }

    /**
     * Turns each relation item into an entry whose sqlvar is the target column and paraname the
     * source: "fbdslsbh:dslsbh" becomes column fbdslsbh fed from dslsbh, "a" becomes column a fed
     * from a.
     */
    public void geSqlvarListfromColumnList(String columnList) throws AppException
    {
        // 获取datastore中的列名集
        String[] columnName = this.paras.getColumnName();
        HashMap<String, String> hm = new HashMap<String, String>();
        for (String s : columnName)
        {
            hm.put(s, null);
        }
        String[] fieldRelationarray = columnList.split(",");
        for (String s : fieldRelationarray)
        {
            String sqlvarname = s.split(":")[0];
            String paraname = sqlvarname;
            if (s.split(":").length != 1)
            {
                // fbdslsbh:dslsbh=>dslsbh
                paraname = s.split(":")[1];
            }
            // As with placeholders, a variable source wins over a column and its value is captured
            // now.
            if (this.varMap.containsKey(paraname))
            {
                SqlVarBean sqlVarBean = new SqlVarBean();
                sqlVarBean.setIsvar(true);
                sqlVarBean.setSqlvar(sqlvarname);
                sqlVarBean.setType(this.varMap.get(paraname).getType());
                sqlVarBean.setParaname(paraname);
                sqlVarBean.setValue(this.varMap.get(paraname).getValue());
                this.sqlvarlist.add(sqlVarBean);
            }
            else if (hm.containsKey(paraname))
            {
                LinkedHashMap<String, String> typemap = this.paras.getTypeMap();
                if (typemap.containsKey(paraname))
                {
                    String type = typemap.get(paraname);
                    if ("null".equals(type))
                    {
                        reset();
                        throw new AppException("对应关系中的参数【" + sqlvarname + "】,未查询到对应的参数值！");
                    }
                    SqlVarBean sqlVarBean = new SqlVarBean();
                    sqlVarBean.setIsvar(false);
                    sqlVarBean.setSqlvar(sqlvarname);
                    sqlVarBean.setType(type);
                    sqlVarBean.setParaname(paraname);
                    this.sqlvarlist.add(sqlVarBean);
                }
                else
                {
                    reset();
                    throw new AppException("对应关系中的参数【" + sqlvarname + "】,未查询到对应的参数值！");
                }
            }
            else
            {
                reset();
                throw new AppException("对应关系中的参数【" + sqlvarname + "】,未查询到对应的参数值！");
            }
        }
    }

    /**
     * For entries a and b on table s.t this yields "insert into s.t ( a,b) values( ?, ? )", one ?
     * per entry in list order.
     */
    private String getInsertSql(String tablename)
    {
        StringBuffer sqlStrbuffer = new StringBuffer();
        sqlStrbuffer.setLength(0);
        sqlStrbuffer.append("insert into " + tablename + " ( ");
        for (int i = 0; i < this.sqlvarlist.size(); i++)
        {
            String columnName = this.sqlvarlist.get(i).getSqlvar();
            if (i == this.sqlvarlist.size() - 1)
            {
                sqlStrbuffer.append(columnName + ")");
            }
            else
            {
                sqlStrbuffer.append(columnName + ",");
            }
        }
        sqlStrbuffer.append(" values( ");
        for (int j = 0; j < this.sqlvarlist.size(); j++)
        {
            if (j == this.sqlvarlist.size() - 1)
            {
                sqlStrbuffer.append("? )");
            }
            else
            {
                sqlStrbuffer.append("?, ");
            }
        }
        return sqlStrbuffer.toString();
    }

    /**
     * Same binding as executeUpdate, except column values are read by paraname, the source name,
     * rather than by the target column name.
     */
    private void setInsertPara() throws AppException
    {
        int i = 1;
        // i为预编译sql中?的索引号，需额外处理
        for (int rowIndex = 0; rowIndex < this.paras.rowCount(); rowIndex++)
        {
            i = 1;
            for (SqlVarBean s : sqlvarlist)
            {
                boolean isvar = s.isIsvar();
                String type = s.getType();
                String sqlvar = s.getSqlvar();
                String paraname = s.getParaname();
                Object sqlvarsValue = null;
                if (isvar)
                {
                    sqlvarsValue = s.getValue();
                }
                else
                {
                    sqlvarsValue = paras.getObject(rowIndex, paraname);
                }
                if (sqlvarsValue == null)
                {
                    if ("string".equals(type))
                    {
                        sql.setNull(i++, Types.VARCHAR);
                    }
                    else if ("number".equals(type))
                    {
                        sql.setNull(i++, Types.DOUBLE);
                    }
                    else if ("date".equals(type))
                    {
                        sql.setNull(i++, Types.DATE);
                    }
                    else
                    {
                        reset();
                        throw new AppException("参数【 " + sqlvar + "】，对应的参数变量存在错误。");
                    }
                    continue;
                }
                if ("string".equals(type))
                {
                    sql.setString(i++, String.valueOf(sqlvarsValue));
                }
                else if ("number".equals(type))
                {
                    sql.setDouble(i++, Double.valueOf(sqlvarsValue.toString()));
                }
                else if ("date".equals(type))
                {
                    sql.setDateTime(i++, (Date) sqlvarsValue);
                }
                else
                {
                    reset();
                    throw new AppException("参数【 " + sqlvar + "】，对应的参数变量存在错误。");
                }
            }
            sql.addBatch();
        }
        // 考虑到一种特殊情况，当ds中rowcount为0但sql语句中存在变量，需要进行相应的处理。
        if (paras.rowCount() == 0 && this.varMap.size() > 0)
        {
            for (SqlVarBean s : sqlvarlist)
            {
                String type = s.getType();
                String sqlvar = s.getSqlvar();
                Object sqlvarsValue = null;
                sqlvarsValue = s.getValue();
                if (sqlvarsValue == null)
                {
                    if ("string".equals(type))
                    {
                        sql.setNull(i++, Types.VARCHAR);
                    }
                    else if ("number".equals(type))
                    {
                        sql.setNull(i++, Types.DOUBLE);
                    }
                    else if ("date".equals(type))
                    {
                        sql.setNull(i++, Types.DATE);
                    }
                    else
                    {
                        reset();
                        throw new AppException("参数【 " + sqlvar + "】，对应的参数变量存在错误。");
                    }
                    continue;
                }
                if ("string".equals(type))
                {
                    sql.setString(i++, String.valueOf(sqlvarsValue));
                }
                else if ("number".equals(type))
                {
                    sql.setDouble(i++, Double.valueOf(sqlvarsValue.toString()));
                }
                else if ("date".equals(type))
                {
                    sql.setDateTime(i++, (Date) sqlvarsValue);
                }
                else
                {
                    reset();
                    throw new AppException("参数【 " + sqlvar + "】，对应的参数变量存在错误。");
                }
            }
            sql.addBatch();
        }
    }

}
