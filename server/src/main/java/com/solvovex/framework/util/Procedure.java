/*
 * Runs a stored procedure call through Spring's JdbcTemplate, binding positional input values and
 * reading back positional output values. Callers queue inputs with the set methods into paraList
 * and declare output types with the setOutPut methods into outputTypeList. Both lists count from 0
 * and map to JDBC positions from 1, so they share one numbering. executeProcedure checks the
 * thread's terminate flag, records the call with ActiveThread and LogHandler, binds and registers
 * parameters inside a CallableStatementCallback, then copies every output slot into outputList.
 * The get methods read outputList, so they are only meaningful after executeProcedure has run.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.systemmonitor.ActiveThread;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.CallableStatementCallback;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 存储过程实现，该类用于调用不含游标的存储过程。
 */

public class Procedure
{
    /**
     * Reassigned from DatabaseSessionUtil.getCurrentSession(dbName) at the start of every
     * executeProcedure call, so it is null until the first execution.
     */
    private JdbcTemplate                                       jdbcTemplate     = null;

    /**
     * The call string is handed unchanged to JdbcTemplate.execute, in JDBC escape form such as
     * "{call test(?)}" as main uses; its question marks are the positions that paraList and
     * outputTypeList fill.
     */
    private String                                             procedureString  = null;

    /**
     * Key for both DatabaseSessionUtil.getCurrentSession and TransactionManager.getTransaction, so
     * the statement and the transaction are looked up under the same name.
     */
    private String                                             dbName           = null;

    /**
     * Input values in call order: entry i is bound to JDBC position i + 1, with NullValue entries
     * bound through setNull instead of setObject.
     */
    private final ArrayList<Object>                            paraList         = new ArrayList<Object>();

    /**
     * Rebuilt on each execution with one entry per outputTypeList slot; null until
     * executeProcedure has run.
     */
    private ArrayList<Object> outputList;
    /**
     * Marks an outputTypeList slot that is not an output parameter; such slots are neither
     * registered nor read, and their outputList entry is a plain Object.
     */
    private static final int                                   OUTPUT_TYPE_PLACE_HOLDER = 65530;
    /**
     * Declared output types by position, padded with the placeholder; slot i registers JDBC
     * position i + 1, the same numbering paraList uses.
     */
    private final ArrayList<Integer>                           outputTypeList   = new ArrayList<Integer>();

    /**
     * Uses the source name "dataSource" for the session and transaction lookups.
     */
    public Procedure()
    {
        dbName = "dataSource";
    }

    public Procedure(String dbName)
    {
        this.dbName = dbName;
    }

    /**
     * 设置执行的存储过程名。
     * 
     * @param procedureString
     *            String：存储过程名。
     * @throws AppException
     */
    public void setProcedure(String procedureString) throws AppException
    {
        // Only stored here; nothing checks it until executeProcedure passes it to JdbcTemplate.
        this.procedureString = procedureString;
    }

    /**
     * 设置第index个输入参数的值为null。
     * 
     * @param index
     *            int：需要设值的参数的位置。
     * @param type
     *            int：该输入参数对应的java.sql的Types类中得类型
     * @throws AppException
     */
    public void setNull(int index, int type) throws AppException
    {
        // ArrayList.add(index, ...) inserts rather than replaces, so index may be at most the
        // current size and values should be set in ascending order from 0; setting an existing
        // index again shifts the later values up by one position.
        paraList.add(index, new NullValue(type));
    }

    /**
     * 设置第index个输入参数的值。
     * 
     * @param index
     *            int：需要设值的参数的位置。
     * @param value
     *            String:该参数的值。
     * @throws AppException
     */
    public void setString(int index, String value) throws AppException
    {
        // A null string is stored as a NullValue typed VARCHAR so the binding loop calls setNull
        // for it.
        if (value == null)
            this.setNull(index, Types.VARCHAR);
        else
            paraList.add(index, value);
    }

