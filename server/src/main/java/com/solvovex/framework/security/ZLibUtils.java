/*
 * Compresses and decompresses byte arrays in zlib format with java.util.zip, using a 1024-byte
 * buffer to drain the Deflater or Inflater into a growing output stream. Both methods catch
 * exceptions, print the stack trace and return the input array itself, so a failure shows up only
 * as unchanged bytes.
 */
package com.solvovex.framework.security;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class ZLibUtils {

	    /**
	     * 压缩，失败时返回原数据
	     */
	    public static byte[] compress(byte[] data)  {
	        byte[] output = data;

	        //重置压缩器
	        Deflater compresser = new Deflater();
	        compresser.reset();
	        //输入压缩的原始数据
	        compresser.setInput(data);
	       
	        // finish() marks the input complete, so deflate can emit the trailer and finished()
	        // eventually becomes true.
	        compresser.finish();
	        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
	        try {
	       	 byte[] buf = new byte[1024];
	            //循环直到压缩完成
	            while (!compresser.finished()) {
	                int i = compresser.deflate(buf);
	                bos.write(buf, 0, i);
	            }
	            output = bos.toByteArray();
	        }catch(Exception e){
	       	   
	            e.printStackTrace();
	        } finally {
	            try {
	            	bos.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	        //压缩完后释放compresser
	        compresser.end();
	        return output;
	    }

	    /**
	     * 解压，失败时返回原数据
	     */
	    public static byte[] decompress(byte[] data) {
	        byte[] output = data;
	        Inflater decompresser = new Inflater();
	        decompresser.reset();
	        //送入待解压数据
	        decompresser.setInput(data);
	        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
	        try {
	           byte[] buf = new byte[1024];
	            //循环直到解压完成
	            while (!decompresser.finished()) {
	                int i = decompresser.inflate(buf);
	                // A zero-byte inflate that still needs input or a dictionary means a truncated
	                // or dictionary-based stream. Throwing here ends what would otherwise loop
	                // forever, and the catch then returns the input unchanged.
	                if (i == 0 && !decompresser.finished()
	                        && (decompresser.needsInput() || decompresser.needsDictionary())) {
	                    throw new DataFormatException("incomplete compressed data");
	                }
	                bos.write(buf, 0, i);
	            }
	            output = bos.toByteArray();
	           
	        }  catch(Exception e){
	       	 
	            e.printStackTrace();
	        } finally {
	            try {
	                bos.close();
	            } catch (IOException e) {
	                e.printStackTrace();

	            }
	        }
	        // end() releases the Inflater's native zlib memory, after success or failure alike.
	        decompresser.end();
	        return output;
	    }


}
