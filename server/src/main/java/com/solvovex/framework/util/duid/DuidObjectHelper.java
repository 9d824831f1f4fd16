package com.solvovex.framework.util.duid;

import com.solvovex.framework.exception.AppException;

/**
 * DUID号码递增逻辑的工具类
 */

public class DuidObjectHelper {
    /**
     * Holds 24 letters, so index 23 ('Z') is the last one and wraps to 'A'.
     */
    private static final String enLetters = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final String numbers   = "0123456789";

	/**
	 * 获取英文字母后一个值（循环，自动去除I和O）
	 * 
	 * @return next val
	 * @throws AppException
	 */
	private static char incEnLeter(char oldVal) throws AppException {
		// A character missing from the list has index -1 and so maps to 'A'.
		return enLetters.charAt((enLetters.indexOf(oldVal) + 1) % 24);
	}
	
	/**
	 * 获取数字字母后一个值（循环）
	 * 
	 * @return next val
	 * @throws AppException
	 */
	private static char incNumber(char oldVal) throws AppException {
		return numbers.charAt((numbers.indexOf(oldVal) + 1) % 10);
	}

	/**
	 * 返回val的后一个值
	 * 
	 * @param val
	 * @param pureDigital
	 * @param duidName
	 * @return val+1
	 * @throws AppException 
	 */
	public static String incValue(String val,String pureDigital,String duidName) throws AppException {
		if (val == null || val.equals("")) {
			throw new AppException("入参val为空！");
		}
		//pureDigital为1，入参val要为纯数字
        if (pureDigital.equals("1")) {
            try {
                new java.math.BigInteger(val);
            }
            catch (Exception e) {
                // 不是纯数字
                throw new AppException("val入参非数字！" + "duidName为【" + duidName + "】！");
            }
            // 从最末位开始逐位加1，直到不再进位
            int len = val.length();
            String result = "";
            String retVal = val;
            char curBit;
            boolean needResetCarry = true;
            // Stops as soon as a position does not carry; for "0999" the three 9s become 0s, the 0
            // becomes 1 with no carry, retVal is "" and the result is "1000".
            for (int i = 1; i <= len && needResetCarry; i++) {
                // retVal keeps the untouched prefix left of the position just visited, which is
                // prepended when the loop ends without a carry.
                retVal = val.substring(0,len-i);//当前位之前未处理的部分
                curBit = val.charAt(len - i);//取val从右到左第i位的值
                if(numbers.indexOf(curBit) == 9) {//当前位为9时继续向前进位
                	result = incNumber(curBit) + result;
                }else {
                	result = incNumber(curBit) + result;
                	needResetCarry = false;
                }
            }

            // When every digit carried, the result grows by one character: "9999" gives "00000".
            if (needResetCarry) {
                // 所有位都发生进位（例如：9999），最高位补0
                result = "0" + result;
            }else {
            	// 拼接多余位
            	result = retVal + result;
            }

            // 返回结果
            return result;
        }else{
            // pureDigital为0，第4n位为字母，其他位为数字
            int len = val.length();
            String result = "";
            String retVal = val;
            char curBit;
            boolean needResetCarry = true;
            for (int i = 1; i <= len && needResetCarry; i++) {
                retVal = val.substring(0,len-i);//当前位之前未处理的部分
                curBit = val.charAt(len - i);//取val从右到左第i位的值
                // For "B999" the three digits wrap to 0 with carry, then position 4 steps 'B' to
                // 'C' and stops, giving "C000".
                if(i % 4 == 0){
                	// 第4个、第8个、...，第4n个字符（逆序下标值从1开始）为英文字母
                	if(enLetters.indexOf(curBit) == 23) {
                    	result = incEnLeter(curBit) + result;
                    } else {
                    	result = incEnLeter(curBit) + result;
                    	needResetCarry = false;
                    }
                } else {
                	// 其他位为数字
                	if(numbers.indexOf(curBit) == 9) {
                    	result = incNumber(curBit) + result;
                    } else {
                    	result = incNumber(curBit) + result;
                    	needResetCarry = false;
                    }                	
                }
            }

            if (needResetCarry) {
                // 所有位都发生进位（例如：Z999），按新增位的位置补0或A
				if (val.length()%4 == 0 || val.length()%4 == 1 || val.length()%4 == 2){
					// 新增位为数字位
					result = "0"+ result;
                }else{
                	// 新增位为字母位
            		result = "A"+ result;
            	}
            }else {
            	// 拼接多余位
            	result = retVal + result;
            }

            // 返回结果
            return result;
        }
	}
	
    /**
     * 功能：判断字符是否为英文
     * 
     * @param ch 需要判断的字符
     * @return 结果
     */
    public static boolean isEnLettersCharacter(char ch) {
        return (enLetters.indexOf(ch) != -1);
    }
    
    /**
     * 功能：判断字符是否为数字
     * 
     * @param ch 需要判断的字符
     * @return 结果
     */
    public static boolean isNumberCharacter(char ch) {
        return (numbers.indexOf(ch) != -1);
    }
	
	/**
	 * Prints "test1->C000" and "test2->1000".
	 */
	public static void main(String[] args) throws AppException {
        String testResult;
        String testNoneDigitalName = "test1";
        String testNoneDigital = "0";
        String testPureDigitalName = "test2";
        String testPureDigital = "1";
        
        testResult = incValue("B999", testNoneDigital, testNoneDigitalName);
        System.out.println(testNoneDigitalName + "->" + testResult);
        
        testResult = incValue("0999", testPureDigital, testPureDigitalName);
        System.out.println(testPureDigitalName + "->" + testResult);
	}

}