    /**
     * 设置第index个输入参数的值。
     * 
     * @param index
     *            int：需要设值的参数的位置。
     * @param value
     *            int:该参数的值。
     * @throws AppException
     */
    public void setInt(int index, int value) throws AppException
    {
        // The int is autoboxed to Integer and later bound with setObject; the same insert-at-index
        // rule as setNull applies.
        paraList.add(index, value);
    }

    /**
     * 设置第index个输入参数的值。
     * 
     * @param index
     *            int：需要设值的参数的位置。
     * @param value
     *            double:该参数的值。
     * @throws AppException
     */
    public void setDouble(int index, double value) throws AppException
    {
        paraList.add(index, value);
    }

    /**
     * 设置第index个输入参数的日期。
     * 
     * @param index
     *            int：需要设值的参数的位置。
     * @param date
     *            Date:该参数的值。
     * @throws AppException
     */
    public void setDate(int index, Date date) throws AppException
    {
        // A null date becomes a VARCHAR-typed NullValue; a non-null Date is stored as given and
        // bound with setObject.
        if (date == null)
            this.setNull(index, Types.VARCHAR);
        else
            paraList.add(index, date);
    }

    /**
     * 设置第index个输入参数的时间。
     * 
     * @param index
     *            int：需要设值的参数的位置。
     * @param date
     *            Date:该参数的值。
     * @throws AppException
     */
    public void setDateTime(int index, Date date) throws AppException
    {
        // Stores the Date exactly as setDate does.
        if (date == null)
            this.setNull(index, Types.VARCHAR);
        else
            paraList.add(index, date);
    }

    /**
     * 设置第index个输出参数的值(Null)。
     * 
     * @param index
     *            int：需要设值的参数的位置。
     * @throws AppException
     */
    public void setOutPutNull(int index) throws AppException
    {
        // Pads with placeholders so that index is a valid position for set(index, ...).
        for (int i = outputTypeList.size(); i < index + 1; i++)
        {
            outputTypeList.add(OUTPUT_TYPE_PLACE_HOLDER);
        }
        // Overwrites the slot the loop just made valid; for example setOutPutNull(2) on an empty
        // list adds three placeholders and then sets slot 2, leaving slots 0 and 1 unregistered.
        outputTypeList.set(index, Types.NULL);
    }

    /**
     * 设置第index个输出参数的值(String)。
     * 
     * @param index
     *            int：需要设值的参数的位置。
     * @throws AppException
     */
    public void setOutPutString(int index) throws AppException
    {
        // Same padding as setOutPutNull: the list grows until index is a valid slot, without
        // disturbing slots already declared.
        for (int i = outputTypeList.size(); i < index + 1; i++)
        {
            outputTypeList.add(OUTPUT_TYPE_PLACE_HOLDER);
        }
        outputTypeList.set(index, Types.VARCHAR);
    }

    /**
     * 设置第index个输出参数的值(Int)。
     * 
     * @param index
     *            int：需要设值的参数的位置。
     * @throws AppException
     */
    public void setOutPutInt(int index) throws AppException
    {
        for (int i = outputTypeList.size(); i < index + 1; i++)
        {
            outputTypeList.add(OUTPUT_TYPE_PLACE_HOLDER);
        }
        outputTypeList.set(index, Types.INTEGER);
    }

    /**
     * 设置第index个输出参数的值(Double)。
     * 
     * @param index
     *            int：需要设值的参数的位置。
     * @throws AppException
     */
    public void setOutPutDouble(int index) throws AppException
    {
        for (int i = outputTypeList.size(); i < index + 1; i++)
        {
            outputTypeList.add(OUTPUT_TYPE_PLACE_HOLDER);
        }
        outputTypeList.set(index, Types.DOUBLE);
    }

    /**
     * 设置第index个输出参数的值(Date)。
     * 
     * @param index
     *            int：需要设值的参数的位置。
     * @throws AppException
     */
    public void setOutPutDate(int index) throws AppException
    {
        for (int i = outputTypeList.size(); i < index + 1; i++)
        {
            // add(i, ...) with i equal to the current size appends, so this padding behaves like
            // the plain add calls in the other setOutPut methods.
            outputTypeList.add(i, OUTPUT_TYPE_PLACE_HOLDER);
        }
        outputTypeList.set(index, Types.DATE);
    }

