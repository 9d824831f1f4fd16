/*
 * Implements standard Base64 (PEM) encoding and decoding of byte arrays with the A-Z, a-z, 0-9, +
 * and / alphabet and '=' padding. Encoding walks the input in 3-byte groups, each becoming four
 * characters, and handles the final 1 to 3 bytes separately with padding. Decoding reads the last
 * 4-byte group first to learn how many bytes it yields, sizes the output, then decodes the earlier
 * full groups. Any character outside the alphabet, or padding outside the last group, raises
 * AppException -21.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;

public class EncodeClass
 {
	// 填充字符
	private final byte ENCODING_PAD = (byte) '=';

	// 字节拷贝：从source的sourcePos处拷贝length个字节到dest的destPos处
	private void bytesCopy(byte[] source, byte[] dest, int sourcePos, int destPos, int length)
	{
		// There are no bounds checks; callers pass offsets and lengths that fit both arrays.
		for (int i = 0; i < length; i++)
		{
			dest[destPos + i] = source[sourcePos + i];
		}
	}

	// 对一组3字节进行编码：输入3字节数据，输出4字节数据

	private void encodeQuantum(byte[] in, byte[] out)
	{
		// Masking with 0xff stops negative bytes from sign-extending into the 24-bit value; each
		// 6-bit slice then maps to one character, e.g. bytes 'M','a','n' give "TWFu".
		int value = (((int) in[0] & 0xff) << 16) | (((int) in[1] & 0xff) << 8) | ((int) in[2] & 0xff);
		out[0] = encoding((byte) ((value >> 18) & 0x3f));
		out[1] = encoding((byte) ((value >> 12) & 0x3f));
		out[2] = encoding((byte) ((value >> 6) & 0x3f));
		out[3] = encoding((byte) ((value) & 0x3f));
	}

	// 对一组4字节进行译码：输入4字节数据，输出3字节数据

	private void decodeQuantum(byte[] in, byte[] out) throws AppException
	{
		if (!is_encoding(in[0]) || !is_encoding(in[1]) || !is_encoding(in[2]) || !is_encoding(in[3]))
		{
			throw new AppException(-21, this.getClass().getName() + ".DecodeQuantum:非法的编码数据！");
		}
		byte value1 = decoding(in[0]);
		byte value2 = decoding(in[1]);
		byte value3 = decoding(in[2]);
		byte value4 = decoding(in[3]);
		// Decoded values lie in 0 to 63, so the shifts build the 24-bit group without sign
		// problems, and each byte cast keeps only the low 8 bits of its slice.
		int value = ((int) value1 << 18) | ((int) value2 << 12) | ((int) value3 << 6) | ((int) value4);
		out[0] = (byte) (value >> 16);
		out[1] = (byte) (value >> 8);
		out[2] = (byte) value;
	}

	// 对最后一组1～3字节进行编码：输入1～3字节数据，输出4字节数据（不足时以填充字符补齐）

	private void encodeLastQuantum(byte[] in, byte[] out) throws AppException
	{
		int len = in.length;

		int value = ((int) in[0] & 0xff) << 16;
		if (len >= 2)
		{
			value = value | (((int) in[1] & 0xff) << 8);
		}
		if (len == 3)
		{
			value = value | ((int) in[2] & 0xff);
		}
		byte value2 = (byte) ((value >> 12) & 0x3f);
		// Missing bytes contribute zero bits; for a single input byte only two characters carry
		// data and the last two are '='.
		byte value3 = len >= 2 ? (byte) ((value >> 6) & 0x3f) : 0;
		byte value4 = len == 3 ? (byte) ((value) & 0x3f) : 0;

		out[0] = encoding((byte) ((value >> 18) & 0x3f));
		out[1] = encoding(value2);
		if (len >= 2)
			out[2] = encoding(value3);
		else
			out[2] = ENCODING_PAD;

		if (len == 3)
			out[3] = encoding(value4);
		else
			out[3] = ENCODING_PAD;

	}

	// 对最后一组4字节进行译码：输入4字节数据，输出1～3字节数据，返回输出的字节数

	private int decodeLastQuantum(byte[] in, byte[] out) throws AppException
	{
		if (!is_encoding(in[0]) || !is_encoding(in[1]) || ((!is_encoding(in[2])) && in[2] != ENCODING_PAD)
				|| ((!is_encoding(in[3])) && in[3] != ENCODING_PAD))
		{
			throw new AppException(-21, this.getClass().getName() + ".decodeLastQuantum:非法的编码数据！");
		}
		int len = 1;
		// Padding in position 2 means one output byte, whatever position 3 holds; padding only in
		// position 3 means two.
		if (in[2] == ENCODING_PAD)
			len = 1;
		else if (in[3] == ENCODING_PAD)
			len = 2;
		else
			len = 3;

		byte value1 = decoding(in[0]);
		byte value2 = decoding(in[1]);
		byte value3 = len >= 2 ? decoding(in[2]) : 0;
		byte value4 = len == 3 ? decoding(in[3]) : 0;

		int value = ((int) value1 << 18) | ((int) value2 << 12);
		if (len >= 2)
			value = value | ((int) value3 << 6);
		if (len == 3)
			value = value | (int) value4;

		out[0] = (byte) (value >> 16);

		if (len >= 2)
			out[1] = (byte) (value >> 8);
		if (len == 3)
			out[2] = (byte) value;
		return len;
	}

	// 对一个数据块（任意长度字节）进行编码：输入是任意长度字节数组，输出编码后的字节数组

	public byte[] encodePEMBlock(byte[] dataBlock) throws AppException
	{
		byte[] in = new byte[3];
		byte[] out = new byte[4];
		if (dataBlock == null)
			return null;
		int dataBlockLength = dataBlock.length;
		if (dataBlockLength < 1)
			return null;
		// rem counts the full groups before the last one, which always holds 1 to 3 bytes: 5 input
		// bytes give rem 1 and an 8-byte output ending in one '='.
		int rem = (dataBlockLength - 1) / 3;
		int len = rem * 4 + 4;
		byte[] outBlock = new byte[len];
		int i = 0;

		for (i = 0; i < rem; i++)
		{
			bytesCopy(dataBlock, in, i * 3, 0, 3);
			encodeQuantum(in, out);
			bytesCopy(out, outBlock, 0, i * 4, 4);
		}

		// After the loop, i equals the earlier group count, so this rem is 1, 2 or 3.
		rem = dataBlockLength - i * 3;
		byte[] rem_in = new byte[rem];
		bytesCopy(dataBlock, rem_in, dataBlockLength - rem, 0, rem);
		encodeLastQuantum(rem_in, out);
		bytesCopy(out, outBlock, 0, len - 4, 4);

		return outBlock;
	}

	// 对一个数据块进行译码：输入是长度为4的倍数的编码字节数组，输出译码后的字节数组

	public byte[] decodePEMBlock(byte[] dataBlock) throws AppException
	{
		byte[] in = new byte[4];
		byte[] out = new byte[3];
		if (dataBlock == null)
			return null;
		int dataBlockLength = dataBlock.length;
		if (dataBlockLength < 1)
			return null;
		if (dataBlockLength % 4 != 0)
		{
			throw new AppException(-21, this.getClass().getName() + ".decodePEMBlock:传入的编码数据长度不合法！");
		}

		// The last group is decoded first because its padding fixes the output length: 8 input
		// bytes ending in one '=' give rem 2 and rem2 1, so 5 output bytes.
		bytesCopy(dataBlock, in, dataBlockLength - 4, 0, 4);
		int rem = decodeLastQuantum(in, out);

		int rem2 = (dataBlockLength - 1) / 4;
		int len = rem2 * 3 + rem;
		byte[] outBlock = new byte[len];
		bytesCopy(out, outBlock, 0, len - rem, rem);
		for (int i = 0; i < rem2; i++)
		{
			bytesCopy(dataBlock, in, i * 4, 0, 4);
			decodeQuantum(in, out);
			bytesCopy(out, outBlock, 0, i * 3, 3);
		}

		return outBlock;
	}

	// 对一个字节进行译码：输入(PEM)编码字节，输出对应的0～63的6位值

	private byte decoding(byte value)
	{
		byte ret = 0;
		if (value == (byte) '+')
		{
			ret = (byte) 62;
			return ret;
		}
		if (value == '/')
		{
			ret = (byte) 63;
			return ret;
		}
		// These tests rely on ASCII order, with '+' and '/' below '0', digits below 'A', and
		// capitals below 'a'. They assume the byte already passed is_encoding.
		if (value <= '9')// '0'--'9'
		{
			ret = (byte) ((value - '0') + 52);
			return ret;
		}
		if (value <= 'Z')// 'A'--'Z'
		{
			ret = (byte) (value - 'A');
			return ret;
		}
		ret = (byte) ((value - 'a') + 26);
		return ret;

	}

	// 对一个字节进行编码：将一个6位值(在此以字节表示)编码成相应字节：输入0～63的字节值，输出对应(PEM)字节

	private byte encoding(byte value)
	{
		byte ret = 0;
		// Maps 0-25 to 'A'-'Z', 26-51 to 'a'-'z', 52-61 to '0'-'9', 62 to '+' and anything else to
		// '/'; every caller masks its value to 6 bits first.
		if (value < 26)
		{
			ret = (byte) (value + 'A');
			return ret;
		}
		if (value < 52)
		{
			ret = (byte) ((value - 26) + 'a');
			return ret;
		}
		if (value < 62)
		{
			ret = (byte) ((value - 52) + '0');
			return ret;
		}
		if (value == 62)
		{
			ret = (byte) '+';
			return ret;
		}
		ret = (byte) '/';
		return ret;
	}

	// 测试该值是否在PEM表中

	private boolean is_encoding(byte value)
	{
		// '=' is not in this set, so decodeQuantum rejects padding, while decodeLastQuantum
		// accepts it only through its own separate test.
		return ((value >= 'A' && value <= 'Z') || (value >= 'a' && value <= 'z') || (value >= '0' && value <= '9')
				|| value == '+' || value == '/');
	}

}
