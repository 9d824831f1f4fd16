package com.solvovex.framework.bizscene;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.AppException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import javax.servlet.jsp.tagext.TagSupport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the business-scene description of a tag instance: its BizSceneTagAttr fields, its class
 * name (BizSceneRestoreTag creates the tag again by that name) and how its data is refreshed.
 */
public class BizSceneUtil
{
    /**
     * Every BizSceneTagAttr field of the tag's class and its superclasses, by field name. A field
     * of a superclass with the same name as one of a subclass is put last and wins.
     */
    public static JSONObject genBizsceneTagAttrsByTagInstance(TagSupport tag) throws AppException
    {
        JSONObject attrs = new JSONObject();
        Class<?> c = tag.getClass();
        try
        {
            while (c != Object.class)
            {
                Field[] fields = c.getDeclaredFields();
                for (int i = 0; i < fields.length; i++)
                {
                    Field field = fields[i];
                    Annotation[] annotations = field.getDeclaredAnnotations();
                    for (int j = 0; j < annotations.length; j++)
                    {
                        if (annotations[j] instanceof BizSceneTagAttr)
                        {
                            field.setAccessible(true);
                            attrs.put(field.getName(), field.get(tag));
                            break;
                        }
                    }
                }
                c = c.getSuperclass();
            }
        }
        catch (IllegalAccessException e)
        {
            throw new AppException(e);
        }
        catch (JSONException e)
        {
            throw new AppException(e);
        }
        return attrs;
    }

    /**
     * The fully qualified class name of the tag.
     */
    public static String genBizSceneTagNameByTagInstance(TagSupport tag) throws AppException
    {
        return tag.getClass().getName();
    }

    /**
     * "dataSource" when the tag's class or a superclass declares a field named dataSource (its
     * data is read again from that source), otherwise "setBizSceneData".
     */
    public static String genBizSceneTagDataRefreshTypeByTagInstance(TagSupport tag) throws AppException
    {
        Class<?> c = tag.getClass();
        while (c != Object.class)
        {
            Field[] fields = c.getDeclaredFields();
            for (int i = 0; i < fields.length; i++)
            {
                if (fields[i].getName().trim().equals("dataSource"))
                {
                    return BizSceneLoggerConstant.BIZ_SCENE_DATA_REFRESH_DATASOURCE;
                }
            }
            c = c.getSuperclass();
        }
        return BizSceneLoggerConstant.BIZ_SCENE_DATA_REFRESH_SETBIZSCENEDATA;
    }
}