    /**
     * 设置第index个输出参数的值(Timestamp)。
     * 
     * @param index
     *            int：需要设值的参数的位置。
     * @throws AppException
     */
    public void setOutPutTime(int index) throws AppException
    {
        for (int i = outputTypeList.size(); i < index + 1; i++)
        {
            outputTypeList.add(i, OUTPUT_TYPE_PLACE_HOLDER);
        }
        // Registered as TIMESTAMP so the value read back is the Timestamp that getDateTime casts
        // to.
        outputTypeList.set(index, Types.TIMESTAMP);
    }

    /**
     * 执行存储过程，存储过程的输出参数会被存放在变量outputList中。
     * 
     * @exception AppException。
     */
    public void executeProcedure() throws Exception
    {
        // 检查线程是否被关闭
        if (ActiveThread.isToTerminateThread() == true)
            throw new AppException("当前线程已被设置为关闭!");
        // Builds a text of the input values, one per line with NullValue entries written as null,
        // which is handed to ActiveThread.registSqlBegin along with the call string.
        StringBuffer p=new StringBuffer();
        for (int count = 0; count < paraList.size(); count++)
        {
            if (paraList.get(count)==null)
                p.append("null,\n");
            if(paraList.get(count) instanceof NullValue)
                p.append("null,\n");
            else
                p.append(paraList.get(count).toString()+"\n");
        }
        // The begin record is made only when ActiveThread.isTraceMySql() returns false; both end
        // records below use the same test, so begin and end stay paired.
        if(!ActiveThread.isTraceMySql())
        {
           ActiveThread.registSqlBegin(procedureString, p.toString());
        }
        // Start time with millisecond precision, logged through LogHandler.saveSystemRun; the end
        // time is logged the same way, on the success path only.
        String opetatingTime = DateUtil.getCurrentDateToString("yyyy-MM-dd HH:mm:ss SSS");
        LogHandler.saveSystemRun("处理SQl语句" + procedureString + "的开始时间为：" + opetatingTime);
        this.jdbcTemplate = DatabaseSessionUtil.getCurrentSession(dbName);
        Transaction transaction = TransactionManager.getTransaction(dbName);
        // Only when begin() returns 1 does this method commit on success or roll back on failure;
        // for any other value it neither commits nor rolls back.
        int created = transaction.begin();
        try
        {
            // JdbcTemplate.execute prepares a CallableStatement from procedureString and runs the
            // callback with it, so binding, registration, execution and reading of outputs all
            // happen on that one statement.
            this.jdbcTemplate.execute(procedureString, new CallableStatementCallback<Object>()
            {
                public Object doInCallableStatement(final CallableStatement cst) throws SQLException,
                        DataAccessException
                {
                    // The increment sits inside the setter calls: entry i is bound to position i +
                    // 1 and i advances by one per entry, so two entries bind positions 1 and 2.
                    for(int i = 0; i < paraList.size(); )
                    {
                        Object obj = paraList.get(i);
                        if(obj instanceof NullValue) cst.setNull(++i, ((NullValue)obj).getType());
                        else cst.setObject(++i, obj);
                    }
                    // 占位的位置不注册输出参数
                    for(int i = 0; i < outputTypeList.size(); i++)
                    {
                        // Placeholder slots are skipped; a declared slot i registers position i +
                        // 1 with its java.sql.Types code.
                        if (OUTPUT_TYPE_PLACE_HOLDER != outputTypeList.get(i))
                            cst.registerOutParameter(i+1, outputTypeList.get(i));
                    }
                    cst.execute();

                    // A fresh list replaces any earlier results and each slot gets an entry, a
                    // plain Object for placeholders, so outputList indexes match the setOutPut
                    // indexes. Example: with setInt(0, 5) and setOutPutString(1) on "{call p(?,
                    // ?)}", position 1 takes 5, position 2 is registered VARCHAR, and getString(1)
                    // returns its value.
                    outputList = new ArrayList<Object>(outputTypeList.size());
                    for (int i = 0; i < outputTypeList.size(); i++)
                    {
                        if(OUTPUT_TYPE_PLACE_HOLDER == outputTypeList.get(i))
                        {
                            outputList.add(i, new Object());
                        }
                        else
                        {
                            outputList.add(i, cst.getObject(i + 1));
                        }
                    }
                    return cst;
                }
            });
            opetatingTime = DateUtil.getCurrentDateToString("yyyy-MM-dd HH:mm:ss SSS");
            LogHandler.saveSystemRun("处理SQl语句" + procedureString + "的结束时间为：" + opetatingTime);
            // Records the end with the arguments false and 1; the failure path below passes true
            // and 0.
            if(!ActiveThread.isTraceMySql())
               ActiveThread.registSqlEnd(false, 1);
            // Commits only a transaction that this call's begin() reported as 1.
            if (1 == created)
                transaction.commitWithoutStart();
        }
        catch (Exception e)
        {
            // Any exception from the callback, the end logging or the commit lands here.
            if(!ActiveThread.isTraceMySql())
              ActiveThread.registSqlEnd(true, 0);
            if (1 == created)
                if (transaction != null)
                    transaction.rollbackWithoutStart();
            // The original exception is rethrown after the rollback, so callers see the database
            // error itself.
            throw e;
        }
    }

