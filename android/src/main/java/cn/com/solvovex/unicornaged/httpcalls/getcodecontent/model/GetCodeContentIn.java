/*
 * Input for content/getCodeContent, which sends only codetype; TYPE_COMMON and TYPE_PERINFO are
 * the two code types defined here.
 */
package cn.com.solvovex.unicornaged.httpcalls.getcodecontent.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class GetCodeContentIn extends RequestInBase {
    /**
     * These constants are static, so they belong to the class and not to each request.
     */
    public static final transient String TYPE_COMMON = "common";
    public static final transient String TYPE_PERINFO = "perinfo";
    private String codetype;

    public GetCodeContentIn(String codetype){
        this.codetype = codetype;
    }
}
