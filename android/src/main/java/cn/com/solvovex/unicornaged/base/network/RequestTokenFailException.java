package cn.com.solvovex.unicornaged.base.network;

/**
 * 请求token通过cookie获取
 * 取到的是过期或无效的token
 */

public class RequestTokenFailException extends Exception{
}
