/*
 * Supports issuing authorizations. It makes authorization codes and renders paper certificates by
 * drawing the licensee, system, code and validity period onto blank GIF templates loaded from the
 * classpath. It also issues digital certificates through DDAService and reads them back through
 * DdaUtil. The JSON authorization text written by genDigitalCert uses the same keys and date
 * pattern that verifyDigitalCert parses, so the two must change together. Every method except
 * genAuthCode and main wraps any failure in AppException.
 */
package com.solvovex.framework.cert;

import com.solvovex.framework.dda.DdaUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.plugin.DebugModeConfig;
import com.solvovex.framework.plugin.FormalRunDB;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;
import com.solvovex.lesb.serviceclient.LocalServiceClient;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * 产生授权码
 */
public class CertHelper {

	/**
	 * 产生授权码
	 * 
	 * @return
	 */
	public static String genAuthCode() {
		// The 12-digit timestamp is read as a decimal number and written in hex, so leading zeros
		// drop out; for example, a digit string of 123456789012 would give DW1CBE991A14. Codes
		// made within the same second are equal.
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMddhhmmss");
		String str = sdf.format(new Date());
		long n = Long.parseLong(str);
		String strN = "DW" + Long.toHexString(n);
		strN = strN.toUpperCase();
		return strN;
	}

	/**
	 * 生成纸质授权书
	 * 
	 * @throws AppException
	 */
	public static byte[] genPaperCert(String sqdsName, String sqxtName, String authCode,
			Date startDate, Date endDate) throws AppException {
		try {
			// 日期格式
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");

			// 生成授权书中需要的相关信息
			String title1 = sqdsName + "，您好：";
			String title3 = sqxtName;
			String title4 = sdf.format(startDate) + "-" + sdf.format(endDate);

			// 空白图片
			BufferedImage bi = ImageIO.read(CertHelper.class.getResource("EmptyAuthCodeCert.gif"));
			// Text is drawn straight onto the decoded template image, which is then encoded as the
			// result.
			Graphics2D g2d = (Graphics2D) bi.getGraphics();

			// 黑体
			String fileName1 = CertHelper.class.getResource("simhei.ttf").getFile().replaceAll("%20", " ");
			// getFile returns a URL path, so encoded spaces are turned back into spaces before the
			// path is opened as a file; this requires the font to exist as a plain file, not
			// inside an archive.
			Font fsimhei = Font.createFont(Font.TRUETYPE_FONT, new File(fileName1));
			
			// 华文新魏
			String fileName2 = CertHelper.class.getResource("STXINWEI.TTF").getFile().replaceAll("%20", " ");
			Font fSTXINWEI = Font.createFont(Font.TRUETYPE_FONT, new File(fileName2));
			
			// 获得RGB色彩
			Color nblack = Color.decode("0x221e1f");
			

			//第一行
			g2d.setColor(nblack);
			// deriveFont sets the point size, and the x and y values give the text baseline in
			// template pixels.
			g2d.setFont(fsimhei.deriveFont(Font.PLAIN, 88));
			g2d.drawString(title1, 553, 1230);
			
			// 第三行
			g2d.setColor(nblack);
			g2d.setFont(fSTXINWEI.deriveFont(Font.PLAIN, 100));
			g2d.drawString(title3, 1239, 1940);
			
			// 第四行
			g2d.setColor(nblack);
			g2d.setFont(fSTXINWEI.deriveFont(Font.PLAIN, 100));
			g2d.drawString(authCode, 1239, 2100);
			
			// 第五行
			g2d.setColor(nblack);
			g2d.setFont(fSTXINWEI.deriveFont(Font.PLAIN, 70));
			g2d.drawString(title4, 1239, 2262);

			// The graphics context is released before the image is encoded.
			g2d.dispose();

			// 把内存对象写为byte数组
			ByteArrayOutputStream imagebos = new ByteArrayOutputStream();
			// The result is the GIF-encoded bytes of the filled-in image.
			ImageIO.write(bi, "gif", imagebos);
			return imagebos.toByteArray();
		} catch (Exception e) {
			throw new AppException(e);
		}
	}
	
