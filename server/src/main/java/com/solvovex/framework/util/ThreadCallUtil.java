/*
 * Runs a unit of work on a separate thread and blocks the caller until it finishes, so callers
 * still see a synchronous call. BusinessException and AppException thrown by the work reach the
 * caller as the same objects, and any other failure is wrapped in a new AppException. The
 * deprecated executeBPO builds that work by reflection: it instantiates a class by name, checks
 * that the instance is a BPO, and invokes its doMethod. It unwraps reflective exceptions in the
 * same way, so a business exception from doMethod passes through both layers unchanged. Because
 * the work runs on another thread, per-thread state of the calling thread, such as
 * ThreadLocalMapUtil values, is not visible inside it.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.workFlow.BPO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 多线程调用辅助类
 *
 */
public class ThreadCallUtil{
    /**
     * 在单独的线程中执行调用并等待其结果
     * @param caller 要执行的调用
     * @return 调用返回的结果
     * @throws BusinessException  业务异常
     * @throws AppException  应用异常
     */
    public static DataObject execute(Callable<DataObject> caller) throws BusinessException,AppException{        
        // A new one-thread pool is created on each call and is never shared, so concurrent calls
        // do not queue behind each other.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        Future<DataObject> future = executor.submit(caller);
        try{
            // Blocks until the callable completes; the calling thread gains no concurrency from
            // this method.
            return future.get();
        }catch (InterruptedException e){
            throw new AppException(e);
        }catch (ExecutionException e){
            // ExecutionException only wraps the callable's real failure, so the cause is checked.
            // The two framework exception types are rethrown as they are, and anything else, such
            // as a RuntimeException, becomes an AppException.
            Throwable cause = e.getCause();
            if(cause instanceof BusinessException){
                throw (BusinessException) cause;
            }else if(cause instanceof AppException){
                throw (AppException) cause;
            }else{
                throw new AppException(cause);
            }
        }finally{
            // Runs on success and on every exception path, so the pool's worker thread is released
            // once the single task is done.
            executor.shutdown();
        }
    }
    /**
     * 通过线程调用一个BPO
     * @param bizInstitution 业务所属机构
     * @param className BPO类名
     * @param methodName 方法名
     * @param para 参数
     * @param cuser 当前操作用户信息
     * @return
     * @throws BusinessException
     * @throws AppException
     * @deprecated
     */
    @Deprecated
    public static DataObject executeBPO(final String bizInstitution,String className,final String methodName,final DataObject para,final CurrentUser cuser) throws BusinessException,AppException{
        try{
            // Requires a public no-argument constructor; a missing class or a failing constructor
            // falls into one of the catch blocks at the end.
            Object obj = Class.forName(className).newInstance();
            if(obj instanceof BPO){
                final BPO bpo= (BPO)obj;
                Callable<DataObject> caller = new Callable<DataObject>(){
                        public DataObject call() throws AppException,BusinessException{
                            try{
                                // The method is looked up on the runtime class with the exact
                                // signature (String, String, DataObject, CurrentUser); a doMethod
                                // with any other parameter types gives NoSuchMethodException.
                                Method method = bpo.getClass().getMethod("doMethod", new Class[]{String.class,String.class,DataObject.class,CurrentUser.class});
                                // The four final parameters captured from executeBPO are passed in
                                // the same order as the looked-up signature.
                                DataObject retObj = (DataObject)method.invoke(bpo, bizInstitution,methodName,para,cuser);
                                return retObj;
                            }catch (SecurityException e){
                                throw new AppException("无权访问方法[doMethod]。",e);
                            }catch (IllegalArgumentException e){
                                throw new AppException("调用[doMethod]参数不合法。",e);
                            }catch (NoSuchMethodException e){
                                throw new AppException("不存在方法[doMethod]。",e);
                            }catch (IllegalAccessException e){
                                throw new AppException("无权访问方法[doMethod]。",e);
                            }catch (InvocationTargetException e){
                                // InvocationTargetException wraps whatever doMethod threw;
                                // unwrapping it here lets execute rethrow a business exception
                                // unchanged instead of wrapping it twice.
                                Throwable cause = e.getCause();
                                if(cause instanceof BusinessException){
                                    //业务异常，原样抛出
                                    throw (BusinessException)cause;
                                }else if(cause instanceof AppException){
                                    //应用异常，原样抛出
                                    throw (AppException)cause;
                                }else{
                                    throw new AppException(cause);
                                }
                            }
                        }    
                };
                return execute(caller);
            }else{
                // The instance is created before this check, so a class that is not a BPO has its
                // constructor run before it is rejected.
                throw new AppException("["+className+"]不是BPO。");
            }
        }catch (InstantiationException e){
            throw new AppException("["+className+"]实例化出错。",e);
        }catch (IllegalAccessException e){
            throw new AppException("["+className+"]实例化出错。",e);
        }catch (ClassNotFoundException e){
            throw new AppException("["+className+"]实例化出错。",e);
        }
    }
}
