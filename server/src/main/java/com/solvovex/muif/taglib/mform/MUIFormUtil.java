package com.solvovex.muif.taglib.mform;

import com.solvovex.framework.util.StringUtil;

public class MUIFormUtil
{
	//标签尺寸常量
	private static final int CHN_CHAR_WIDTH_PX = 14;
	private static final int ENG_CHAR_WIDTH_PX = 7;
	
	

	/**
	 * 计算文本域内容部分的高度
	 * @param content 内容
	 * @param contentWidth 内容部分宽度
	 * @return 
	 */
	public static int calcTextContentHeight(String content,int contentWidth)
	{
		// Empty content or a width of 0 or less gives 0.
		if (content==null||"".equals(content))//如果文本域内容为空
		{
			return 0;
		}
		if (contentWidth<=0) return 0;
		
		//求换行行数
		double rowNum = getLabelNeedWidth(content)/new Double(contentWidth)>0?Math.ceil(getLabelNeedWidth(content)/new Double(contentWidth)):1;
				
		return new Double(rowNum*22).intValue();
	}
	
	/**
	 * 根据文本域内容，计算字符串宽度
	 * @param content 内容
	 * @return 
	 */
	public static int getLabelNeedWidth(String content)
	{
		if (content==null||"".equals(content))//如果内容为空
		{
			return 0;
		}
		
	    // Characters counted by getChnNumber count 14 px, those counted by getchrNumber count 7
	    // px. For example, 2 and 3 give 2*14 + 3*7 = 49.
	    int len = StringUtil.getChnNumber(content)*CHN_CHAR_WIDTH_PX+StringUtil.getchrNumber(content)*ENG_CHAR_WIDTH_PX;
	    
	    return len;
	 
	}
	
	
	
	

    

	public static String escapeHTMLCharacterEntities(String str)
    {
        StringBuffer result = null;
        if(null == str || "".equals(str)){
        	return "";
        } else {
        	result = new StringBuffer();
        	for (int i = 0; i < str.length(); i++) {
        		char ch = str.charAt(i);
        		// Only characters in these XML-allowed ranges are kept, and the rest are dropped
        		// silently. A surrogate pair is kept as it is.
        		if (Character.isHighSurrogate(ch) && i + 1 < str.length() && Character.isLowSurrogate(str.charAt(i + 1))) {
        			result.append(ch).append(str.charAt(++i));
        		} else if ((ch == 9) 
        				|| (ch == 0xA)
        				|| (ch == 0xD) 
        				|| ((ch >= 0x20) && (ch <= 0xD7FF))
        				|| ((ch >= 0xE000) && (ch <= 0xFFFD)) 
        				|| ((ch >= 0x10000) && (ch <= 0x10FFFF))) {
        			result.append(escape(ch));
        		}
        	}
        	return result.toString();
        }
    }
	
	/**
	 * A space becomes &nbsp; so runs of spaces keep their width. CR, LF and tab become numeric
	 * references.
	 */
	private static String escape(char ch) {
		switch (ch) {
		case '\'':// 单引号
			return "&#39;";
		case '\"':// 双引号
			return "&quot;";
		case '<':// 小于号
			return "&lt;";
		case '>':// 大于号
			return "&gt;";
		case '&':// &符号
			return "&amp;";
		case '\r':// 回车符
			return "&#xD;";
		case '\n':// 换行符
			return "&#xA;";
		case ' ':// 空格符
			return "&nbsp;";
		case '\t':// tab
	    	return "&#x9;";
		default:
			return String.valueOf(ch);
		}
	}
    
}
