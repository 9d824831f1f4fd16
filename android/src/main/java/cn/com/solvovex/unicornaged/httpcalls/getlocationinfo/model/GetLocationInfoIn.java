/*
 * Request input that turns a list of user ids into one comma-separated string field.
 */
package cn.com.solvovex.unicornaged.httpcalls.getlocationinfo.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

import java.util.List;

public class GetLocationInfoIn extends RequestInBase {
    private String useridjsons;

    public GetLocationInfoIn(List<Object> useids) {
        if (useids != null) {
            useridjsons = "";
            for (int i = 0; i < useids.size(); i++) {
                useridjsons += useids.get(i);

                // The last element gets no comma, so [12, 34] gives "12,34"; a null list leaves
                // the field null and an empty list leaves it empty.
                if (i != (useids.size() - 1)) {
                    useridjsons += ",";
                }
            }
        }
    }
}
