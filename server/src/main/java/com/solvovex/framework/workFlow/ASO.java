/*
 * Base class for objects whose work starts at doEntry, which passes the method name entry to
 * doMethod. doMethod runs the init hook and resolves the real method name through getCustomMethod
 * and the business institution. It then opens a CallStackTracer node, invokes that method
 * reflectively on the concrete class, and closes the node in finally. Input, output or error
 * details go to a trace service only when ActiveThread reports ASO tracing on. Errors raised by
 * the invoked method roll back the current transaction and are rethrown as ASOException or
 * AppException, while the new* helpers build collaborators by their no-argument constructors.
 */
package com.solvovex.framework.workFlow;

import com.solvovex.framework.exception.ASOException;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.requestTrace.CallStackTracer;
import com.solvovex.framework.systemmonitor.ActiveThread;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.XMLUtil;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;
import com.solvovex.lesb.serviceclient.LocalServiceClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressWarnings("unchecked")
public abstract class ASO extends AbstractBusinessSupport {


    /**
     * 创建一个新的ACO对象
     * @param <T>
     * @param clazz 需要被创建的ACO的Class
     * @return 创建的ACO对象
     */
    protected <T extends ACO> T newACO(Class<T> clazz){

        // Uses the no-argument constructor; if the class is abstract, an interface or has no
        // accessible no-argument constructor, the stack trace is printed and null is returned, so
        // callers must check for null.
        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    	return null;
    }
    /**
     * 创建一个新的APO对象
     * @param <T>
     * @param clazz 需要被创建的APO的Class
     * @return 创建的APO对象
     */
    protected <T extends APO> T newAPO(Class<T> clazz){
    	
        // newAPO, newSAPO and newSACO follow the same rule as newACO: a failed construction prints
        // the trace and yields null.
        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }
    
    /**
     * 创建一个新的SAPO对象
     * @param <T>
     * @param clazz 需要被创建的SAPO的Class
     * @return 创建的SAPO对象
     */
    protected <T extends SAPO> T newSAPO(Class<T> clazz){
    	
        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }
    
    /**
     * 创建一个新的SACO对象
     * @param <T>
     * @param clazz 需要被创建的SACO的Class
     * @return 创建的SACO对象
     */
    protected <T extends SACO> T newSACO(Class<T> clazz){
    	
        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }
   

    /**
     * 调用entry方法
     * @param acoInputData
     * @return
     * @throws AppException
     */
    public DataObject doEntry(DataObject acoInputData)
            throws AppException, ASOException {

        // The name entry is only the default: doMethod may map it to another method declared on
        // the concrete class through the institution's customization.
        return doMethod("entry", acoInputData);

    }

