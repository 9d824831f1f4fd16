/*
 * Read-only response model of four String fields, with getters only. There is no setter or
 * constructor, so the values can only be filled in by code that writes the private fields
 * directly.
 */
package cn.com.solvovex.unicornaged.httpcalls.help.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class HelpOut extends RequestOutBase{

    public String getProblemid() {
        return problemid;
    }

    private String problemid;
    private String problem;

    public String getProblem() {
        return problem;
    }

    public String getAnswer() {
        return answer;
    }

    public String getNewtime() {
        return newtime;
    }

    private String answer;
    private String newtime;

}
