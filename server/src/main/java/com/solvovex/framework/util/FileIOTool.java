/*
 * Reads and writes whole byte arrays to files, and streams bytes to a servlet response as a file
 * download. Only java.* types are used, so the response arrives as a plain Object and its methods
 * are looked up and called by reflection. Streams opened here are closed in finally blocks. IO
 * failures are wrapped in AppException, except that getBytesFromFile also lets IOException
 * through.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;

/**
 * 文件读写工具。只依赖java.*（Android端也使用本类），
 * 所以writeByteToResponse通过反射调用servlet响应对象的方法。
 */
public class FileIOTool {

	public static void writeBytesToFile(byte[] data, File file) throws AppException {
		if (data == null) {
			throw new AppException("写入文件的数据为空。");
		}
		// Missing parent directories are created first, and the result of mkdirs is not checked,
		// so if they cannot be created the failure surfaces as the IOException from opening the
		// stream.
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			out.flush();
		} catch (IOException e) {
			throw new AppException(e);
		} finally {
			close(out);
		}
	}

	public static byte[] getBytesFromFile(File file) throws AppException, IOException {
		if (file == null || !file.exists()) {
			throw new AppException("文件不存在：" + file);
		}
		InputStream in = new FileInputStream(file);
		try {
			// The file length only sizes the initial buffer; reading goes on until end of stream,
			// so every byte actually read is returned even if the length changed meanwhile.
			ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return bos.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * 以附件下载的方式把数据写到HttpServletResponse
	 */
	public static void writeByteToResponse(byte[] data, String fileName, Object response) throws AppException {
		try {
			Class<?> c = response.getClass();
			Method setContentType = c.getMethod("setContentType", String.class);
			Method setHeader = c.getMethod("setHeader", String.class, String.class);
			Method setContentLength = c.getMethod("setContentLength", int.class);
			Method getOutputStream = c.getMethod("getOutputStream");
			Method[] methods = {setContentType, setHeader, setContentLength, getOutputStream};
			for (Method m : methods) {
				m.setAccessible(true);
			}
			setContentType.invoke(response, "application/octet-stream");
			// The name is URL-encoded as UTF-8 and the '+' that URLEncoder writes for a space
			// becomes %20, so "a b.txt" is sent as filename=a%20b.txt.
			setHeader.invoke(response, "Content-Disposition",
					"attachment;filename=" + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20"));
			// Null data still produces a valid response with content length 0 and an empty body.
			setContentLength.invoke(response, data == null ? 0 : data.length);
			OutputStream out = (OutputStream) getOutputStream.invoke(response);
			if (data != null) {
				out.write(data);
			}
			out.flush();
		} catch (Exception e) {
			throw new AppException(e);
		}
	}

	private static void close(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
