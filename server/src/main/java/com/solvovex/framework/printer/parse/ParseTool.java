/*
 * Stateless string helpers for the template parser. CellParser relies on three of them: spotting
 * expressions by a leading "$", reading the keyword or function name just before a brace, and
 * locating the brace that closes a nested argument. The rest split text on a separator, turn
 * "A1:C3"-style cell ranges into numeric column and row fields, and do ceiling division.
 */
package com.solvovex.framework.printer.parse;

import java.util.ArrayList;
import java.util.Stack;

public class ParseTool
{

    /**
     * 截取对匹配括号位置（如：“{”“}”）
     * 
     * @param content
     *            String 被截取的字符串
     * @param a_sign
     *            String 前侧的括号符号字符串
     * @param b_sign
     *            String 后侧的括号符号字符串
     * @return int 匹配的右括号字符的位置，未匹配时为-1
     */
    public static int  getMatchedBracePos(String content,
            String a_sign,
            String b_sign)
    {
        int a_pos = 0, b_pos = 0;
        Stack<String> stack = new Stack<String>();
        // The search for a closing sign starts at the first opening sign, so closing signs before
        // it are ignored.
        a_pos = content.indexOf(a_sign);
        b_pos = content.indexOf(b_sign, a_pos);
        // Each pass either pushes an opening sign found before the current closing one, or pops
        // for that closing one. It returns when the stack empties, and returns -1 when closings
        // run out. For "$R{a{b}c}": the opens at 2 and 4 are pushed, the close at 6 pops one, and
        // the close at 8 pops the last, so 8 is returned.
        while (true)
        {
            if (a_pos < b_pos && a_pos != -1)
            {
                stack.push(a_sign);
                int n = a_pos + 1;
                a_pos = content.indexOf(a_sign, n);
                continue;
            }
            if (b_pos == -1)
            {
                return -1;
            }
            // With distinct signs, the stack is empty here only when no opening sign exists, e.g.
            // text without "{".
            if (stack.empty())
            {
                return -1;
            }
            stack.pop();
            if (stack.empty())
            {
                return b_pos;
            }
            int n = b_pos + 1;
            b_pos = content.indexOf(b_sign, n);
        }
    }

    /**
     * 根据指定的分隔符截取字符串
     * 
     * @param content
     *            被截取的字符串
     * @param keyword
     *            分隔符
     * @return
     *            截取后的字符串
     */
    public static ArrayList<String>  getWordBySpilt(String content, String keyword)
    {
        ArrayList<String> array = new ArrayList<String>();
        if (content == null || "".equals(content) || keyword == null || "".equals(keyword))
        {
            // Null or empty input gives null, not an empty list.
            return null;
        }
        StringBuffer sb = new StringBuffer(content);
        int datapos = 0;
        int a_pos = 0;
        int t = sb.length();
        // Pieces before each separator are collected, then the text after the last separator is
        // added; for "a,b,c" with "," this gives [a, b, c], and text without the separator gives a
        // one-item list holding the whole text.
        while (datapos < t)
        {
            datapos = sb.indexOf(keyword, a_pos);
            if (datapos < 0)
            {
                break;
            }
            array.add(sb.substring(a_pos, datapos));
            a_pos = datapos + 1;
        }
        array.add(sb.substring(sb.lastIndexOf(keyword) + 1));

        return array;
    }

    /**
     * 截取表达式中的变量（单词数字组成的字符串）
     * 
     * @param content
     *            被截取的字符串
     * @return
     *            截取后的字符串
     */
    public static String  getWordFromExpression(String content)
    {
        StringBuffer before_word = new StringBuffer("");
        char ss = 0;
        if (content == null) return "";
        int t = content.length();
        int current_pos = t;
        // Scans back from the end, keeping letters and digits until another character: "$R" gives
        // "R", "abc.x1" gives "x1", and a trailing space gives "".
        while (current_pos > 0)
        {
            ss = content.charAt(current_pos - 1);
            if (Character.isLetter(ss) || Character.isDigit(ss))
            {
                before_word.insert(0, ss);
                current_pos--;
            }
            else
            {
                break;
            }
        }
        return before_word.toString();
    }

    public static String[]  getStr(String s) throws ParseException
    {
        if (s == null || "".equals(s)) return null;
        String[] datablock = s.split(",");
        // Text already holding six comma-separated fields is returned split as it is.
        if (datablock.length == 6) return datablock;
        // Otherwise a range like "A1:C3" is expected: each side becomes column,row via getS and
        // "false,false" is appended, so "A1:C3" gives [1, 1, 3, 3, false, false]. A colon at the
        // start, or no colon, throws.
        int t = s.indexOf(":");
        if (t <= 0)
        {
            throw new ParseException("解析字符串时出错：内容为：" + s);
        }
        String s1 = s.substring(0, t);
        String s2 = s.substring(t + 1);
        return new StringBuffer().append(ParseTool.getS(s1))
                .append(",")
                .append(ParseTool.getS(s2))
                .append(",")
                .append("false,false")
                .toString()
                .split(",");
    }

    /**
     * Leading letters, uppercased, give the column in base 26 with A=1 and Z=26. The
     * rest must be digits and gives the row. Example: "C3" gives "3,3" and "AB12" gives "28,12".
     * Text with no digits throws, and empty text gives "".
     */
    public static String  getS(String s) throws ParseException
    {
        StringBuffer s1 = new StringBuffer();
        StringBuffer s2 = new StringBuffer();
        int t = 0, n;
        if (s == null || "".equals(s)) return s2.toString();
        int size = s.length();
        // t is set only when a non-letter is met; if every character is a letter it stays 0, the
        // digit check then covers the whole text, and that text throws.
        for (n = 0; n < size; n++)
        {
            char o1 = s.charAt(n);
            if (Character.isLetter(o1))
            {
                s2.append(Character.toUpperCase(o1));
            }
            else
            {
                t = n;
                break;
            }
        }
        String s3 = s.substring(t);
        int t2 = s3.length();
        for (n = 0; n < t2; n++)
        {
            char o2 = s3.charAt(n);
            if (!Character.isDigit(o2))
            {
                throw new ParseException("检查数字时，不全是数字！");
            }
        }
        // Text with no leading letters gives column 0: "12" gives "0,12".
        String strs = s2.toString();
        int i = 0;
        for (n = 0; n < strs.length(); n++)
        {
            i = i * 26 + (strs.charAt(n) - 0x41 + 1);
        }
        s1.append(i).append(",").append(s3);
        return s1.toString();
    }

    /**
     * 判断是否为合法的表达式
     * 
     * @param wholeCecontent
     *            被判断的字符串
     */
    public static boolean  isExpression(String wholeCecontent)
    {
        // Leading spaces are ignored, so " $R{a.b}" counts as an expression; this test sends a
        // cell down the expression path in CellParser.genExcelCell.
        return (wholeCecontent != null && wholeCecontent.trim().startsWith("$"));
    }

    /**
     * 返回整除后，向上取整后的值
     */
    public static int getDivTop(int x, int y){
    	
    	// Ceiling division for positive y: 7 and 3 give 3, and 6 and 3 give 2. A zero y throws
    	// ArithmeticException.
    	int ret = 0;
    	if(x % y > 0){
    		ret = x / y + 1;
    	}
    	else{
    		ret = x / y;
    	}
    	
    	return ret;
    	
    }
    
}
