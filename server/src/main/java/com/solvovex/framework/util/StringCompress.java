/*
 * Packs a string into an in-memory ZIP archive and unpacks it again. The string is encoded as GBK
 * bytes and written as one entry, and unzip reads back only the first entry and decodes it as GBK,
 * so the two methods are meant to be used as a pair. On any exception, each method passes the
 * exception text to Alert.FormatError, and if that call returns, the method returns null.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.Alert;
import com.solvovex.framework.exception.AppException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * description: 将字符串压缩成二进制对象或将二进制对象解压缩成字符串
 */
public class StringCompress{

	/**
	 * description:将二进制对象解压缩成字符串
	 * @param zipedString：二进制对象
	 * @return:解压后的字符串
	 * @exception AppException
	 */
	public String unzip(byte[] zipedString) throws AppException{
		try{
			ByteArrayInputStream bais = new ByteArrayInputStream(zipedString);
			ZipInputStream zin = new ZipInputStream(bais);
			// Moves the stream to the start of the first entry. The loop below then stops at that
			// entry's end, so any later entries are ignored.
			zin.getNextEntry();		
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int num;	
			while((num = zin.read(buf, 0, buf.length))!=-1){
				baos.write(buf, 0, num);
			}			
			byte[] b = baos.toByteArray();		
			zin.close();
			// Uses GBK to match the encoding in zip; decoding with any other charset would garble
			// text that is not ASCII.
			return new String(b, "GBK");
		}catch(Exception e){
			Alert.FormatError("二进制对象解压字符串时,出现严重错误,原因是:"+e.toString());
			return null;
		}
	}

	
	/**
	 * description:将字符串压缩成二进制对象
	 * @param orgString:需要压缩的字符串
	 * @return:压缩后的二进制对象
	 * @exception AppException
	 */
	public byte[] zip(String orgString) throws AppException{
		byte[] goal = null;
		try{
			goal = orgString.getBytes("GBK");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			//压缩包内只有一个条目，名称固定为servletservice
			ZipEntry en=new ZipEntry("servletservice");			
			// Everything is written into baos in memory, so the result is the complete archive
			// bytes, including the ZIP headers.
			ZipOutputStream zout = new ZipOutputStream(baos);
			zout.putNextEntry(en);

			zout.write(goal,0,goal.length);
			// Closing finishes the entry and writes the archive's central directory; taking baos's
			// bytes before this would give an incomplete archive.
			zout.close();

			goal = baos.toByteArray();
		}catch(Exception e){
			Alert.FormatError("字符串压缩二进制对象时,出现严重错误,原因是:"+e.toString());
			return null;
		}

		return goal;
	}
}
