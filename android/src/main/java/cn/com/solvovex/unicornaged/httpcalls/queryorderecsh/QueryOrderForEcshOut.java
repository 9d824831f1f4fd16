/*
 * Declares the reply type for QueryOrderForEcshCall; it adds no fields to RequestOutBase.
 */
package cn.com.solvovex.unicornaged.httpcalls.queryorderecsh;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class QueryOrderForEcshOut extends RequestOutBase {
}
