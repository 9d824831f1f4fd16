/*
 * Holds one mutable static flag, off by default, and no other state.
 */
package com.solvovex.framework.taglib.sgrid;

public class GridNames
{
	/** 导出是否进行消息传递，介质为MONGO DB*/
    public static boolean exportGridToMongo = false;
    
	public GridNames()
	{
	}
}
