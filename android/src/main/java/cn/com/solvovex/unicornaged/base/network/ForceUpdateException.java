/*
 * Carries the parsed reply to onError, where getUpdateInfo() returns it for update handling.
 */
package cn.com.solvovex.unicornaged.base.network;

public class ForceUpdateException extends Exception {
    private Object errorInfo;

    public ForceUpdateException(Object errorExt){
        this.errorInfo = errorExt;
    }

    public Object getUpdateInfo(){
        return errorInfo;
    }

}
