package com.solvovex.framework.bizscene.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a tag field as a business-scene attribute: its value is recorded with the page scene and
 * set back on the tag when the scene is restored (BizSceneRestoreTag).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BizSceneTagAttr
{
}