    /**
     * 系统入口ASO的入口
     *
     * @param method
     * @param pubInputDo
     * @return
     */
    protected final DataObject doMethod(String method, DataObject pubInputDo)
            throws AppException, ASOException {

    	// Runs before every dispatch, including ones that later fail; the base version does
    	// nothing.
    	init();
    	String asoClassName = this.getClass().getName();
    	// Key for the customization lookup, e.g. com.a.MyAso.entry; with no registered override
    	// getCustomMethod reduces it back to entry.
    	String asoClassNameWithMethod = asoClassName + "." + method;
        DataObject retDo;
        // Set only after startNode succeeds, so the finally block never calls endNode for a node
        // that was not opened, for instance when getCustomMethod throws.
        boolean nodeStarted=false;
        try {
        	
            String methodName = getCustomMethod(this.getBizInstitution(),asoClassNameWithMethod);
            CallStackTracer.startNode(this.getClass().getName(),methodName);
            nodeStarted=true;

        	// getDeclaredMethod finds only methods declared by the concrete subclass itself that
        	// take one DataObject; a method inherited from a parent class is not found and ends in
        	// the NoSuchMethodException branch.
        	Method doMethod = this.getClass().getDeclaredMethod(methodName,
                    new Class[] {DataObject.class});

        	retDo = (DataObject)doMethod.invoke(this,new Object[] {pubInputDo});
    		// Runs only when invoke returned normally; if this trace call throws, the result is
    		// not returned.
    		logASOTraceInNormal(asoClassName,pubInputDo,retDo);

        } catch (SecurityException e) {
    		// Reflection failures become AppException; only a missing method is traced with code
    		// -1001, the others with -1000.
    		logASOTraceInException(asoClassName,pubInputDo,"AppException","-1000",e);
            throw new AppException(e);
        } catch (NoSuchMethodException e) {
    		logASOTraceInException(asoClassName,pubInputDo,"AppException","-1001",e);
            throw new AppException(e);
        } catch (IllegalArgumentException e) {
    		logASOTraceInException(asoClassName,pubInputDo,"AppException","-1000",e);
            throw new AppException(e);
        } catch (IllegalAccessException e) {
    		logASOTraceInException(asoClassName,pubInputDo,"AppException","-1000",e);
            throw new AppException(e);
        } catch (InvocationTargetException e) {
            // Errors thrown from inside the invoked method land here, and the current thread's
            // transaction is rolled back before the error is classified.
            Transaction transaction=TransactionManager.getTransaction();
            int status = transaction.begin();
            // A begin() result of 1 is treated as meaning no transaction was open before this
            // call. In that case the transaction just begun is closed without starting another.
            if(status==1){
                transaction.rollbackWithoutStart();
            }else{
                transaction.rollback();
            }

            // The checks run in this order, so a type matching several branches takes the first:
            // ASOException and AppException pass through unchanged, BusinessException is wrapped
            // in an ASOException carrying its message, and anything else is wrapped in
            // AppException.
            Throwable targetE = e.getTargetException();
            if(targetE instanceof ASOException){
        		// The wrapper e, not targetE, is traced, so the logged stack and message are the
        		// InvocationTargetException's; if tracing itself throws, that AppException
        		// replaces the error being rethrown.
        		logASOTraceInException(asoClassName,pubInputDo,"ASOException","-1000",e);
            	throw (ASOException)targetE;
            }
            else if(targetE instanceof BusinessException){
        		logASOTraceInException(asoClassName,pubInputDo,"ASOException","-1000",e);
                throw new ASOException(targetE.getMessage(),targetE);
            }
            else if(targetE instanceof AppException){
        		logASOTraceInException(asoClassName,pubInputDo,"AppException","-1000",e);
			    throw (AppException)targetE;
            }
            else{
        		logASOTraceInException(asoClassName,pubInputDo,"AppException","-1000",e);
                throw new AppException(targetE);
            }
        } finally {
        	if(nodeStarted){
        		CallStackTracer.endNode();
        	}
        }

        // Reached only on success, since every catch branch throws, so retDo is always assigned
        // here.
        return retDo;
    }

    /**
     * 业务日志记录
     *
     * @param businessStateType 业务状态类型
     * @param businessStateId 业务状态ID
     * @param opType 操作类型
     * @param evidenceNo 凭据编号
     * @throws Exception
     */
    public void logAcc(String businessStateType, String businessStateId, String opType, String evidenceNo) throws Exception {

        // Maps the four arguments onto the log record's short keys and saves it; an AppException
        // from saving is rethrown as a plain Exception whose message repeats all four values and
        // the client description.
        try {
            DataObject logDo = new DataObject();

            logDo.put("ywztlx", businessStateType);
            logDo.put("ywztid", businessStateId);
            logDo.put("czlx", opType);
            logDo.put("pjbh", evidenceNo);
            LogHandler.saveASOLog(logDo);

        } catch (AppException e) {
            throw new Exception("ASO【"+this.getClass().getName()+"】记录日志数据【业务状态类型:"+businessStateType+";业务状态ID:"+businessStateId+";操作类型:"+opType+";凭据编号:"+evidenceNo+";】发生异常，异常信息【"+e.getClientDesc()+"】",e);
        }
    }

    /**
     * 抛出ASOException，出现异常消息为company
     * @param company 异常显示的消息
     * @throws ASOException
     */
    public void asoException(String company) throws ASOException{
        // Never returns normally; it always throws the ASOException.
        throw new ASOException(company);
    }
    
