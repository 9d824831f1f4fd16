/*
 * Response model wrapping a list of HelpArtOut; getQuestionList returns field ds itself, not a
 * copy.
 */
package cn.com.solvovex.unicornaged.httpcalls.help.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

public class HelpListOut extends RequestOutBase {

    private List<HelpArtOut> ds;

    public List<HelpArtOut> getQuestionList() {
        return ds;
    }
}
