/*
 * Serves attachments stored in bpzone.oti_attachment, each looked up by fileno, in one of three
 * forms: the lowercased file extension, the raw blob bytes, or a PDF copy on disk.
 * priviewOTIAttachmentPDF builds the PDF copy under basePath/pdfForDownLoad. It first checks that
 * the fileno names a file directly inside that folder. It writes the bytes from
 * priviewOTIAttachment only when the file is not already there, then removes other files in the
 * folder older than 30 minutes. It returns the path relative to basePath.
 */
package com.solvovex.apps.process.OTI;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BPO;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class OTIAttachmentBPO extends BPO {

	//取得文件后缀
	public DataObject getWjhz(DataObject param) throws Exception{
		String fileno = param.getString("fileno");
		if (fileno == null || fileno.equals(""))
			throw new AppException("传入的fileno为空");
		StringBuffer sql1 = new StringBuffer();
		DataStore ds = new DataStore();
		sql1.setLength(0);
		sql1.append("select a.filename from bpzone.oti_attachment a where a.fileno = ? ");
		this.sql.setSql(sql1.toString());
		this.sql.setString(1, fileno);
		ds = this.sql.executeQuery();

		if(ds == null || ds.rowCount() <= 0)
			throw new AppException("没有获取到【"+fileno+"】对应的文件");
		String wjm = ds.getString(0, "filename");
		// Text after the last dot, lowercased: "Report.DOCX" gives "docx". A name with no dot
		// gives index -1 + 1 = 0, so the whole name is returned in lowercase.
		String wjhz = wjm.substring(wjm.lastIndexOf('.') + 1).toLowerCase();

		DataObject result = new DataObject();
		result.put("wjhz", wjhz);
		return result;

	}

	public DataObject priviewOTIAttachment(DataObject params) throws Exception {
		 //查询oti附件信息

	     String fileno = params.getString("fileno");
		 if (fileno == null || fileno.equals(""))
				throw new AppException("传入的fileno为空");
	     StringBuffer sql1 = new StringBuffer();
	     DataStore ds = new DataStore();
		 sql1.setLength(0);
		 sql1.append("select a.attachment from bpzone.oti_attachment a where a.fileno = ? ");
		 this.sql.setSql(sql1.toString());
		 this.sql.setString(1, fileno);
		 ds = this.sql.executeQuery();

		 if(ds == null || ds.rowCount() <= 0)
			 throw new AppException("没有获取到【"+fileno+"】对应的文件");
		 // Only the first matching row is read.
		 byte[] attachmentbyte = ds.getBlobAsByteArray(0, "attachment");

	     DataObject result = new DataObject();
	     result.put("filebyte", attachmentbyte);
	     return result;
	}

	public DataObject priviewOTIAttachmentPDF(DataObject params) throws Exception{
		String fileno = params.getString("fileno","");
		// basePath ends with a separator, so appending fileno + ".pdf" forms a file directly
		// inside the folder.
		String basePath = params.getString("basePath","")+File.separator+"pdfForDownLoad"+File.separator ;
		String filePath = basePath+fileno+".pdf";
		String savePath = "pdfForDownLoad"+File.separator+fileno+".pdf";
		File baseDir = new File(basePath).getCanonicalFile();
		File targetFile = new File(filePath).getCanonicalFile();
		// Canonical paths resolve "..", so a fileno such as "../x" or "sub/x" gets a parent other
		// than baseDir and is rejected.
		if (!baseDir.equals(targetFile.getParentFile()))
			throw new AppException("传入的fileno【"+fileno+"】不合法");
		File f = new File(basePath);
		//如果不存在路径，则创建一个
		if (!f.exists() && !f.isDirectory())
			f.mkdir();
		//如果没有该文件，则调用后台服务获取pdf内容,同时将生成的pdf存于静态资源文件夹
		if(!checkPath(filePath)){
			FileOutputStream out = null;
			try{
				DataObject dt = priviewOTIAttachment(params);
				byte[] bytes = (byte[])dt.get("filebyte");
				out = new FileOutputStream(filePath);
				out.write(bytes);//写入文件
				out.close();
			}catch(Exception e){
				e.printStackTrace();
				if(out != null)
					out.close();
				new File(filePath).delete();
				throw e;
			}
		}
		// Cleanup runs on every call, including calls that reuse a cached file.
		deleteOutTimeFile(basePath,fileno);
		DataObject obj = new DataObject();
		obj.put("savePath", savePath);
		return obj;
	}

	//查看文件是否存在
	public boolean checkPath(String path) throws Exception {
		File f = new File(path);
		if (!f.exists())
			return false;
		return true;

	}

	//删除逾时的文件
	public static void deleteOutTimeFile(String path,String fileno) throws Exception{
		File f = new File(path);
		File[] files = f.listFiles();
		//获取比现在早30分钟的时间戳
		Date date = new Date();
		// 30 * 60 * 1000 = 1,800,000 ms, so the cutoff is 30 minutes before now.
		long lastLong = date.getTime()-30*60*1000;
		long fileLast = 0;
		//逐个文件进行逾时判断
		for(int i=0;i<files.length;i++){
			File tmp = files[i];
			// Directories are skipped, and so is any file whose name contains fileno, so the file
			// just served is kept even if it is old.
			if(tmp.isFile() && !tmp.getName().contains(fileno)){
				fileLast = tmp.lastModified();
				if(fileLast<lastLong)
					tmp.delete();
			}else
				continue;
		}

	}
}
