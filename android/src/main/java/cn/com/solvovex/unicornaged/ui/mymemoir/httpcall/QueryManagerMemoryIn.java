package cn.com.solvovex.unicornaged.ui.mymemoir.httpcall;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * The memoir list query: the user is known from the token, so only the common fields are sent.
 */
public class QueryManagerMemoryIn extends RequestInBase {
}
