/*
 * Exception for a batch SQL run that fails, carrying the failed row index, an error code and the
 * client text; the three shorter constructors fill in defaults (row 0, the default code) and
 * delegate to the full one, which passes code and text joined together as the base message.
 */
package com.solvovex.framework.util.dssql;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.ExceptionCode;

public class DSSomeRowFailedException extends AppException
{
	private static final long serialVersionUID = 1L;

    private int rowindex;
    
    private int errcode;
    private String errtext;
    
    public DSSomeRowFailedException(int rowindex)
    {
    	
    	// The message shows rowindex + 1, so a zero-based index of 2 reads as row 3.
    	this(rowindex, ExceptionCode.defaultCode, "执行批量sql时出错，产生错误的行数为【" + (rowindex + 1) + "】！");
    }
    
    public DSSomeRowFailedException(String msg)
    {
    	this(0,ExceptionCode.defaultCode,msg);
    }
    
    public DSSomeRowFailedException(int rowindex, String msg)
    {
    	this(rowindex,ExceptionCode.defaultCode,msg);
    }
    
    public DSSomeRowFailedException(int rowindex,int errcode, String errtext)
    {
        super(errcode + errtext);
        this.rowindex = rowindex;
        this.errcode = errcode;
        this.errtext = errtext;
    }
    
    public int getFailedRowindex()
    {
        return this.rowindex;
    }

	public String getClientDesc() 
	{
		return errtext;
	}
	
	public int getErrorCode() 
	{
		return errcode;
	}
}