    /**
     * 获取第index个输出参数的值(String)。
     * 
     * @param index
     *            int：参数的位置。
     * @return String：该参数的Sting值。
     * @throws AppException
     */
    public String getString(int index) throws AppException
    {
        // Valid only after executeProcedure; the cast expects a slot declared with
        // setOutPutString, and a placeholder slot's plain Object throws ClassCastException.
        return (String) outputList.get(index);
    }

    /**
     * 获取第index个输出参数的值(int)。
     * 
     * @param index
     *            int：参数的位置。
     * @return "int"：该参数的int值。
     * @throws AppException
     */
    public int getInt(int index) throws AppException
    {
        // Unboxes the stored Integer, so a null output value throws NullPointerException.
        return (Integer) outputList.get(index);
    }

    /**
     * 获取第index个输出参数的值(double)。
     * 
     * @param index
     *            int：参数的位置。
     * @return double：该参数的double值。
     * @throws AppException
     */
    public double getDouble(int index) throws AppException
    {
        // Same unboxing as getInt, for a slot declared with setOutPutDouble.
        return (Double) outputList.get(index);
    }

    /**
     * 获取第index个输出参数的值(date)。
     * 
     * @param index
     *            int：参数的位置。
     * @return Date：该参数的Date值。
     * @throws AppException
     */
    public Date getDate(int index) throws AppException
    {
        return (Date) outputList.get(index);
    }

    /**
     * 获取第index个输出参数的值(date)，含有时分秒。
     * 
     * @param index
     *            int：参数的位置。
     * @return Date：该参数的Date值。
     * @throws AppException
     */
    public Date getDateTime(int index) throws AppException
    {
        // Converts the Timestamp from a slot declared with setOutPutTime into a java.util.Date by
        // its millisecond value, so any sub-millisecond part is dropped.
        return new Date(((Timestamp) outputList.get(index)).getTime());
    }

    /**
     * Sample run against the default "dataSource": one int input at position 1 of the call to
     * test, and no outputs declared.
     */
    public static void main(String[] args) throws Exception
    {
        Procedure p = new Procedure();
        p.setProcedure("{call test(?)}");
        p.setInt(0, 1);
        p.executeProcedure();
        System.out.println();
    }
    
    
    /**
     * Marks an input as SQL NULL and carries its java.sql.Types code for
     * CallableStatement.setNull; as an inner class, each instance is tied to its Procedure.
     */
    class NullValue
    {
        private int type;
        public NullValue(int type)
        {
            this.type = type;
        }
        public int getType()
        {
            return type;
        }
    }

}
