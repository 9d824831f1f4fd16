/*
 * Turns an infix logical expression into a postfix token list and evaluates such a list on a
 * stack. infixExpToPostExp uses an operator stack ranked by priority, keeps each quoted literal as
 * one token with its quotes, and maps the words like, contains and in to operators. doEval then
 * passes each operator its two operands through ALU. Callers replace column names and placeholders
 * in the postfix list between the two steps.
 */
package com.solvovex.framework.dql;

import com.solvovex.framework.exception.AppException;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/*
 * 提供逻辑表达式中缀表达式到后置表达式的转换及后置表达式的计算
 */
public class ExpressParser {

	/**
	 * 将后置表达式通过栈进行计算，返回计算结果
	 */
	public static Object doEval(List<Object> postExp) throws AppException {
		Stack<Object> st = new Stack<Object>();
		Object operator;
		for (int i = 0; i < postExp.size(); i++) {
			operator = postExp.get(i);
			if (Operator.isOperator(operator)) {
				// The right operand is on top because postfix pushes operands in order; for [a,
				// 'x', =] this pops 'x', then a, and calls ALU.doOperation(a, 'x', "=").
				Object right = st.pop();
				Object left = st.pop();
				Object result = ALU.doOperation(left, right, operator);
				st.push(result);
			} else {
				st.push(operator);
			}
		}

		// A well-formed expression leaves exactly one value; more means operands were left without
		// an operator.
		if (st.size() != 1) {
			throw new AppException(-110, "表达式不正确:"
					+ st.toString());
		}
		return st.pop();
	}

