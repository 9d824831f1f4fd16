/*
 * Holds a literal value. setValue strips a pair of surrounding single quotes from string input, so
 * "'abc'" is stored as abc, and rejects a string with a quote on only one end. getResult returns
 * the stored value's text.
 */
package com.solvovex.framework.printer.excelStru.cellElements;

import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.printer.parse.ParseException;

public class TextCellElement extends CellElement{

	public TextCellElement()
    {
		super();
        operator = "text";
        value = null;
    }
	@Override
	public String getResult(PrintInfo printInfo) {
		return value.toString();
	}
	@Override
	public void setValue(Object value) throws ParseException
    {
		if(value instanceof String){
			String  argStr=(String)value;
			if(argStr.startsWith("'") && argStr.endsWith("'")){
				value= argStr.substring(1,argStr.length()-1);
			}else if( (argStr.startsWith("'") && (!argStr.endsWith("'")) )||((!argStr.startsWith("'")) && argStr.endsWith("'")) ){
				throw new ParseException("解析失败的表达式:"+argStr);
			}
		}
        this.value = value;
    }

}
