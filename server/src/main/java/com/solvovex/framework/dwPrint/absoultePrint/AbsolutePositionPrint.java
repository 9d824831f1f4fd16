/*
 * The constructor parses the TXT print result once into positioned items: text runs plus barcode,
 * QR code and picture directives. It also keeps a single background picture and a page count. Each
 * generator then walks the items page by page and converts line and column to millimetres with
 * LINE_HEIGHT and COLUMN_WIDTH. genLodopCommand emits Lodop script calls, genPreviewHTML emits
 * nested absolutely positioned divs, and genPdfByteArray draws an A4 PDF with the com.lowagie
 * library. Items keep parse order, so output within a page follows the input order.
 */
package com.solvovex.framework.dwPrint.absoultePrint;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.SecUtil;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 绝对定位打印：把TXT打印中间结果解析为Lodop打印命令、预览HTML或PDF。
 * <p>
 * 中间结果的每行以"~n"结束，单独一行"~chpg"换页。每个字符按列定位（汉字占两列），每行按行高定位。
 * 行中可含指令：#BackGroundPic{base64图片}（背景图片）、#BarCode{内容}（条码）、#QRCode{内容}（二维码）、
 * #PIC{base64图片}（图片），指令放在它出现的行、列上，本身不占列。
 */
public class AbsolutePositionPrint {

	/** 每列宽度（毫米，每英寸10列） */
	private static final double COLUMN_WIDTH = 2.54;
	/** 每行高度（毫米，每英寸6行） */
	private static final double LINE_HEIGHT = 4.23;
	/** 纸张（A4，毫米） */
	private static final double PAGE_WIDTH = 210;
	private static final double PAGE_HEIGHT = 297;
	/**
	 * Fixed drawing sizes in millimetres; the directive text itself never sets a size.
	 */
	private static final double BARCODE_WIDTH = 40;
	private static final double BARCODE_HEIGHT = 10;
	private static final double QRCODE_SIZE = 20;
	private static final double PIC_SIZE = 30;

	/**
	 * A name is recognised only when '{' follows it directly. None of these names followed by '{'
	 * is a prefix of another, so at most one matches at a position.
	 */
	private static final String[] DIRECTIVES = { "#BackGroundPic", "#BarCode", "#QRCode", "#PIC" };

	/** 打印项：文本或指令，定位在页、行、列上 */
	private static class Item {
		/**
		 * page and line are zero-based. column counts CJK characters as two. type is "TEXT" or a
		 * directive name other than #BackGroundPic.
		 */
		int page;
		int line;
		int column;
		String type;
		String value;
	}

	private final List<Item> items = new ArrayList<Item>();
	/**
	 * Only one background is kept: a later #BackGroundPic replaces an earlier one, and it is
	 * applied to every page.
	 */
	private String backGroundPic = null;
	private int pageCount = 1;