	/**
	 * 生成纸质预览授权书
	 * 
	 * @throws AppException
	 */
	public static byte[] genPreviewPaperCert(String sqdsName, String sqxtName, String authCode,
			Date startDate, Date endDate) throws AppException {
		// Follows the same steps as genPaperCert but uses the smaller preview template, so font
		// sizes and positions are smaller.
		try {
			// 日期格式
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");

			// 生成授权书中需要的相关信息
			String title1 = sqdsName + "，您好：";
			String title3 = sqxtName;
			String title4 = sdf.format(startDate) + "-" + sdf.format(endDate);
			
			// 空白图片
			BufferedImage bi = ImageIO.read(CertHelper.class.getResource("EmptyPreviewAuthCodeCert.gif"));
			Graphics2D g2d = (Graphics2D) bi.getGraphics();

			// 黑体
			String fileName1 = CertHelper.class.getResource("simhei.ttf").getFile().replaceAll("%20", " ");
			Font fsimhei = Font.createFont(Font.TRUETYPE_FONT, new File(fileName1));
			
			// 华文新魏
			String fileName2 = CertHelper.class.getResource("STXINWEI.TTF").getFile().replaceAll("%20", " ");
			Font fSTXINWEI = Font.createFont(Font.TRUETYPE_FONT, new File(fileName2));
			
			// 设置RGB色彩
			Color nblack = Color.decode("0x221e1f");

			//第一行
			g2d.setColor(nblack);
			g2d.setFont(fsimhei.deriveFont(Font.PLAIN, 14));
			g2d.drawString(title1, 80, 180);
			
			// 第三行
			g2d.setColor(nblack);
			g2d.setFont(fSTXINWEI.deriveFont(Font.PLAIN, 16));
			g2d.drawString(title3, 180, 283);
			
			// 第四行
			g2d.setColor(nblack);
			g2d.setFont(fSTXINWEI.deriveFont(Font.PLAIN, 16));
			g2d.drawString(authCode, 180,308);
			
			// 第五行
			g2d.setColor(nblack);
			g2d.setFont(fSTXINWEI.deriveFont(Font.PLAIN, 14));
			g2d.drawString(title4, 180, 332);

			g2d.dispose();

			// 把内存对象写为byte数组
			ByteArrayOutputStream imagebos = new ByteArrayOutputStream();
			ImageIO.write(bi, "gif", imagebos);
			return imagebos.toByteArray();
		} catch (Exception e) {
			throw new AppException(e);
		}
	}

