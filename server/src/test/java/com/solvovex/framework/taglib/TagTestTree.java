/*
 * Builds a two-level tree for the tag tests. init reads the distinct districts whose names start
 * with "tagtest-" and adds one top item per district, with the district as both id and text, the
 * handler name "residents" and a DataObject holding that district. residents then adds one leaf
 * per resident of the district, read through TagTestController.residents.
 */
package com.solvovex.framework.taglib;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.taglib.smarttree.STreeBuilderSupport;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

/**
 * Test tree builder (dw:tree className): the districts of the seeded residents, each with its
 * residents below it.
 */
public class TagTestTree extends STreeBuilderSupport {

    private static final long serialVersionUID = 1L;

    public void init(DataObject p) throws AppException {
        Sql sql = new Sql();
        sql.setSql("select distinct district from tagtest_resident where district like ? order by district");
        // The LIKE pattern "tagtest-%" keeps only districts whose names begin with "tagtest-".
        sql.setString(1, "tagtest-%");
        DataStore districts = sql.executeQuery();
        for (int i = 0; i < districts.rowCount(); i++) {
            DataObject para = new DataObject();
            para.put("district", districts.getString(i, "district"));
            // The "residents" handler name and para match the residents method below, whose para
            // carries the "district" key put here.
            addChildItem("", districts.getString(i, "district"), districts.getString(i, "district"), "",
                    "residents", para).setIconId("district");
        }
    }

    public void residents(String parentId, DataObject para) throws Exception {
        DataStore ds = TagTestController.residents(para.getString("district"));
        for (int i = 0; i < ds.rowCount(); i++) {
            // Leaves get the resident id and name, with no handler and no parameters, so they do
            // not expand further; parentId is not used.
            addChildItem("", ds.getString(i, "id"), ds.getString(i, "name"), "", null, null);
        }
    }
}
