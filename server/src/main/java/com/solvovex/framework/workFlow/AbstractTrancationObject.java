/*
 * Runs a named method of a subclass for a given user and institution inside a transaction.
 * doMethod stores the user and institution on the instance and picks the transaction by an
 * optional dbName input key. It resolves the method name through getCustomMethod, opens a
 * CallStackTracer node and invokes the public method reflectively. It commits or rolls back only
 * when begin returned 1, and rethrows failures, unwrapping those raised inside the invoked method.
 */
package com.solvovex.framework.workFlow;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.requestTrace.CallStackTracer;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

import java.lang.reflect.InvocationTargetException;

public class AbstractTrancationObject extends AbstractBusinessSupport{

    private CurrentUser _user = null;

    protected CurrentUser getUser() {

        return _user;

    }

    protected void setUser(CurrentUser _user) {

        this._user = _user;

    }

    public void saveBizLog(DataObject bizLogRequest) throws Exception {

        // Stamps the current user's id under jbr, so it needs a user set by doMethod; with none,
        // getUser() is null and this throws NullPointerException.
        bizLogRequest.put("jbr", this.getUser().getUserid());
        LogHandler.saveBizLog(bizLogRequest);

    }
    
    public final DataObject doMethod(String bizInstitution,String method,DataObject pubInputDo,CurrentUser pubUser)throws Exception{
        this.setUser(pubUser);
        this.setBizInstitution(bizInstitution);
        Transaction transaction = null;
        String dbName=null;
        // Without a dbName key, getTransaction receives null.
        if(pubInputDo.containsKey("dbName")){
        	dbName = pubInputDo.getString("dbName");
        }
        transaction = TransactionManager.getTransaction(dbName);
        int status=0;
        Exception ee=null;
        boolean nodeStarted=false;
     	try{
     	 try{
        	String aimMethod = getCustomMethod(bizInstitution, this.getClass().getName()+"."+method);
        	
        	CallStackTracer.startNode(this.getClass().getName(),aimMethod);
        	nodeStarted=true;
        	
        	// begin runs after the method name is resolved, so a failure in resolving leaves
        	// status 0 and no rollback is attempted.
        	status=transaction.begin();
        	
        	// getMethod finds public methods, inherited ones included, unlike the declared-only
        	// lookup in ASO.
        	DataObject ret=(DataObject)this.getClass().getMethod(aimMethod, new Class[]{DataObject.class}).invoke(this, new Object[]{pubInputDo});
        	// When begin did not return 1, nothing is committed here.
        	if(status==1){
        		transaction.commitWithoutStart();
        	}
       	 return ret;
        }catch(SecurityException e){
        	ee=new AppException(e);
        }catch (NoSuchMethodException e) {
            ee=new AppException(e);
        }catch (IllegalArgumentException e) {
            ee=new AppException(e);
        }catch (IllegalAccessException e) {
        	ee=new AppException(e);
        }catch (InvocationTargetException e) {
            Throwable exception = e.getCause();
            if(exception instanceof BusinessException){
            	ee=(BusinessException)exception;
            }
            else if(exception instanceof AppException){
            	ee=(AppException)exception;
            }
            else{
            	ee=new AppException(exception);
            }
        }catch(Exception e){
        	ee=e;
        }
     
	 // 出错时回滚本方法开启的事务
	 if(status==1){
		 try{
			 transaction.rollbackWithoutStart();
		 }catch(AppException e){
			 // A rollback failure is reported as a new AppException with the original error as its
			 // cause.
			 throw new AppException("事务回滚出错！" + e.getMessage(),ee);
		 }
	 }
	 throw ee;
        }finally{
    		if(nodeStarted){
    			CallStackTracer.endNode();
    		}
    	}

   } 
   
   protected <T extends BPO> T newBPO(Class<T> clazz){
       // Same construction rule as the other factories: null after a printed stack trace on
       // failure.
       try {
           return clazz.newInstance();
       } catch (InstantiationException e) {
           e.printStackTrace();
       } catch (IllegalAccessException e) {
           e.printStackTrace();
       }
       return null;
   }
}
