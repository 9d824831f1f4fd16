/*
 * Patched copy of com.linuxense.javadbf.Utils of JavaDBF 0.4.0 (com.linuxense:javadbf:0.4.0, LGPL), the DBF
 * library the server uses; this class is loaded before the library's own (WEB-INF/classes before WEB-INF/lib).
 * The one change: textPadding counts the field length in bytes of the character set, where 0.4.0 counted
 * characters and so cut multi-byte text (GBK) short, or let it run past the field. The rest is as in 0.4.0.
 */
package com.linuxense.javadbf;

import java.io.DataInput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Arrays;

public final class Utils {

	public static final int ALIGN_LEFT = 10;
	public static final int ALIGN_RIGHT = 12;

	private Utils() {
	}

	public static int readLittleEndianInt(DataInput in) throws IOException {
		int bigEndian = 0;
		for (int shiftBy = 0; shiftBy < 32; shiftBy += 8) {
			bigEndian |= (in.readUnsignedByte() & 0xff) << shiftBy;
		}
		return bigEndian;
	}

	public static short readLittleEndianShort(DataInput in) throws IOException {
		int low = in.readUnsignedByte() & 0xff;
		int high = in.readUnsignedByte();
		return (short) (high << 8 | low);
	}

	public static byte[] trimLeftSpaces(byte[] arr) {
		StringBuffer t_sb = new StringBuffer(arr.length);
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] != ' ') {
				t_sb.append((char) arr[i]);
			}
		}
		return t_sb.toString().getBytes();
	}

	public static short littleEndian(short value) {
		short num1 = value;
		short mask = (short) 0xff;
		short num2 = (short) (num1 & mask);
		num2 <<= 8;
		mask <<= 8;
		num2 |= (num1 & mask) >> 8;
		return num2;
	}

	public static int littleEndian(int value) {
		int num1 = value;
		int mask = 0xff;
		int num2 = 0x00;
		num2 |= num1 & mask;
		for (int i = 1; i < 4; i++) {
			num2 <<= 8;
			mask <<= 8;
			num2 |= (num1 & mask) >> (8 * i);
		}
		return num2;
	}

	public static byte[] textPadding(String text, String characterSetName, int length) throws UnsupportedEncodingException {
		return textPadding(text, characterSetName, length, ALIGN_LEFT);
	}

	public static byte[] textPadding(String text, String characterSetName, int length, int alignment)
			throws UnsupportedEncodingException {
		return textPadding(text, characterSetName, length, alignment, (byte) ' ');
	}

	public static byte[] textPadding(String text, String characterSetName, int length, int alignment, byte paddingByte)
			throws UnsupportedEncodingException {
		// the field holds length bytes: text that encodes longer loses whole characters from its end
		byte[] text_bytes = text.getBytes(characterSetName);
		for (int end = text.length(); text_bytes.length > length; ) {
			text_bytes = text.substring(0, --end).getBytes(characterSetName);
		}
		byte byte_array[] = new byte[length];
		Arrays.fill(byte_array, paddingByte);
		switch (alignment) {
		case ALIGN_LEFT:
			System.arraycopy(text_bytes, 0, byte_array, 0, text_bytes.length);
			break;
		case ALIGN_RIGHT:
			System.arraycopy(text_bytes, 0, byte_array, length - text_bytes.length, text_bytes.length);
			break;
		}
		return byte_array;
	}

	public static byte[] doubleFormating(Double doubleNum, String characterSetName, int fieldLength, int sizeDecimalPart)
			throws UnsupportedEncodingException {
		int sizeWholePart = fieldLength - (sizeDecimalPart > 0 ? (sizeDecimalPart + 1) : 0);
		StringBuffer format = new StringBuffer(fieldLength);
		for (int i = 0; i < sizeWholePart; i++) {
			format.append("#");
		}
		if (sizeDecimalPart > 0) {
			format.append(".");
			for (int i = 0; i < sizeDecimalPart; i++) {
				format.append("0");
			}
		}
		DecimalFormat df = new DecimalFormat(format.toString());
		return textPadding(df.format(doubleNum.doubleValue()).toString(), characterSetName, fieldLength, ALIGN_RIGHT);
	}

	public static boolean contains(byte[] arr, byte value) {
		boolean found = false;
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] == value) {
				found = true;
				break;
			}
		}
		return found;
	}
}
