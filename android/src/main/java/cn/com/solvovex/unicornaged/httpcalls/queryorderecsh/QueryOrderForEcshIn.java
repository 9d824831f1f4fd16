/*
 * Declares the request body for QueryOrderForEcshCall; it adds no fields to RequestInBase.
 */
package cn.com.solvovex.unicornaged.httpcalls.queryorderecsh;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class QueryOrderForEcshIn extends RequestInBase {
}