	public AbsolutePositionPrint(String txtPrintResult) throws AppException {
		if (txtPrintResult == null) {
			throw new AppException("入参【txtPrintResult】为空，请检查!");
		}
		// The -1 limit keeps trailing empty strings, so blank lines survive. For example, "a~n~n"
		// gives "a", "", "", and the loop drops only the final empty string.
		String[] lines = txtPrintResult.split("~n", -1);
		int page = 0;
		int lineNo = 0;
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			// 最后一个"~n"之后的空串不是一行
			if (i == lines.length - 1 && "".equals(line)) {
				break;
			}
			// A page break must be exactly "~chpg". It resets the line counter and adds no item.
			if ("~chpg".equals(line)) {
				page++;
				lineNo = 0;
				continue;
			}
			parseLine(line, page, lineNo);
			lineNo++;
		}
		// Example: "a~n~chpg~n" splits into "a", "~chpg", "". That ends with page 1 and lineNo 0,
		// so pageCount goes from 2 back to 1. Empty input gives a single page with no items.
		pageCount = page + 1;
		// 以换页结束时没有最后的空页
		if (pageCount > 1 && lineNo == 0) {
			pageCount--;
		}
	}

	/**
	 * Collects plain characters into a text run and flushes the run as a TEXT item at each
	 * directive and at the line end. Only text characters advance column, so directives take no
	 * width.
	 */
	private void parseLine(String line, int page, int lineNo) throws AppException {
		int column = 0;
		StringBuffer text = new StringBuffer();
		int textColumn = 0;
		int i = 0;
		while (i < line.length()) {
			String directive = directiveAt(line, i);
			if (directive != null) {
				// The first '}' after the directive ends it, so a value cannot contain '}'.
				int end = line.indexOf("}", i);
				if (end == -1) {
					throw new AppException("打印指令【" + directive + "】没有结束符号【}】:" + line);
				}
				addText(text, page, lineNo, textColumn);
				// The value starts after the name and its '{'; for example, "#QRCode{abc}" yields
				// "abc".
				String value = line.substring(i + directive.length() + 1, end);
				if ("#BackGroundPic".equals(directive)) {
					backGroundPic = value;
				} else {
					Item item = new Item();
					item.page = page;
					item.line = lineNo;
					item.column = column;
					item.type = directive;
					item.value = value;
					items.add(item);
				}
				i = end + 1;
				textColumn = column;
				continue;
			}
			char c = line.charAt(i);
			// The first character of a run fixes the run's column.
			if (text.length() == 0) {
				textColumn = column;
			}
			text.append(c);
			// Example: in "编号: 12", 编 and 号 take two columns each, so ':' lands at column 4.
			column += AbsolutePrintUtil.isChinese(c) ? 2 : 1;
			i++;
		}
		addText(text, page, lineNo, textColumn);
	}

	private static String directiveAt(String line, int i) {
		for (String d : DIRECTIVES) {
			if (line.startsWith(d + "{", i)) {
				return d;
			}
		}
		return null;
	}

	/** 去掉首尾空格后的文本为一项，列按去掉的前导空格后移 */
	private void addText(StringBuffer text, int page, int lineNo, int column) {
		String s = text.toString();
		// Emptying the buffer here lets parseLine keep reusing it.
		text.setLength(0);
		int lead = 0;
		while (lead < s.length() && s.charAt(lead) == ' ') {
			lead++;
		}
		// Only spaces count as leading and shift the column, but any trailing whitespace is cut.
		// For example, "  ab " at column 3 becomes "ab" at column 5.
		s = s.substring(lead).replaceAll("\\s+$", "");
		// A run of only spaces adds no item.
		if ("".equals(s)) {
			return;
		}
		Item item = new Item();
		item.page = page;
		item.line = lineNo;
		item.column = column + lead;
		item.type = "TEXT";
		item.value = s;
		items.add(item);
	}

	/**
	 * Same two-column rule as parseLine; used to size the Lodop text box.
	 */
	private static int columns(String s) {
		int n = 0;
		for (int i = 0; i < s.length(); i++) {
			n += AbsolutePrintUtil.isChinese(s.charAt(i)) ? 2 : 1;
		}
		return n;
	}

	private static String mm(double v) {
		return String.valueOf(Math.round(v * 100) / 100.0) + "mm";
	}

	private static String js(String s) {
		// Backslashes are escaped first, so the backslashes added for quotes are not doubled.
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String html(String s) {
		// & is replaced first, so the entities added afterwards are not escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Lodop打印命令（this.LODOP.*），每页之间NEWPAGE
	 */
	public String genLodopCommand() throws AppException {
		StringBuffer sb = new StringBuffer();
		// 2100 and 2970 are the A4 millimetre sizes times ten.
		sb.append("this.LODOP.SET_PRINT_PAGESIZE(1,2100,2970,\"A4\");");
		if (backGroundPic != null) {
			sb.append("this.LODOP.ADD_PRINT_SETUP_BKIMG(")
					.append(js("<img src='data:image;base64," + backGroundPic + "'>")).append(");");
			sb.append("this.LODOP.SET_SHOW_MODE(\"BKIMG_PRINT\",1);");
		}
		// All items are scanned once per page, so the cost is pages times items.
		for (int page = 0; page < pageCount; page++) {
			if (page > 0) {
				sb.append("this.LODOP.NEWPAGE();");
			}
			for (Item item : items) {
				if (item.page != page) {
					continue;
				}
				String top = mm(item.line * LINE_HEIGHT);
				String left = mm(item.column * COLUMN_WIDTH);
				if ("TEXT".equals(item.type)) {
					// The box is one column wider than the text, e.g. "ab" gets 3 × 2.54 = 7.62mm,
					// and one line high.
					sb.append("this.LODOP.ADD_PRINT_TEXT(").append(js(top)).append(",").append(js(left)).append(",")
							.append(js(mm((columns(item.value) + 1) * COLUMN_WIDTH))).append(",")
							.append(js(mm(LINE_HEIGHT))).append(",").append(js(item.value)).append(");");
				} else if ("#BarCode".equals(item.type)) {
					sb.append("this.LODOP.ADD_PRINT_BARCODE(").append(js(top)).append(",").append(js(left)).append(",")
							.append(js(mm(BARCODE_WIDTH))).append(",").append(js(mm(BARCODE_HEIGHT)))
							.append(",\"128Auto\",").append(js(item.value)).append(");");
				} else if ("#QRCode".equals(item.type)) {
					sb.append("this.LODOP.ADD_PRINT_BARCODE(").append(js(top)).append(",").append(js(left)).append(",")
							.append(js(mm(QRCODE_SIZE))).append(",").append(js(mm(QRCODE_SIZE)))
							.append(",\"QRCode\",").append(js(item.value)).append(");");
				} else {
					// Anything left is #PIC, because #BackGroundPic never becomes an item.
					sb.append("this.LODOP.ADD_PRINT_IMAGE(").append(js(top)).append(",").append(js(left)).append(",")
							.append(js(mm(PIC_SIZE))).append(",").append(js(mm(PIC_SIZE))).append(",")
							.append(js("<img src='data:image;base64," + item.value + "'>")).append(");");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 预览HTML：每页一个定位块，打印项在其中绝对定位
	 */
	public String genPreviewHTML() throws AppException {
		// Every page div gets the same background. Barcodes and QR codes show as bordered boxes
		// holding their text, not as drawn codes.
		StringBuffer sb = new StringBuffer();
		for (int page = 0; page < pageCount; page++) {
			sb.append("<div class=\"dw-print-page\" style=\"position:relative;width:").append(mm(PAGE_WIDTH))
					.append(";height:").append(mm(PAGE_HEIGHT)).append(";font-family:monospace;font-size:3.5mm;");
			if (backGroundPic != null) {
				sb.append("background:url(data:image;base64,").append(backGroundPic).append(") no-repeat;");
			}
			sb.append("\">");
			for (Item item : items) {
				if (item.page != page) {
					continue;
				}
				sb.append("<div style=\"position:absolute;top:").append(mm(item.line * LINE_HEIGHT)).append(";left:")
						.append(mm(item.column * COLUMN_WIDTH)).append(";white-space:pre;\">");
				if ("TEXT".equals(item.type)) {
					sb.append(html(item.value));
				} else if ("#PIC".equals(item.type)) {
					sb.append("<img src=\"data:image;base64,").append(item.value).append("\" style=\"width:")
							.append(mm(PIC_SIZE)).append(";height:").append(mm(PIC_SIZE)).append(";\"/>");
				} else {
					boolean qr = "#QRCode".equals(item.type);
					sb.append("<div class=\"").append(qr ? "dw-print-qrcode" : "dw-print-barcode")
							.append("\" style=\"border:1px solid #000;width:").append(mm(qr ? QRCODE_SIZE : BARCODE_WIDTH))
							.append(";height:").append(mm(qr ? QRCODE_SIZE : BARCODE_HEIGHT)).append(";\">")
							.append(html(item.value)).append("</div>");
				}
				sb.append("</div>");
			}
			sb.append("</div>");
		}
		return sb.toString();
	}

	private static float pt(double mm) {
		// Converts millimetres to points at 72 per inch; 210mm gives about 595.3pt.
		return (float) (mm * 72 / 25.4);
	}

	/**
	 * PDF（A4），templateName 作为文档标题
	 */
	public byte[] genPdfByteArray(String templateName) throws AppException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Rectangle size = new Rectangle(pt(PAGE_WIDTH), pt(PAGE_HEIGHT));
			// Zero margins let item coordinates map straight onto the page.
			Document document = new Document(size, 0, 0, 0, 0);
			PdfWriter writer = PdfWriter.getInstance(document, out);
			if (templateName != null && !"".equals(templateName)) {
				document.addTitle(templateName);
			}
			document.open();
			// Built-in Chinese CID font with a horizontal UCS-2 encoding, so Chinese text can be
			// shown.
			BaseFont font = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", false);
			PdfContentByte cb = writer.getDirectContent();
			for (int page = 0; page < pageCount; page++) {
				if (page > 0) {
					document.newPage();
				}
				if (backGroundPic != null) {
					Image bk = Image.getInstance(SecUtil.base64Decode(backGroundPic));
					bk.scaleAbsolute(pt(PAGE_WIDTH), pt(PAGE_HEIGHT));
					bk.setAbsolutePosition(0, 0);
					cb.addImage(bk);
				}
				// 本页至少有一项，PDF才不会是空页
				writer.setPageEmpty(false);
				for (Item item : items) {
					if (item.page != page) {
						continue;
					}
					float x = pt(item.column * COLUMN_WIDTH);
					float top = pt(PAGE_HEIGHT - item.line * LINE_HEIGHT);
					if ("TEXT".equals(item.type)) {
						cb.beginText();
						cb.setFontAndSize(font, pt(LINE_HEIGHT) * 0.8f);
						// Font size is 80% of the line height (about 9.6pt), and the baseline sits
						// that far below the line's top.
						cb.setTextMatrix(x, top - pt(LINE_HEIGHT) * 0.8f);
						cb.showText(item.value);
						cb.endText();
					} else if ("#BarCode".equals(item.type)) {
						Barcode128 code = new Barcode128();
						code.setCode(item.value);
						code.setBarHeight(pt(BARCODE_HEIGHT) * 0.7f);
						Image img = code.createImageWithBarcode(cb, null, null);
						// The image hangs down from the line's top at its item column.
						img.setAbsolutePosition(x, top - img.getScaledHeight());
						cb.addImage(img);
					} else if ("#QRCode".equals(item.type)) {
						// A requested size of 0 asks ZXing for its minimum grid. The grid is then
						// scaled so its width fills QRCODE_SIZE, and each dark module becomes one
						// square.
						BitMatrix m = new QRCodeWriter().encode(item.value, BarcodeFormat.QR_CODE, 0, 0);
						float cell = pt(QRCODE_SIZE) / m.getWidth();
						for (int r = 0; r < m.getHeight(); r++) {
							for (int c = 0; c < m.getWidth(); c++) {
								if (m.get(c, r)) {
									cb.rectangle(x + c * cell, top - (r + 1) * cell, cell, cell);
								}
							}
						}
						// One fill after the loop paints all module squares as a single path.
						cb.fill();
					} else {
						Image img = Image.getInstance(SecUtil.base64Decode(item.value));
						img.scaleAbsolute(pt(PIC_SIZE), pt(PIC_SIZE));
						img.setAbsolutePosition(x, top - pt(PIC_SIZE));
						cb.addImage(img);
					}
				}
			}
			// close finishes writing the PDF into out before the bytes are taken.
			document.close();
			return out.toByteArray();
		} catch (AppException e) {
			throw e;
		} catch (Exception e) {
			throw new AppException(e);
		}
	}
}