	/**
	 * 通过DDAService生成数字DDA授权书
	 * 
	 * @param sqdsId
	 * @param sqdsName
	 * @param sqxtId
	 * @param sqxtName
	 * @param authCode
	 * @param startDate
	 * @param endDate
	 * @return
	 * @throws AppException
	 */
	public static byte[] genDigitalCert(String sqdsId, String sqdsName, String sqxtId,
			String sqxtName, String authCode, Date startDate, Date endDate) throws AppException {
		try {
			// Dates go into the authorization text as yyyyMMddHHmmss, the pattern
			// verifyDigitalCert uses to parse them back.
			JSONObject inParam = new JSONObject();
			inParam.put("sqdsId", sqdsId);
			inParam.put("sqdsName", sqdsName);
			inParam.put("sqxtId", sqxtId);
			inParam.put("sqxtName", sqxtName);
			inParam.put("sqm", authCode);
			inParam.put("sqqsrq", DateUtil.FormatDate(startDate, "yyyyMMddHHmmss"));
			inParam.put("sqzzrq", DateUtil.FormatDate(endDate, "yyyyMMddHHmmss"));
			String inParamStr = inParam.toString();
			
			// 调用服务实现数字授权书生成
			DataObject in0 = new DataObject();
			// The whole authorization JSON travels as authText alongside these licensee fields in
			// the generateDDA call.
			in0.put("authTypeId",			"SMARTAPP");// 数字授权书类型
			
			in0.put("licenseeId",			sqdsId);
			in0.put("licenseeName",			sqdsName);
			in0.put("licenseeTypeCode",		sqxtId);
			in0.put("licenseeTypeName",		sqxtName);
			in0.put("licenseeAdditionalInfor", "{}");
			
			// 授权文本为一个json对象
			in0.put("authText",				inParamStr);			
			
			// 发放数字授权书
			DataObject out0 = LocalServiceClient.invokeService("DDAService", "generateDDA", in0);
			
			// A blank ddaid or dda_xml_b raises a BusinessException, which the catch below wraps
			// in AppException like any other failure.
			String resAuthId = out0.getString("ddaid");
			if (resAuthId == null || resAuthId.trim().isEmpty()) {
				throw new BusinessException("数字授权书生成异常：获取授权书ID失败！");
			}
			
			// 获取数字授权书Base64
			String resAuthXml = out0.getString("dda_xml_b");
			if (resAuthXml == null || resAuthXml.trim().isEmpty()) {
				throw new BusinessException("数字授权书生成异常：获取授权书base64内容失败！");
			}
			
			// Returns the Base64 text itself as bytes in the platform default charset, not the
			// decoded certificate.
			return resAuthXml.getBytes();
		} catch (Exception e) {
			throw new AppException(e);
		}
	}

	/**
	 * 验证授权书正确性和有效性
	 * 
	 * @throws AppException
	 */
	public static DataObject verifyDigitalCert(byte[] digitalCert) throws AppException {
		try {
			// Expects the bytes produced by genDigitalCert, read back as text in the default
			// charset.
			DataObject out0 = DdaUtil.importDDA(new String(digitalCert));
			
			String sqwb = out0.getString("sqwb");
			// sqwb holds the authorization JSON; a missing key or a date that is not a string
			// makes the steps below throw, which ends as an AppException.
			JSONObject sqwbJsonObj = new JSONObject(sqwb);
			
			DataObject outParamStrObj = new DataObject();
			outParamStrObj.put("sqxtName", sqwbJsonObj.get("sqxtName"));
			outParamStrObj.put("sqxtId", sqwbJsonObj.get("sqxtId"));
			
			outParamStrObj.put("sqdsName", sqwbJsonObj.get("sqdsName"));
			outParamStrObj.put("sqdsId", sqwbJsonObj.get("sqdsId"));
			outParamStrObj.put("sqm", sqwbJsonObj.get("sqm"));
			// Dates are parsed back into Date objects with the same pattern they were written
			// with.
			outParamStrObj.put("sqqsrq", 
					DateUtil.stringToDate((String) sqwbJsonObj.get("sqqsrq"), "yyyyMMddHHmmss"));
			outParamStrObj.put("sqzzrq", 
					DateUtil.stringToDate((String) sqwbJsonObj.get("sqzzrq"), "yyyyMMddHHmmss"));
			
			return outParamStrObj;
		} catch (Exception e) {
			throw new AppException(e);
		}
	}

	/**
	 * Renders a preview certificate to a local file inside a transaction that is rolled back
	 * afterwards, with formal-database mode on and debug mode off.
	 */
	public static void main(String[] args) throws AppException, IOException {
		FormalRunDB.setFormalRunDB(true);
		DebugModeConfig.setDebugMode(false);
		Transaction trans = TransactionManager.getTransaction();
		trans.begin();

		byte[] b = CertHelper.genPreviewPaperCert("山东省人社局", "SmartHS", "DW279BE3622F", new Date(), new Date());

		FileOutputStream f = new FileOutputStream("d:/picpic/xxx.gif");
		f.write(b);
		f.close();

		trans.rollbackWithoutStart();
	}
}