	/**
	 * 将中缀表达式转换为后置表达式，字符串常量保留单引号，如 '字符串'
	 */
	public static List<Object> infixExpToPostExp(String infixExp)
			throws AppException {
		// The trailing space makes sure the token loop below meets a non-token character before
		// charAt runs past the end.
		infixExp += " ";
		List<Object> output = new ArrayList<Object>();
		StringBuffer token = new StringBuffer();
		Stack<Character> operStack = new Stack<Character>();
		// '#' marks the bottom of the stack; its priority of 0 stops every pop loop, and the final
		// drain skips it.
		operStack.push(Character.valueOf('#'));
		int index = 0;
		char c;
		// stringStack collects the characters of the open quoted literal, opening quote included;
		// string says whether a literal is open, and beforeBackslash_Normal is false right after
		// an odd run of backslashes.
		Stack<Character> stringStack = new Stack<Character>();
		boolean string = false;// 是否是字符串
		boolean beforeBackslash_Normal = true;// 前一个字符是否未被反斜杠转义
		Stack<Character> stringStack_copy;
		int backslash_count;
		while (index < infixExp.length()) {
			c = infixExp.charAt(index);
			switch (c) {
			case ' ':// 空格直接跳过，字符串内也不保留
				index++;
				continue;
			case '"':// 双引号按空白字符处理
			case '\n':// 换行
			case '\r':// 回车
			case '\b':// 退格
			case '\f':// 走纸
			case '\t':// 横向跳格
				// Inside a literal these characters are kept; outside one they are dropped.
				if (string) {
					stringStack.push(c);
					// 上一个不是普通字符的话，这里设置成普通字符
					if (!beforeBackslash_Normal) {
						beforeBackslash_Normal = true;
					}
				}
				index++;
				continue;
			case '\\':// 反斜杠只能用在字符串内部，用于转义，如 '\abc'
				// A non-empty stringStack means a literal is open, because the stack is reset each
				// time a literal closes.
				if (stringStack.isEmpty()) {
					throw new AppException(-110,
							"用法不正确,\\需要用在字符串内部使用 如下 '\\abc'\t等等'");
				}
				stringStack.push(c);
				// 检查有多少个反斜杠
				Stack<Character> tempStack = new Stack<Character>();
				backslash_count = 0;
				// 如果最后是\，那么向前移动
				while (stringStack.peek() == '\\') {
					tempStack.push(stringStack.pop());
					backslash_count++;
				}
				// 移动之后，在放回去
				while (!tempStack.isEmpty()) {
					stringStack.push(tempStack.pop());
				}
				// 偶数是正常的
				if (backslash_count % 2 == 0) {
					beforeBackslash_Normal = true;
				} else {
					beforeBackslash_Normal = false;
				}
				index++;
				continue;
			default:
				break;
			}
			switch (c) {
			case '+':
			case '-':
			case '*':
			case '/':
			case '!':
			case '<':
			case '>':
			case '=':
			case '%':
			case '&':
			case '|':
				if (string) {
					stringStack.push(c);
					index++;
					continue;
				} 
				// 如果c的优先级高 入栈
				char oper = operStack.peek();
				// Pops every stacked operator of equal or higher priority before pushing, which
				// makes operators left-associative and ranks * over + over comparisons over & over
				// |; a+b*c yields a b c * +.
				while (priority(oper) >= priority(c)) {
					// Keyword operators are held on the stack as one-character codes and written
					// out as words again.
					if (oper == 'i') {
						output.add("in");
					} else if (oper == 'l') {
						output.add("like");
					} else if(oper == 'c'){
						output.add("contains");
					} else {
						output.add(oper + "");
					}
					operStack.pop();
					oper = operStack.peek();
				}
				operStack.push(c);
				index++;
				continue;
			case '(':
				if (string) {
					stringStack.push(c);
				} else {
					operStack.push(c);
				}
				index++;
				continue;
			case ')':
				if (string) {
					stringStack.push(c);
				} else {
					// Pops operators until the matching (, which is then dropped.
					char pop = operStack.pop();
					while (pop != '(') {
						if (pop == 'i') {
							output.add("in");
						} else if (pop == 'l') {
							output.add("like");
						}  else if(pop == 'c'){
							output.add("contains");
						} else {
							output.add(pop + "");
						}
						pop = operStack.pop();
					}
				}
				// 左括号进行匹配时，即可去掉左括号，不添加进结果；
				index++;
				continue;
			default:
				if (string) {
					stringStack.push(c);
					// 普通字符之后不再处于转义状态
					beforeBackslash_Normal = true;
					index++;
				} else {// 字符串外面
					// 其他有效字符，字符串的包括，变量，数字
					while (isValidChar(c)||!beforeBackslash_Normal) {
						token.append(c);
						if (c == '\'') {
							beforeBackslash_Normal = !beforeBackslash_Normal;
						}
						index++;
						c = infixExp.charAt(index);
					}
					// The words like, contains and in, in any letter case, become operators
					// instead of operands.
					if ("like".equalsIgnoreCase(token.toString().trim())) {
						operStack.push('l');
					} 
					else if("contains".equalsIgnoreCase(token.toString().trim())){
						operStack.push('c');
					}
					else if ("in".equalsIgnoreCase(token.toString().trim())) {
						operStack.push('i');
					} else { // 变量;字符串在外面时
						output.add(token.toString());
					}
					token = new StringBuffer();
				}
				continue;
			// continue后，使index不增1
			case '\'':// 字符串开始位置'
				stringStack.push(c);// 表达式结束的位置标识
				if (!beforeBackslash_Normal) {
					// 被转义的单引号，仍在字符串内
					string = !string;
					beforeBackslash_Normal = !beforeBackslash_Normal;
				} else if (string) {
					stringStack_copy = new Stack<Character>();
					while(!stringStack.isEmpty()){
						stringStack_copy.push(stringStack.pop());
					}
					StringBuffer copy = new StringBuffer();
					while(!stringStack_copy.isEmpty()){
						copy.append(stringStack_copy.pop());
					}
					// 识别到了字符串'表达式字符串' 添加进结果
					output.add(copy.toString());
					stringStack = new Stack<Character>();
				}
				string = !string;
				index++;
				continue;
			}
		}
		// Once the input ends, outputs the remaining operators, top first.
		while (!operStack.isEmpty()) {
			char poll = operStack.pop();
			// '#'标识栈底，不加进结果；
			if (poll == '#') {
				continue;
			}
			if (poll == 'i') {// in操作符
				output.add("in");
			} else if (poll == 'l') {// like操作符
				output.add("like");
			} else if (poll == 'c') {// contains操作符
				output.add("contains");
			} else {
				output.add(poll + "");
			}
		}
		return output;
	}

	/**
	 * 中缀表达式 操作符的优先级
	 */
	private static int priority(char oper) throws AppException {
		int val = 0;
		switch (oper) {
		case '#': // 栈底标志
		case '(': // 左括号项;
			val = 0;
			break;
		case '|':
			val = 1;
			break;
		case '&':
			val = 2;
			break;
		case '<':
		case '>':
		case '=': // 关系操作符
		case 'l':
		case 'c':	// contains
		case 'i':
		case '!':// 取反操作
			val = 3;
			break;
		case '+':
		case '-':
			val = 4;
			break;
		case '*':
		case '/':
		case '%':
			val = 5;
			break;
		default:// 非法操作
			throw new AppException(-110, "非法运算符"+oper);
		}
		return val;
	}

	/**
	 * Characters that end a name or number token; every other character, quotes and brackets
	 * included, belongs to the token.
	 */
	private static boolean isValidChar(char c) {
		boolean flag = true;
		switch (c) {
		case '+':
		case '-':
		case '*':
		case '/':
		case '!':
		case '&':
		case '|':
		case '%':
		case '<':
		case '>':
		case '=':
		case ' ':
		case '(':
		case ')':
		case '#':
			flag = false;
		}
		return flag;
	}
}
