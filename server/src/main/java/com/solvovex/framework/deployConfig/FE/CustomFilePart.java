/*
 * Multipart file part for commons-httpclient that writes its own Content-Disposition header. The
 * part name is written as ASCII, and the file name is written as GBK bytes. All other part output
 * is inherited from FilePart.
 */
package com.solvovex.framework.deployConfig.FE;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.util.EncodingUtil;

public class CustomFilePart extends FilePart {

	public CustomFilePart(String name, ByteArrayPartSource partSource) throws FileNotFoundException {
		super(name, partSource);
 
	}
	
	
	protected void sendDispositionHeader(OutputStream out) throws IOException {
        out.write(CONTENT_DISPOSITION_BYTES);
        out.write(QUOTE_BYTES);
        out.write(EncodingUtil.getAsciiBytes(getName()));
        out.write(QUOTE_BYTES);
        String filename = this.getSource().getFileName();
        // With no file name, the header ends after the quoted part name and carries no filename
        // parameter.
        if ( filename != null) {
            out.write(EncodingUtil.getAsciiBytes("; filename="));
            out.write(QUOTE_BYTES);
            // Encoding as GBK keeps non-ASCII file names, which getAsciiBytes cannot represent.
            out.write(EncodingUtil.getBytes(filename,
             "GBK"));
            out.write(QUOTE_BYTES); 
        } 
    } 
}