    /**
     * 抛出ASOException，出现异常消息为errText
     * @param errCode 错误编码
     * @param errText 异常显示的消息
     * @throws ASOException
     */
    public void asoException(int errCode,String errText) throws ASOException{
      	throw new ASOException(errCode,errText);
      }

    /**
     * ASO的入口方法，子类必须实现此方法
     * @param doInputDo
     * @return
     * @throws Exception
     */
    public abstract DataObject entry(DataObject doInputDo) throws Exception;

    /**
     * Called at the start of every doMethod, before the method name is resolved; subclasses may
     * override it.
     */
    protected void init(){

    }
    
    private void logASOTraceInException(String asoClassName, DataObject pubInputDo, String exceptionType, String exceptionErrCode, Exception e) throws AppException{
    	
        // Builds an error trace record only when ASO tracing is on for the current thread, and
        // does nothing otherwise.
        if(ActiveThread.isTraceAso()){

            StackTraceElement[] exarray = e.getStackTrace();
            String exceptionString = "";
            // Only frame class names are kept, each followed by a tab, e.g. frames in A then B
            // give A\tB\t; method names and line numbers are dropped.
            if(exarray!=null)
                for (int i = 0; i < exarray.length; i++) {
                	exceptionString += exarray[i].getClassName()+"\t"; 
            	}	
	        String exceptionErrText = e.getMessage();
	        
	        String inputXml = XMLUtil.DataObjectToXmlString(pubInputDo);
	        // A failed call has no result, so the output field holds the XML of an empty
	        // DataObject.
	        DataObject outDo = new DataObject();
	        String outputXml = XMLUtil.DataObjectToXmlString(outDo);
	        String clientIP = ActiveThread.getTreadIP();
	        // State 1 marks a failed call; logASOTraceInNormal sends 0.
	        String executeState = "1";
	
	        DataObject serviceInputDo = new DataObject();
	        serviceInputDo.put("asoExecuteState",executeState);
	        serviceInputDo.put("asoClassName",asoClassName);
	        serviceInputDo.put("clientIP",clientIP);
	        serviceInputDo.put("inputXml",inputXml);
	        serviceInputDo.put("outputXml",outputXml);
	        serviceInputDo.put("exceptionType",exceptionType);
	        serviceInputDo.put("exceptionString",exceptionString);
	        serviceInputDo.put("exceptionErrCode",exceptionErrCode);
	        serviceInputDo.put("exceptionErrText",exceptionErrText);
	
	        // A BusinessException from the trace service becomes an AppException; since doMethod
	        // traces before throwing, it then replaces the error being reported.
	        try {
	        	LocalServiceClient.invokeService("ASOTraceService", "logASOTrace", serviceInputDo);
	        } catch (BusinessException ex) {
	        	throw new AppException(ex);
	        }
    	}
    }
    
    /**
     * Sends the same record fields as the error case, with state 0, the real output XML and empty
     * exception fields, only when ASO tracing is on.
     */
    private void logASOTraceInNormal(String asoClassName, DataObject pubInputDo, DataObject retDo ) throws AppException{
        if(ActiveThread.isTraceAso()){
            String inputXml = XMLUtil.DataObjectToXmlString(pubInputDo);
            String outputXml = XMLUtil.DataObjectToXmlString(retDo);
            String clientIP = ActiveThread.getTreadIP();
            String executeState = "0";

            String exceptionType = "";
            String exceptionString = "";
            String exceptionErrCode = "";
            String exceptionErrText = "";

            DataObject serviceInputDo = new DataObject();

            serviceInputDo.put("asoExecuteState",executeState);
            serviceInputDo.put("asoClassName",asoClassName);
            serviceInputDo.put("clientIP",clientIP);
            serviceInputDo.put("inputXml",inputXml);
            serviceInputDo.put("outputXml",outputXml);
            serviceInputDo.put("exceptionType",exceptionType);
            serviceInputDo.put("exceptionString",exceptionString);
            serviceInputDo.put("exceptionErrCode",exceptionErrCode);
            serviceInputDo.put("exceptionErrText",exceptionErrText);
            try {
            	LocalServiceClient.invokeService("ASOTraceService", "logASOTrace", serviceInputDo);
            } catch (BusinessException e) {
            	throw new AppException(e);
            }
        }
    }
}
