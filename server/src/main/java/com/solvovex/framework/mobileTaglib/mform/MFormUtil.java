package com.solvovex.framework.mobileTaglib.mform;

import com.solvovex.framework.util.StringUtil;

public class MFormUtil {
	private static final int CHN_CHAR_WIDTH_PX = 14;
	private static final int ENG_CHAR_WIDTH_PX = 7;

	/**
	 * Height is the number of lines, ceil(text width / width), times 22. Example: 140px of text in
	 * width 100 is 2 lines, so 44. Empty text or width <= 0 returns 0.
	 */
	public static int calcTextContentHeight(String text, int width) {
		//	自动不换行的元素每个占用22px高
		final int TEXTBOX_HEIGHT = 22;

		if (text == null || "".equals(text)) {
			return 0;
		} else {
			//容器宽度小于等于0时，不显示
			if (width <= 0) {
				return 0;
			}

			//文字内容长度
			int contentWidth = getLabelNeedWidth(text);

			//行数=文字内容长度/容器长度
			double lineNumber = (double) contentWidth / (double) width;

			//将行数取上限，至少1行
			lineNumber = (Math.ceil(lineNumber) > 0) ? Math.ceil(lineNumber) : 1;

			return new Double(lineNumber * TEXTBOX_HEIGHT).intValue();
		}
	}

	//获取文字所占宽度
	public static int getLabelNeedWidth(String label) {
		if (label == null || "".equals(label)) {
			return 0;
		}

		// The two StringUtil counts are weighted 14px and 7px. Example: counts 2 and 3 give 28 +
		// 21 = 49.
		return StringUtil.getChnNumber(label) * CHN_CHAR_WIDTH_PX + StringUtil.getchrNumber(label) * ENG_CHAR_WIDTH_PX;
	}

	/* 保留的字符集合，其余字符被丢弃：
	 * #x9 | #xA | #xD | [#x20-#xD7FF] | [#xE000-#xFFFD] | [#x10000-#x10FFFF]
	 * 保留的字符中，HTML特殊字符会被转义为字符实体
	 */
	public static String escapeHTMLCharacterEntities(String src) {
		// Characters outside the listed ranges are dropped. Null or empty input returns "".
		StringBuffer result = new StringBuffer();

		if (src == null || "".equals(src)) {
			return "";
		}

		for (int i = 0; i < src.length(); i++) {
			char ch = src.charAt(i);

			//ch是【#x9 | #xA | #xD 】时需要单独转义，并且是一一对应
			if (ch == 0x9 || ch == 0xA || ch == 0xD) {
				result.append(escape(ch));
			} else if ((ch >= 0x20 && ch <= 0xD7FF)) {
				result.append(escape(ch));
			} else if ((ch >= 0xE000 && ch <= 0xFFFD)) {
				result.append(escape(ch));
			} else if (Character.isHighSurrogate(ch) && i + 1 < src.length() && Character.isLowSurrogate(src.charAt(i + 1))) {
				result.append(ch).append(src.charAt(++i));
			}
		}

		return result.toString();
	}

	//处理字符的对应关系（不需要转义的字符原样返回）
	private static String escape(char ch) {
		// A space becomes &nbsp;, so runs of spaces survive HTML collapsing. Tab, LF and CR become
		// numeric references.
		switch (ch) {
		case 0x9:
			//制表符
			return "&#x9;";
		case 0xA:
			//换行符
			return "&#xA;";
		case 0xD:
			//回车符
			return "&#xD;";
		case ' ':
			//空格
			return "&nbsp;";
		case '<':
			//左尖括号<
			return "&lt;";
		case '>':
			//右尖括号>
			return "&gt;";
		case '&':
			//“与”号&
			return "&amp;";
		case '\'':
			//单引号'
			return "&#39;";
		case '"':
			//双引号"
			return "&quot;";
		}
		return String.valueOf(ch);
	}
}
