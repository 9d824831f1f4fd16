/*
 * Typed setters that bind values to the placeholders of an in-memory expression statement.
 */
package com.solvovex.framework.dql;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 内存表达式语句的参数设置接口，参数序号从1开始，对应表达式中的第n个?号。
 */
public interface PrepareStatement {

	void setDouble(int parameterIndex, double value);

	void setInt(int parameterIndex, int value);

	void setFloat(int parameterIndex, float value);

	void setLong(int parameterIndex, long value);

	void setDate(int parameterIndex, Date value);

	void setString(int parameterIndex, String value);

	/**
	 * Takes a boxed Boolean, unlike the other primitive setters, so null fits the signature.
	 */
	void setBool(int parameterIndex, Boolean value);

	void setBigDecimal(int parameterIndex, BigDecimal value);
}
