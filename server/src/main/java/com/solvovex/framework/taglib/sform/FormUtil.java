/*
 * Estimates text width and height in pixels from per-character widths chosen by the global theme,
 * and escapes strings for display in HTML. The default theme uses 14 px per Chinese character and
 * 7 px per other character, with 22 px lines. The ext theme uses 12 px and 6 px; every theme
 * except default uses 14 px lines.
 */
package com.solvovex.framework.taglib.sform;

import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.StringUtil;

public class FormUtil
{
	private static final int        CHN_CHAR_WIDTH_PX     = 14;
    private static final int        ENG_CHAR_WIDTH_PX     = 7;
    private static final int        CHN_CHAR_WIDTH_PX_EXT     = 12;
    private static final int        ENG_CHAR_WIDTH_PX_EXT     = 6;
	/**
	 * Returns ceil(text width / width) lines, at least 1, times the line height. Example under
	 * default: 10 Chinese characters need 140 px, which in a 100 px width is 2 lines, or 44 px.
	 * Null or empty text, or a width of 0 or less, gives 0.
	 */
	public static int calcTextContentHeight(String text, int width)
	{
		// 计算出content的宽度（纯文本大致宽度，不包括span item的宽度）
		// 如果content length / width 小于 1，取为1(最少显示一行)
		// 如果content length / width 大于 1，显示行数为：ceil(content length / width)
		if (text != null && !"".equals(text))
		{
			if (width <= 0)
				return 0;
			if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
				// Rounds the width down to a multiple of 12, so 100 becomes 96.
				width  = (width-  (width % 12));// 防止width的余数不能被字号整除
			}
			double line = (double) getLabelNeedWidth(text) / width;
			// A text width of 0, which happens under a theme that is neither default nor ext,
			// still counts as one line.
			if (Math.ceil(line) > 0)
				line = Math.ceil(line);
			else
				line = 1;
			if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default"))
				return (new Double(line * 22)).intValue();
			else
				return (new Double(line * 14)).intValue();
		}
		else
			return 0;
	}

	/**
	 * Multiplies the two StringUtil counts by the theme's character widths. Example under default:
	 * counts 2 and 3 give 2*14 + 3*7 = 49. Any other theme gives 0.
	 */
	public static int getLabelNeedWidth(String text)
	{
		if (text == null || "".equals(text))
			return 0;
		int width = 0;
		if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default"))
			width = StringUtil.getChnNumber(text) * CHN_CHAR_WIDTH_PX + StringUtil.getchrNumber(text) * ENG_CHAR_WIDTH_PX;
		else if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext"))
			width = StringUtil.getChnNumber(text) * CHN_CHAR_WIDTH_PX_EXT + StringUtil.getchrNumber(text) * ENG_CHAR_WIDTH_PX_EXT;
		return width;
	}
	
    /**
     * 替换制表符，回车，换行符，空格，XML中不需要的字符替换成HTML中的字符（显示内容的区域）
     */
    public static String escapeHTMLCharacterEntities(String value)
    {
        // Copies valid surrogate pairs through unchanged, drops characters outside the XML
        // character ranges (other control characters, lone surrogates, FFFE and FFFF) and escapes
        // the rest. Null or empty input gives "".
        StringBuffer result = new StringBuffer();
        if (value == null || "".equals(value))
            return "";
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (Character.isHighSurrogate(c) && i + 1 < value.length() && Character.isLowSurrogate(value.charAt(i + 1)))
            {
                result.append(c).append(value.charAt(++i));
                continue;
            }
            if (!(c == '\t' || c == '\n' || c == '\r' || (c >= 0x20 && c <= 0xD7FF)
                    || (c >= 0xE000 && c <= 0xFFFD) || (c >= 0x10000 && c <= 0x10FFFF)))
            {
                continue;
            }
            result.append(escape(c));
        }
        return result.toString();
    }

    /**
     * A space becomes &nbsp;, so runs of spaces are not collapsed; tab, newline and carriage
     * return become numeric character references.
     */
    private static String escape(char c)
    {
        switch (c)
        {
            case ' ':
                return "&nbsp;";
            case '<':
                return "&lt;";
            case '>':
                return "&gt;";
            case '&':
                return "&amp;";
            case '"':
                return "&quot;";
            case '\'':
                return "&#39;";
            case '\t':
                return "&#x9;";
            case '\n':
                return "&#xA;";
            case '\r':
                return "&#xD;";
            default:
                return String.valueOf(c);
        }
    }
}
