/*
 * Evaluates one binary operator on two operand values and returns a boxed number, string, boolean
 * or whatever the date helper returns. doOperation first strips the outer characters of each
 * String operand. It then picks the branch by the operator token, and within that branch by the
 * runtime classes of the operands. Arithmetic and logic are done inline and need both operands to
 * be of the same class. Comparisons pass a type code and an operator code to the four-argument
 * compare, which gets a signed result from the three-argument compare and turns it into a boolean.
 * No state is kept between calls.
 */
package com.solvovex.framework.dql;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DateUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Holds no fields; every method is static, so calls can run from any thread without sharing state.
 */
public class ALU
{
	/**
	 * Returns the result of applying objectOp to the two operands, or throws AppException with
	 * code -110 when the operator or the operand classes are not handled.
	 */
	public static Object doOperation(Object objectLeft, Object objectRight,
			Object objectOp) throws AppException
	{
		// String operands are treated as quoted literals, so 'abc' becomes abc before any operator
		// sees it; this applies to every operator, including like, in and contains.
		if (objectLeft instanceof String)
		{
			// Removes the first and last character without checking them; a string shorter than
			// two characters makes substring throw StringIndexOutOfBoundsException.
			objectLeft = objectLeft.toString().substring(1,
					objectLeft.toString().length() - 1); // 去除单引号
		}

		if (objectRight instanceof String)
		{
			objectRight = objectRight.toString().substring(1,
					objectRight.toString().length() - 1); // 去除单引号
		}

		// The operator is matched with equals against String literals, so objectOp must be a
		// String; a Character '+' would not match and would fall through to later branches.
		if (objectOp.equals("+")) // 加号
		{
           // Arithmetic branches need both operands to have exactly the same boxed class; Integer
           // + Long matches no branch and reaches the AppException below.
           if (objectLeft instanceof Double && objectRight instanceof Double)
           {
              return (Double)objectLeft+(Double)objectRight;
           }
           else if (objectLeft instanceof Float && objectRight instanceof Float)
           {
        	   return (Float)objectLeft+(Float)objectRight;
           }
           else if (objectLeft instanceof Long && objectRight instanceof Long)
           {
              // Long addition wraps on overflow without an error.
              return  (Long)objectLeft+(Long)objectRight;
           }
           else if (objectLeft instanceof Integer && objectRight instanceof Integer)
           {
              // Integer addition wraps: Integer.MAX_VALUE + 1 returns Integer.MIN_VALUE.
              return  (Integer)objectLeft+(Integer)objectRight;
           }
           else if (objectLeft instanceof Byte && objectRight instanceof Byte)
           {
              // Byte and Short operands are promoted to int, so the result is an Integer:
              // (byte)100 + (byte)100 returns 200, not a Byte.
              return  (Byte)objectLeft+(Byte)objectRight;
           }
           else if (objectLeft instanceof Short && objectRight instanceof Short)
           {
              return (Short)objectLeft+(Short)objectRight;
           }
           else if (objectLeft instanceof BigDecimal && objectRight instanceof BigDecimal)
           {
              return ((BigDecimal)objectLeft).add((BigDecimal)objectRight);
           }
           else if (objectLeft instanceof BigInteger && objectRight instanceof BigInteger)
           {
        	   return ((BigInteger)objectLeft).add((BigInteger)objectRight);
           }
           else if (objectLeft instanceof String && objectRight instanceof String)
           {
        	   // Concatenates the already-unquoted strings: 'ab' + 'cd' yields abcd.
        	   return (String)objectLeft + (String)objectRight;
           }
           else
           {
        	   // Also reached when either operand is null, since instanceof is false for null.
        	   throw new AppException(-110, "运算符 【+】 暂时只支持数字和字符类型操作数");
           }		
		}
		else if (objectOp.equals("-")) // 减号
		{
			if (objectLeft instanceof Double && objectRight instanceof Double)
	           {
	              return (Double)objectLeft-(Double)objectRight;
	           }
	           else if (objectLeft instanceof Float && objectRight instanceof Float)
	           {
	        	   return (Float)objectLeft-(Float)objectRight;
	           }
	           else if (objectLeft instanceof Long && objectRight instanceof Long)
	           {
	              return  (Long)objectLeft-(Long)objectRight;
	           }
	           else if (objectLeft instanceof Integer && objectRight instanceof Integer)
	           {
	              return  (Integer)objectLeft-(Integer)objectRight;
	           }
	           else if (objectLeft instanceof Byte && objectRight instanceof Byte)
	           {
	              return  (Byte)objectLeft-(Byte)objectRight;
	           }
	           else if (objectLeft instanceof Short && objectRight instanceof Short)
	           {
	              return (Short)objectLeft-(Short)objectRight;
	           }
	           else if (objectLeft instanceof BigDecimal && objectRight instanceof BigDecimal)
	           {
	              return ((BigDecimal)objectLeft).subtract((BigDecimal)objectRight);
	           }
	           else if (objectLeft instanceof BigInteger && objectRight instanceof BigInteger)
	           {
	        	   return ((BigInteger)objectLeft).subtract((BigInteger)objectRight);
	           }
	           else if (objectLeft instanceof Date && objectRight instanceof Date)
	           {
	        	   // Date minus Date is handed to DateUtil, and the type of the result comes from
	        	   // that method.
	        	   return DateUtil.getDayDifferenceBetweenTwoDate((Date)objectLeft, (Date)objectRight);
	           }
	           else
	           {
	        	   throw new AppException(-110, "运算符 【-】暂时只支持数字和日期类型操作数");
	           }					
		}
		else if (objectOp.equals("*")) // 乘号
		{
			if (objectLeft instanceof Double && objectRight instanceof Double)
	           {
	              return (Double)objectLeft*(Double)objectRight;
	           }
	           else if (objectLeft instanceof Float && objectRight instanceof Float)
	           {
	        	   return (Float)objectLeft*(Float)objectRight;
	           }
	           else if (objectLeft instanceof Long && objectRight instanceof Long)
	           {
	              return  (Long)objectLeft*(Long)objectRight;
	           }
	           else if (objectLeft instanceof Integer && objectRight instanceof Integer)
	           {
	              return  (Integer)objectLeft*(Integer)objectRight;
	           }
	           else if (objectLeft instanceof Byte && objectRight instanceof Byte)
	           {
	              // As with addition, Byte and Short products come back as Integer.
	              return  (Byte)objectLeft*(Byte)objectRight;
	           }
	           else if (objectLeft instanceof Short && objectRight instanceof Short)
	           {
	              return (Short)objectLeft*(Short)objectRight;
	           }
	           else if (objectLeft instanceof BigDecimal && objectRight instanceof BigDecimal)
	           {
	              return ((BigDecimal)objectLeft).multiply((BigDecimal)objectRight);
	           }
	           else if(objectLeft instanceof BigInteger && objectRight instanceof BigInteger)
	           {
	        	 return ((BigInteger)objectLeft).multiply((BigInteger)objectRight);
	           }
	           else
	           {
	        	   throw new AppException(-110, "运算符 【*】暂时只支持数字类型操作数");
	           }		
		}
		else if (objectOp.equals("/")) // 除号
		{
			if (objectLeft instanceof Double && objectRight instanceof Double)
	           {
	              // Double division by zero does not throw; 1.0 / 0.0 gives Infinity and 0.0 / 0.0
	              // gives NaN.
	              return (Double)objectLeft/(Double)objectRight;
	           }
	           else if (objectLeft instanceof Float && objectRight instanceof Float)
	           {
	        	   return (Float)objectLeft/(Float)objectRight;
	           }
	           else if (objectLeft instanceof Long && objectRight instanceof Long)
	           {
	              // Integer-family division truncates toward zero, so -7 / 2 is -3; a zero divisor
	              // throws ArithmeticException.
	              return  (Long)objectLeft/(Long)objectRight;
	           }
	           else if (objectLeft instanceof Integer && objectRight instanceof Integer)
	           {
	              return  (Integer)objectLeft/(Integer)objectRight;
	           }
	           else if (objectLeft instanceof Byte && objectRight instanceof Byte)
	           {
	              return  (Byte)objectLeft/(Byte)objectRight;
	           }
	           else if (objectLeft instanceof Short && objectRight instanceof Short)
	           {
	              return (Short)objectLeft/(Short)objectRight;
	           }
	           else if (objectLeft instanceof BigDecimal && objectRight instanceof BigDecimal)
	           {
	              // BigDecimal.divide rounds to DECIMAL128 precision when the quotient does not
	              // terminate, e.g. 1 / 3.
	              return ((BigDecimal)objectLeft).divide((BigDecimal)objectRight, MathContext.DECIMAL128);
	           }
	           else if(objectLeft instanceof BigInteger && objectRight instanceof BigInteger)
	           {
	        	 // Truncates toward zero like int division; a zero divisor throws
	        	 // ArithmeticException.
	        	 return ((BigInteger)objectLeft).divide((BigInteger)objectRight);
	           }
	           else
	           {
	        	   throw new AppException(-110, "运算符 【*】暂时只支持数字类型操作数");
	           }				
		}
		else if (objectOp.equals("%")) // 取余运算
		{
			if (objectLeft instanceof Double && objectRight instanceof Double)
	           {
	              // The sign of the remainder follows the dividend: -7.0 % 3.0 is -1.0. A zero
	              // divisor gives NaN for Double and Float.
	              return (Double)objectLeft%(Double)objectRight;
	           }
	           else if (objectLeft instanceof Float && objectRight instanceof Float)
	           {
	        	   return (Float)objectLeft%(Float)objectRight;
	           }
	           else if (objectLeft instanceof Long && objectRight instanceof Long)
	           {
	              // A zero divisor throws ArithmeticException for the Long, Integer, Byte and
	              // Short cases.
	              return  (Long)objectLeft%(Long)objectRight;
	           }
	           else if (objectLeft instanceof Integer && objectRight instanceof Integer)
	           {
	              return  (Integer)objectLeft%(Integer)objectRight;
	           }
	           else if (objectLeft instanceof Byte && objectRight instanceof Byte)
	           {
	              return  (Byte)objectLeft%(Byte)objectRight;
	           }
	           else if (objectLeft instanceof Short && objectRight instanceof Short)
	           {
	              return (Short)objectLeft%(Short)objectRight;
	           }
	           else if (objectLeft instanceof BigDecimal && objectRight instanceof BigDecimal)
	           {
	              // The remainder is that of a truncated integer quotient, so its sign follows the
	              // dividend; a zero divisor throws ArithmeticException.
	              return ((BigDecimal)objectLeft).remainder((BigDecimal)objectRight);
	           }
	           else if(objectLeft instanceof BigInteger && objectRight instanceof BigInteger)
	           {
	        	 return ((BigInteger)objectLeft).remainder((BigInteger)objectRight);
	           }
	           else
	           {
	        	   throw new AppException(-110, "运算符 【%】暂时只支持数字类型操作数");
	           }			
		}
		else if ("&".equals(objectOp)) // 与操作
		{
          // Both sides are values that have already been evaluated, so && does not skip any work;
          // a null operand fails the instanceof test and throws.
          if (objectLeft instanceof Boolean &&  objectRight instanceof Boolean)
          {
        	  return (Boolean)objectLeft && (Boolean)objectRight;
          }
          else
          {
        	  throw new AppException(-110, "运算符 【&】暂时只支持Bool类型操作数");
          }
		}
		else if ("|".equals(objectOp)) // 或操作
		{
          if (objectLeft instanceof Boolean &&  objectRight instanceof Boolean)
          {
        	  return (Boolean)objectLeft || (Boolean)objectRight;
          }
          else
          {
        	  throw new AppException(-110, "运算符 【|】暂时只支持Bool类型操作数");
          }
		}		
		else if ("<".equals(objectOp))
		{
        	// The comparison type is picked by whichever operand matches first, in the order
        	// Double, Float, Long, Integer, Byte, Short, BigDecimal, BigInteger. Numbers of
        	// different types are compared by value in compare; Integer 1 against Double 1.0 is
        	// equal.
        	if (objectLeft instanceof Double || objectRight instanceof Double)
            {
            	return compare(objectLeft, objectRight,2,-4);
            }
            else if (objectLeft instanceof Float || objectRight instanceof Float)
            {
              return compare(objectLeft, objectRight,2,-6);
            }
            else if (objectLeft instanceof Long || objectRight instanceof Long)
            {
               return compare(objectLeft, objectRight,2,-5);
            }
            else if (objectLeft instanceof Integer || objectRight instanceof Integer)
            {
               return compare(objectLeft, objectRight,2,-1);
            }
            else if (objectLeft instanceof Byte || objectRight instanceof Byte)
            {
            	 return compare(objectLeft, objectRight,2,-9);
            }
            else if (objectLeft instanceof Short || objectRight instanceof Short)
            {
            	 return compare(objectLeft, objectRight,2,-10);
            }
            else if (objectLeft instanceof BigDecimal || objectRight instanceof BigDecimal)
            {
            	 return compare(objectLeft, objectRight,2,-11);
            }
            else if (objectLeft instanceof BigInteger || objectRight instanceof BigInteger)
            {
               return compare(objectLeft, objectRight,2,-12);
            }		
           else if (objectLeft instanceof String || objectRight instanceof String)
           {
        	   // Reached only when neither operand is a number; if the other operand is a Date the
        	   // String cast throws ClassCastException, while a null operand passes the cast.
        	   return compare((String)objectLeft, (String)objectRight,2,-2);
           }
           else if (objectLeft instanceof Date || objectRight instanceof Date)
           {
        	   return compare((Date)objectLeft, (Date)objectRight,2,-3);
           }
           else
           {
            // Neither operand is a number, String or Date, which covers two nulls and Booleans, so
            // less-than is false.
            return  false;
           }
		}
		else if (">".equals(objectOp))
		{
			// Same type order as less-than, with operator code 1 so compare reports a positive
			// result as true.
			if (objectLeft instanceof Double || objectRight instanceof Double)
            {
            	return compare(objectLeft, objectRight,1,-4);
            }
            else if (objectLeft instanceof Float || objectRight instanceof Float)
            {
              return compare(objectLeft, objectRight,1,-6);
            }
            else if (objectLeft instanceof Long || objectRight instanceof Long)
            {
               return compare(objectLeft, objectRight,1,-5);
            }
            else if (objectLeft instanceof Integer || objectRight instanceof Integer)
            {
               return compare(objectLeft, objectRight,1,-1);
            }
            else if (objectLeft instanceof Byte || objectRight instanceof Byte)
            {
            	 return compare(objectLeft, objectRight,1,-9);
            }
            else if (objectLeft instanceof Short || objectRight instanceof Short)
            {
            	 return compare(objectLeft, objectRight,1,-10);
            }
            else if (objectLeft instanceof BigDecimal || objectRight instanceof BigDecimal)
            {
            	 return compare(objectLeft, objectRight,1,-11);
            }
            else if (objectLeft instanceof BigInteger || objectRight instanceof BigInteger)
            {
               return compare(objectLeft, objectRight,1,-12);
            }		
           else if (objectLeft instanceof String || objectRight instanceof String)
           {
        	   return compare((String)objectLeft, (String)objectRight,1,-2);
           }
           else if (objectLeft instanceof Date || objectRight instanceof Date)
           {
        	   return compare((Date)objectLeft, (Date)objectRight,1,-3);
           }
           else
           {
        	   return false;
           }		
		}
		else if ("=".equals(objectOp))
		{
			// Equality follows the same type order and adds Boolean, which less-than and
			// greater-than reject by falling to false.
			if (objectLeft instanceof Double || objectRight instanceof Double)
            {
            	return compare(objectLeft, objectRight,0,-4);
            }
            else if (objectLeft instanceof Float || objectRight instanceof Float)
            {
              return compare(objectLeft, objectRight,0,-6);
            }
            else if (objectLeft instanceof Long || objectRight instanceof Long)
            {
               return compare(objectLeft, objectRight,0,-5);
            }
            else if (objectLeft instanceof Integer || objectRight instanceof Integer)
            {
               return compare(objectLeft, objectRight,0,-1);
            }
            else if (objectLeft instanceof Byte || objectRight instanceof Byte)
            {
            	 return compare(objectLeft, objectRight,0,-9);
            }
            else if (objectLeft instanceof Short || objectRight instanceof Short)
            {
            	 return compare(objectLeft, objectRight,0,-10);
            }
            else if (objectLeft instanceof BigDecimal || objectRight instanceof BigDecimal)
            {
            	 return compare(objectLeft, objectRight,0,-11);
            }
            else if (objectLeft instanceof BigInteger || objectRight instanceof BigInteger)
            {
               return compare(objectLeft, objectRight,0,-12);
            }		
           else if (objectLeft instanceof String || objectRight instanceof String)
           {
        	   // String equality is exact and case-sensitive on the unquoted text.
        	   return compare((String)objectLeft, (String)objectRight,0,-2);
           }
           else if (objectLeft instanceof Date || objectRight instanceof Date)
           {
        	   return compare((Date)objectLeft, (Date)objectRight,0,-3);
           }
           else if (objectLeft instanceof Boolean || objectRight instanceof Boolean)
           {
        	   // Boolean equality compares by value through Boolean.compareTo.
        	   return compare(objectLeft, objectRight,0,-7);
           }
           else
           {
        	   // Reached when neither operand has a listed type, for example both null, so two
        	   // nulls are equal.
        	   return true;
           }				
		}
		else if ("!".equals(objectOp)) // !=等
		{
			// The "!" token means not-equal; it uses the same type order with operator code 3, so
			// the result is the negation of equality.
			if (objectLeft instanceof Double || objectRight instanceof Double)
            {
            	return compare(objectLeft, objectRight,3,-4);
            }
            else if (objectLeft instanceof Float || objectRight instanceof Float)
            {
              return compare(objectLeft, objectRight,3,-6);
            }
            else if (objectLeft instanceof Long || objectRight instanceof Long)
            {
               return compare(objectLeft, objectRight,3,-5);
            }
            else if (objectLeft instanceof Integer || objectRight instanceof Integer)
            {
               return compare(objectLeft, objectRight,3,-1);
            }
            else if (objectLeft instanceof Byte || objectRight instanceof Byte)
            {
            	 return compare(objectLeft, objectRight,3,-9);
            }
            else if (objectLeft instanceof Short || objectRight instanceof Short)
            {
            	 return compare(objectLeft, objectRight,3,-10);
            }
            else if (objectLeft instanceof BigDecimal || objectRight instanceof BigDecimal)
            {
            	 return compare(objectLeft, objectRight,3,-11);
            }
            else if (objectLeft instanceof BigInteger || objectRight instanceof BigInteger)
            {
               return compare(objectLeft, objectRight,3,-12);
            }		
           else if (objectLeft instanceof String || objectRight instanceof String)
           {
        	   return compare((String)objectLeft, (String)objectRight,3,-2);
           }
           else if (objectLeft instanceof Date || objectRight instanceof Date)
           {
        	   return compare((Date)objectLeft, (Date)objectRight,3,-3);
           }
           else if (objectLeft instanceof Boolean || objectRight instanceof Boolean)
           {
        	   return compare(objectLeft, objectRight,3,-7);
           }
           else
           {
        	   // Mirrors the equality fallback: two nulls are not unequal.
        	   return false;
           }					
		}
		else if ("like".equalsIgnoreCase(objectOp.toString()))
		{
			if (objectLeft instanceof String && objectRight instanceof String)
			{
				// Both values here have already had their outer quote characters removed at the
				// top of the method.
				String leftStr = (String)objectLeft;
				String rightStr = (String)objectRight;
				
				// The like pattern becomes a Java regex that must match the whole left string. %
				// turns into .* and _ into one any-character, so 'ab%' matches "abc" but not
				// "xabc". Other characters in the pattern match literally, and
				// matching is case-sensitive.
				rightStr = Pattern.quote(rightStr).replace("%", "\\E.*\\Q");
				// Each _ becomes exactly one character: 'a_c' turns into \Qa\E.{1}\Qc\E, which
				// matches "abc" but not "ac" or "abbc".
				rightStr = rightStr.replace("_", "\\E.{1}\\Q");				
				// Pattern.matches compiles the pattern on every call and needs the whole left
				// string to match; '.' does not match line terminators, so % does not reach across
				// a newline.
				return Pattern.matches(rightStr, leftStr);
			}
			else if( objectLeft == null && objectRight instanceof String)
			{
				// A null column value matches no pattern.
				return false;
			}
			else
			{
				// Thrown for a non-String on either side, or for a null pattern.
				throw new AppException(-110, "like 运算符 目前仅支持字符型列和字符型条件");
			}			
		}
		else if ("in".equalsIgnoreCase(objectOp.toString()))
		{
			// The right side is a comma-separated list, and the left side's string form must equal
			// one of its elements. "1" in "10,20" is false. A null left side is in no list, and a
			// null right side throws NullPointerException here.
			if (objectLeft != null && Arrays.asList(objectRight.toString().split(",")).contains(objectLeft.toString()))
			{
				// Elements are not trimmed, so 'x' in '1, 2' splits into "1" and " 2", and "2" is
				// not found. A non-String right side is split by its toString form.
				return true;
			}
			else
			{
				return false;
			}
		}
		else if ("contains".equalsIgnoreCase(objectOp.toString()))
		{
			// Substring test on the string forms: "abc" contains "b" is true. A null left side
			// contains nothing, and a null right side throws NullPointerException.
			if (objectLeft != null && objectLeft.toString().contains(objectRight.toString()))
			{
				// Both sides are compared through toString, so the number 12 contains the string
				// '1' (unquoted to 1) is true.
				return true;
			}
			else
			{
				return false;
			}
		}		
		
		else
		{
			// Any token not matched above ends here, including upper-case or spaced forms of the
			// symbol operators.
			throw new AppException(-110, "系统目前不支持运算符为" + objectOp + "的运算");
		}
	}
	
	
	// type codes: -4 Double, -6 Float, -5 Long, -1 Integer, -9 Byte, -10 Short,
	// -11 BigDecimal, -12 BigInteger, -3 Date, -2 String, -7 Boolean
	static int compare(Object objectLeft, Object objectRight,int type) throws AppException
	{
		 // A signed result in the compareTo sense: negative if left is smaller, zero if equal,
		 // positive if left is larger.
		 int result;
 
		 // Nulls are handled before any cast: null sorts below every non-null value and two nulls
		 // are equal, so null < 5 is true.
		 if(objectLeft==null && objectRight!=null)
		 {
			 return -1;
		 }
		 else if(objectLeft==null && objectRight==null)
		 {
			 return 0;
		 }
		 else if(objectLeft!=null && objectRight==null)
		 {
			 return 1;
		 }
		 else if(objectLeft instanceof Number && objectRight instanceof Number
				 && objectLeft.getClass() != objectRight.getClass())
		 {
			 // Numbers of different classes are compared by exact decimal value, and
			 // BigDecimal.compareTo ignores scale. Integer 1 against Double 1.0 compares 1 with
			 // 1.0 and gives 0, and Long 2 against Integer 3 gives -1. A NaN or infinite Double or
			 // Float makes the BigDecimal constructor throw NumberFormatException.
			 return new BigDecimal(objectLeft.toString()).compareTo(new BigDecimal(objectRight.toString()));
		 }
		 else
		 {
			 // Here both operands have the same class or at least one is not a Number; the cast
			 // chosen by the type code throws ClassCastException if an operand's class does not
			 // match it, for example a Double against a String.
			 switch(type)
			 {
				 case -4:   result= ((Double)objectLeft).compareTo((Double)objectRight);
			                          break;
			                            
				 case -6:   result= ((Float)objectLeft).compareTo((Float)objectRight);
                                     break;				 
                                     
				 case -5:   result= ((Long)objectLeft).compareTo((Long)objectRight);
                                      break;
                                      
				 case -1:  result= ((Integer)objectLeft).compareTo((Integer)objectRight);
                                      break;
                                      
				 case -9:   result= ((Byte)objectLeft).compareTo((Byte)objectRight);
                                      break;
                                      
				 case -10: result= ((Short)objectLeft).compareTo((Short)objectRight);
                                      break;				                                        				                                         
                                      
				 case -11:  result= ((BigDecimal)objectLeft).compareTo((BigDecimal)objectRight);
                                      break;
                                      
				 case -12:  result= ((BigInteger)objectLeft).compareTo((BigInteger)objectRight);
                                      break;		
                                               
				 case -3:     result= ((Date)objectLeft).compareTo((Date)objectRight);
                                      break;    
                                      
				 // String order is lexicographic by UTF-16 code unit, so "10" sorts before "9" and
				 // upper case before lower case.
				 case -2:     result= ((String)objectLeft).compareTo((String)objectRight);
                                      break;					 
                                      
				 // Boolean order puts false before true.
				 case -7:  result= ((Boolean)objectLeft).compareTo((Boolean)objectRight);
                                      break;
                                                       
				 // Any type code outside the listed set is refused.
				 default:             throw new AppException(-110, "目前不支持此种类型的数据格式 数据类型值：[" + type + "]");
			 }
		 }

         return result;
	}
	

	
	// operator codes: 0 =, 1 >, 2 <, 3 !=, 4 <=, 5 >=
	static boolean compare(Object objectLeft, Object objectRight,int operator,int type) 
		throws AppException
	{
		// Only the sign of the three-argument result is used, so the null ordering and the
		// mixed-number rule carry over to every operator.
		int result = compare(objectLeft,objectRight,type);
		boolean isOK = false;
		// Maps the signed result to a boolean by operator code; for example, a result of -1 with
		// code 2 (less than) gives true, and with code 0 (equals) gives false.
		switch(operator)
		{
			case 2          :if(result<0) isOK=true;
			                                           break;
			case 4    :if(result<=0) isOK=true;
			                                           break;
			case 1       :if(result>0) isOK=true;
			                                           break;
			case 5 :if(result>=0) isOK=true;
             										   break;
			case 0              :if(result==0) isOK=true;
			                                           break;
			case 3            :if(result!=0) isOK=true;
			                                           break;		
			// Any operator code other than 0 to 5 is refused.
			default:    throw new AppException(-110, "目前不支持此种类型的比较运算符");
		}
		
		return isOK;
	}
	
	
}
