/*
 * Builds a DataStore from a JSON array text, turning each element into a DataObject row in array
 * order.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;

import org.json.JSONArray;
import org.json.JSONException;

public class DataStoreUtil
{

    public DataStoreUtil()
    {
    }

    public static DataStore parseJSON(String json) throws AppException
    {
        // Null or empty input is rejected before parsing. "[]" gives an empty DataStore, and a
        // JSONException raised while parsing is rethrown wrapped in AppException.
        if (json==null||"".equals(json))
            throw new AppException("入参json为空，请检查!");
        DataStore ds = new DataStore();
        try {
            JSONArray ja = new JSONArray(json);
            for (int i = 0; i < ja.length(); i++) {
                DataObject obj = DataObject.parseJSON(ja.get(i).toString());
                ds.addRow(obj);
            }

        } catch (JSONException e) {
            throw new AppException(e);
        }
        return ds;
    }
}
