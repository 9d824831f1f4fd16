/*
 * Builds print output from a stored print format and the caller's data, as Jasper HTML, a Lodop
 * command with a marked HTML preview, plain text, or PDF bytes that can be stamped. Every path
 * first asks PrintFormatGetterFactory to map the pBiz and format name to an mbmc key, then uses
 * that key to get the format stream, its type code and its picture map. Text formats go through
 * genTxtPrintMiddleResult, which fills a TxtPrintFactory from the para map and printDS and returns
 * one intermediate string. AbsolutePositionPrint then turns that string into PDF, Lodop or preview
 * HTML. The para map, printDS and printBackground are instance state shared by every print call,
 * so they must be set before printing and stay set across calls until clear() runs. Many results
 * carry HTML comment markers such as the mbmc tag and the preview begin/end pair, which
 * resolveTxtStrToHTML and SPrinterUtil later split on.
 */
package com.solvovex.framework.smartPrinter;

import com.solvovex.apps.process.component.material.sig.SigUtil;
import com.solvovex.apps.process.component.material.sig.SigUtilFactory;
import com.solvovex.framework.dwPrint.PrintUtil;
import com.solvovex.framework.dwPrint.TxtPrintFactory;
import com.solvovex.framework.dwPrint.absoultePrint.AbsolutePositionPrint;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.SecUtil;
import com.solvovex.framework.util.Sql;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;

import org.apache.commons.io.IOUtils;

/**
 * Description: 智能打印 <br/>
 * 
 */
public class SPrinter {

    /**
     * Named values handed to Jasper as report parameters, or to TxtPrintFactory.putValue on the
     * text paths. printWithJasperModel adds picture entries here for the length of one call and
     * removes them afterwards.
     */
    HashMap<String, Object> para = new HashMap<String, Object>();
    /**
     * Defaults to false. When true, the Jasper path merges picture map entries into para, and the
     * text path puts a #BackGroundPic directive in front of the result.
     */
    boolean printBackground = false;
    /**
     * The only row source for printing. It starts empty, so rowCount() is 0: Jasper then gets
     * JREmptyDataSource, and the text paths skip printDw.
     */
    DataStore printDS = new DataStore();

    /**
     * Description:设置打印参数，DataStore类型的参数转交给putDataStore <br/>
     * @param paraName
     * @param paraValue
     */
    public void putPara(String paraName, Object paraValue) {
        // A DataStore is routed away from para and its paraName is ignored. This keeps para free
        // of DataStores, which both text paths reject with an exception.
        if (paraValue instanceof DataStore) {
            putDataStore((DataStore) paraValue);
            return;
        }
        this.para.put(paraName, paraValue);
    }

    /**
     * Replaces the previous data source rather than merging with it, so the last DataStore passed
     * in wins.
     */
    public void putDataStore(DataStore ds) {
        this.printDS = ds;
    }

    /**
     * Resets the parameters and data for reuse of this instance. printBackground keeps whatever
     * value it last had.
     */
    public void clear() {
        if (para != null) {
            para.clear();
        }
        if (printDS != null) {
            printDS = new DataStore();
        }
    }

    // ==================setPrintBackground接口=======================

    /**
     * 设置打印结果是否支持显示背景图片 <br/>
     * 本接口如果传入TRUE，则开启在打印中支持打印图片背景功能 <br/>
     * 不调用本接口，则系统不打印背景图片 <br/>
     * 后一个调用覆盖前一个调用的设置 <br/>
     * 只在本打印类中有效 <br/>
     * 
     * @param printBackgroundPic
     */
    public void setPrintBackground(boolean printBackgroundPic) {
        printBackground = printBackgroundPic;
    }

    // ====================打印成PDF=================================

    public byte[] printAsPdf(String yw, String dygsmc) throws Exception {
        // Both flags default to true and pass straight through to TxtPrintFactory.
        return printAsPdf(yw, dygsmc, true, true);
    }

    /**
     * 按照输入的参数打印成Pdf格式 <br/>
     */
    public byte[] printAsPdf(String yw, String dygsmc, boolean sign,
            boolean sprintCountFlag) throws Exception {
        // Empty arguments are rejected before any format lookup or database work.
        if (yw == null || yw.isEmpty()) {
            throw new AppException("传入的pBiz为空，请检查！");
        }
        if (dygsmc == null || "".equals(dygsmc)) {
            throw new AppException("传入的打印格式名称为空，请检查！");
        }
        // The PDF is rendered from the same text intermediate used for Lodop output, so the para
        // and printDS content must already be set.
        String txtPrintMiddleResult = genTxtPrintMiddleResult(yw, dygsmc, sign,
                sprintCountFlag);
        AbsolutePositionPrint absolutePositionPrint = new AbsolutePositionPrint(
                txtPrintMiddleResult);

        // getMbmc is called again here only to give genPdfByteArray the format key.
        // resolveTxtStrToPdf has no key and passes "" instead.
        byte[] printResult = absolutePositionPrint.genPdfByteArray(
                PrintFormatGetterFactory.getPrintFormatGetter().getMbmc(yw,
                        dygsmc));
        return printResult;
    }

    public byte[] resolveTxtStrToPdf(String txtPrintMiddleResult)
            throws AppException {
        // Converts an intermediate string that was produced earlier, for example by
        // printTxtModelAsTxtStrWithMbmcAndImgs, without touching para or printDS.
        if (txtPrintMiddleResult == null || "".equals(txtPrintMiddleResult)) {
            throw new AppException("入参【txtPrintMiddleResult】为空，请检查!");
        }
        // Removes every mbmc marker so it is not parsed as print content. For example,
        // "abc~n<!--dw-mbmc:X-->" becomes "abc~n". The non-greedy .*? removes each marker on its
        // own instead of everything between the first marker and the last one.
        txtPrintMiddleResult = txtPrintMiddleResult.replaceAll(
                "<!--dw-mbmc:.*?-->", "");

        AbsolutePositionPrint absolutePositionPrint = new AbsolutePositionPrint(
                txtPrintMiddleResult);
        return absolutePositionPrint.genPdfByteArray("");
    }

    /**
     * Description:打印成Pdf并签章<br/>
     * 
     * @param pBiz
     * @param dygsmc
     * @param zbs
     * @return
     * @throws Exception
     */
    public byte[] printAsPdfAndSig(String pBiz, String dygsmc, String zbs)
            throws Exception {
        // Defaults both flags to true.
        return printAsPdfAndSig(pBiz, dygsmc, zbs, true, true);
    }

    public byte[] printAsPdfAndSig(String pBiz, String dygsmc, String zbs,
            boolean sign, boolean sprintCountFlag) throws Exception {
        // All three inputs are required, even though zbs is used only on the fallback stamping
        // route below.
        if (pBiz == null || pBiz.isEmpty()) {
            throw new AppException("传入的经办机构编号pBiz为空，请检查！");
        }
        if (dygsmc == null || "".equals(dygsmc)) {
            throw new AppException("传入的打印格式名称dygsmc为空，请检查！");
        }
        if (zbs == null || zbs.isEmpty()) {
            throw new AppException("传入的章标识zbs为空，请检查！");
        }

        // The unstamped PDF is produced first, and stamping is applied to these bytes.
        byte[] printResult = this
                .printAsPdf(pBiz, dygsmc, sign, sprintCountFlag);

        // The mbmc key selects the row in sep.printingtemplate.
        String mbmc = PrintFormatGetterFactory.getPrintFormatGetter().getMbmc(
                pBiz, dygsmc);
        StringBuffer sql = new StringBuffer();
        Sql sq = new Sql();
        sql.setLength(0);
        sql.append(" select a.yzmx, a.yzmy, a.zlbbh, a.zx, a.zy ");
        sql.append("   from sep.printingtemplate a ");
        sql.append("  where a.mbmc = ? ");

        sq.setSql(sql.toString());
        sq.setString(1, mbmc);
        // Only the first matching row is read.
        DataStore ds = sq.executeQuery();
        String zlbbh = "";
        // If the first row has a non-empty zlbbh, the SigUtilFactory instance stamps the PDF using
        // dygsmc and zbs is ignored. If there is no row, or zlbbh is null or empty, SigUtil.sigPdf
        // stamps with zbs. For example, no matching row leaves zlbbh as "", which leads to
        // sigPdf(pBiz, pdf, zbs).
        if (ds.rowCount() > 0) {
            zlbbh = ds.getString(0, "zlbbh");
            if (zlbbh != null && !"".equals(zlbbh)) {
                printResult = SigUtilFactory.getInstance().SigPdf(pBiz,
                        printResult, dygsmc);
            }
        }

        if (zlbbh == null || "".equals(zlbbh)) {
            return SigUtil.sigPdf(pBiz, printResult, zbs);
        } else {
            return printResult;
        }

    }

    // ============================================================
    // ====================主接口=================================
    // 模板类型 01:jasper模板，02:txt模板
    // ============================================================
    public String print(String pBiz, String printFormatName)
            throws AppException {
        // Defaults both flags to true. They are used only when the format type is "02".
        return print(pBiz, printFormatName, true, true);
    }

    public String print(String pBiz, String printFormatName, boolean flagA,
            boolean flagB) throws AppException {
        // The type code picks the renderer: "01" means Jasper and "02" means the text format. Any
        // other value, including null, raises AppException with the configured code in the
        // message.
        String mbmc = PrintFormatGetterFactory.getPrintFormatGetter().getMbmc(
                pBiz, printFormatName);
        String modleType = PrintFormatGetterFactory.getPrintFormatGetter()
                .getFormatType(mbmc);
        if ("01".equals(modleType)) {
            return printWithJasperModel(pBiz, printFormatName);
        } else if ("02".equals(modleType)) {
            return printWithTxtModel(pBiz, printFormatName, flagA, flagB);
        } else {
            // 模板配置有问题
            throw new AppException("模板[" + printFormatName + "]配置的模板类型["
                    + modleType + "]不正确，请检查（01:jasper模板; 02:txt模板）。");
        }
    }

    // ============================================================
    // ==========================Jasper模板打印===========================
    // ============================================================
    private String printWithJasperModel(String pBiz, String printFormatName)
            throws AppException {
        // Every failure, including the AppException thrown below, is wrapped once more in a new
        // AppException.
        try {
            String mbmc = PrintFormatGetterFactory.getPrintFormatGetter()
                    .getMbmc(pBiz, printFormatName);
            // The picture map is fetched before the stream check. It is used both to add
            // background parameters and to clean them up afterwards.
            HashMap<String, Object> picMap = PrintFormatGetterFactory
                    .getPrintFormatGetter().getPicture(mbmc);

            InputStream input = PrintFormatGetterFactory
                    .getPrintFormatGetter().getFormat(mbmc);

            if (input == null) {
                throw new AppException("打印格式名称为【" + printFormatName
                        + "】，机构编号为【" + pBiz
                        + "】的单据时，未找到相应的打印格式，请联系运维人员解决此问题");
            }

            // 构造数据源
            DataStore ds = printDS;
            // Wraps printDS as the Jasper data source. Its row count decides which data source is
            // used below.
            DataStoreLoader dsloader = new DataStoreLoader(ds);

            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // Picture entries are copied into para under their picMap keys and overwrite any
            // caller parameter with the same name.
            if (printBackground) {
                // 背景图片作为参数传给JasperReport
                for (String key : picMap.keySet()) {
                    Object value = picMap.get(key);
                    para.put(key, value);
                }
            }

            // 如果模板的配置文件使用的是.jrxml，一定要用JasperCompileManager.compileReport把演示模板进行编译
            JasperReport jasperReport = JasperCompileManager
                    .compileReport(input);

            JasperPrint jasperPrint = null;
            // With no rows, JREmptyDataSource supplies a single empty record, so the report still
            // renders its static content once.
            if (dsloader.rowCount() == 0) {
                jasperPrint = JasperFillManager.fillReport(jasperReport, para,
                        new JREmptyDataSource());
            } else {
                jasperPrint = JasperFillManager.fillReport(jasperReport, para,
                        dsloader);
            }

            // 通过HTML导出器 将生成的jasperPrint 导出至HTML网页上显示
            HtmlExporter exporter = new HtmlExporter();
            exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
            // The HTML is written as GBK, which is why the buffer is decoded as GBK when it is
            // turned into a String below.
            exporter.setExporterOutput(new SimpleHtmlExporterOutput(out, "GBK"));
            exporter.exportReport();
            // 以HTML注释的形式追加模板名称标识
            String mbmcTag = "<!--dw-mbmc:" + mbmc + "-->";
            try {
                // The tag is appended after the exported HTML so that SPrinterUtil can read the
                // mbmc value back and strip it.
                out.write(mbmcTag.getBytes());
            } catch (IOException e) {
                throw new AppException("打印模板追加模板名称出错");
            }
            // 打印完成之后，移除背景图片参数
            for (String key : picMap.keySet()) {
                para.remove(key);
            }
            String printResult = new String(out.toByteArray(), "GBK");
            return printResult;
        } catch (Exception e) {
            throw new AppException(e);
        }
    }
    // ============================================================
    // ==========================Txt模板打印===========================
    // ============================================================

    private String printWithTxtModel(String pBiz, String printFormatName,
            boolean flagA, boolean flagB) throws AppException {
        // The output layout is the Lodop command, then the preview HTML wrapped in begin/end
        // markers, then the mbmc tag. SPrinterUtil depends on this layout to split the result.
        String result = genTxtPrintMiddleResult(pBiz, printFormatName, flagA,
                flagB);

        AbsolutePositionPrint absoluteTextPrint = new AbsolutePositionPrint(
                result);

        String lodop = absoluteTextPrint.genLodopCommand();
        // The markers let SPrinterUtil pull out the preview HTML and keep the rest as the Lodop
        // command.
        String htmlPreviewStr = "<!--dw-htmlpreviewstr-begin-->"
                + absoluteTextPrint.genPreviewHTML()
                + "<!--dw-htmlpreviewstr-end-->";
        String mbmc = PrintFormatGetterFactory.getPrintFormatGetter().getMbmc(
                pBiz, printFormatName);
        // 以HTML注释的形式追加模板名称标识
        String mbmcTag = "<!--dw-mbmc:" + mbmc + "-->";
        return lodop + htmlPreviewStr + mbmcTag;
    }

    /**
     * Turns raw template text into a serialised DataStore with one row per line. The wz column
     * holds the segment letter (h head, b body, t tail, c after the tail), xh holds the 1-based
     * line number within that segment, gs holds the line text, and jgtz is left empty. The lines
     * #eoh, #eob and #eot must appear as whole lines, in that order, exactly once each.
     */
    private String genMBNRByTxtModel(String txtModel) throws AppException,
            BusinessException {
        // String.split drops trailing empty strings, so blank lines at the very end of the
        // template never become rows.
        String[] lines = txtModel.split("(\r\n)|(\n)");

        DataStore ds = new DataStore();
        ds.clear();
        ds.setTypeList("wz:s,jgtz:s,xh:n,gs:s");
        int row = 1;
        String txtModelSegment = "h";
        String expStr = "#eoh";
        int expStrCount = 0;
        // Example: the lines "A", "#eoh", "B", "#eob", "#eot", "", "C" give the rows (h,1,A),
        // (b,1,B) and (c,1,C). The blank line after #eot is skipped, and expStrCount ends at 3.
        for (String line : lines) {
            if (line == null) {
                line = "";
            }
            // 模板依次以#eoh、#eob、#eot结束头部、循环体、尾部
            if ("#eoh".equals(line)) {
                // A marker out of sequence fails here. For example, #eob appearing before #eoh
                // meets expStr "#eoh" and throws. A second #eoh after the first also throws,
                // because expStr has moved on.
                if (!line.equals(expStr)) {
                    throw new BusinessException(
                            "打印格式的内容编辑错误，关键字顺序错误，请正确编辑后再保存!");
                }
                expStrCount++;
                txtModelSegment = "b";
                expStr = "#eob";
                row = 1;
                continue;
            } else if ("#eob".equals(line)) {
                if (!line.equals(expStr)) {
                    throw new BusinessException(
                            "打印格式的内容编辑错误，关键字顺序错误，请正确编辑后再保存!");
                }
                expStrCount++;
                txtModelSegment = "t";
                expStr = "#eot";
                row = 1;
                continue;
            } else if ("#eot".equals(line)) {
                if (!line.equals(expStr)) {
                    throw new BusinessException(
                            "打印格式的内容编辑错误，关键字顺序错误，请正确编辑后再保存!");
                }
                expStrCount++;
                txtModelSegment = "c";
                expStr = "###";
                row = 1;
                continue;
            }

            // After #eot, blank lines are dropped and do not advance row. Before that point, blank
            // lines are kept as rows. Otherwise both branches add the same row.
            if (expStr == "###") {
                // 尾部之后的空行不生成
                if (line.equals("")) {
                    continue;
                }
                ds.addRow();
                ds.put(ds.rowCount() - 1, "wz", txtModelSegment);
                ds.put(ds.rowCount() - 1, "jgtz", "");
                ds.put(ds.rowCount() - 1, "xh", row);
                ds.put(ds.rowCount() - 1, "gs", line);
            } else {
                ds.addRow();
                ds.put(ds.rowCount() - 1, "wz", txtModelSegment);
                ds.put(ds.rowCount() - 1, "jgtz", "");
                ds.put(ds.rowCount() - 1, "xh", row);
                ds.put(ds.rowCount() - 1, "gs", line);
            }

            row++;
        }
        // Each marker is accepted only once and only in order, so a count of 3 means all three
        // markers appeared. Anything less means at least one is missing.
        if (expStrCount < 3) {
            throw new BusinessException(
                    "打印格式的内容编辑错误，表示打印头部、循环体、尾部的关键字不符合打印格式规范，请正确编辑后再保存!");
        }

        return ds.expToString();
    }

    /**
     * Description:根据模板生成打印结果<br/>
     * 
     * @param txtModel
     *            打印模板
     * @param signFlag
     * @param sprintCountFlag
     * @return
     */
    public String printWithTxtModel(String txtModel, boolean signFlag,
            boolean sprintCountFlag) throws AppException {
        // Unlike the pBiz overload, this takes template text directly and converts it with
        // genMBNRByTxtModel. It returns the Lodop command and the marked preview with no mbmc tag
        // and no background directive.
        String result = null;
        try {
            String mbnr = genMBNRByTxtModel(txtModel);
            TxtPrintFactory tpf = new TxtPrintFactory(mbnr, signFlag,
                    sprintCountFlag);
            Iterator<String> keyIt = para.keySet().iterator();
            while (keyIt.hasNext()) {
                String key = keyIt.next();
                Object value = para.get(key);
                if (value instanceof DataStore) {
                    throw new AppException(
                            "不能使用Sprinter对象的putPara接口设置DataStore类型参数，应使用putDataStore接口，请检查!");
                }
                // Null and empty values are skipped and never passed to TxtPrintFactory.
                if (value == null || "".equals(value)) {
                    continue;
                }
                tpf.putValue(key, value.toString());
            }

            // Rows 0 to rowCount() of printDS are printed. An empty DataStore skips this step
            // entirely.
            if (printDS.rowCount() != 0)
                tpf.printDw(printDS, 0, printDS.rowCount());
            result = "" + PrintUtil.stringArrayToString(tpf.getResult());
            // 把回车换行符号去掉
            result = result.replaceAll("(\\r\\n)|(\\n)", "");
        } catch (Exception e) {
            throw new AppException(e);
        }
        AbsolutePositionPrint absoluteTextPrint = new AbsolutePositionPrint(
                result);

        String lodop = absoluteTextPrint.genLodopCommand();
        String htmlPreviewStr = "<!--dw-htmlpreviewstr-begin-->"
                + absoluteTextPrint.genPreviewHTML()
                + "<!--dw-htmlpreviewstr-end-->";
        return lodop + htmlPreviewStr;
    }

    /**
     * Description:生成TXT打印中间结果<br/>
     * <p>
     * 
     * @param pBiz
     * @param printFormatName
     * @return
     * @throws AppException
     * 
     */
    private String genTxtPrintMiddleResult(String pBiz,
            String printFormatName, boolean flagA, boolean flagB)
            throws AppException {
        // The shared core of every text and PDF path. It reads the format as GBK text, fills
        // TxtPrintFactory, and can prefix a background directive.
        try {
            String mbmc = PrintFormatGetterFactory.getPrintFormatGetter()
                    .getMbmc(pBiz, printFormatName);
            HashMap<String, Object> picMap = PrintFormatGetterFactory
                    .getPrintFormatGetter().getPicture(mbmc);

            InputStream input = PrintFormatGetterFactory
                    .getPrintFormatGetter().getFormat(mbmc);

            if (input == null) {
                throw new AppException("打印格式名称为【" + printFormatName
                        + "】，机构编号为【" + pBiz
                        + "】的单据时，未找到相应的打印格式，请联系运维人员解决此问题");
            }
            // Reads the whole format stream and decodes it as GBK.
            String txtModel = new String(IOUtils.toByteArray(input), "GBK");

            // 模板内容为空时返回空串
            if ("".equals(txtModel)) {
                return "";
            }

            // flagA and flagB pass straight through as the TxtPrintFactory flags.
            TxtPrintFactory tpf = new TxtPrintFactory(txtModel, flagA, flagB);
            Iterator<String> keyIt = para.keySet().iterator();
            while (keyIt.hasNext()) {
                String key = keyIt.next();
                Object value = para.get(key);
                if (value instanceof DataStore) {
                    throw new AppException(
                            "不能使用Sprinter对象的putPara接口设置DataStore类型参数，应使用putDataStore接口，请检查!");
                }
                if (value == null || "".equals(value)) {
                    continue;
                }
                tpf.putValue(key, value.toString());
            }

            if (printDS.rowCount() != 0)
                tpf.printDw(printDS, 0, printDS.rowCount());
            String result = PrintUtil.stringArrayToString(tpf.getResult());
            // 背景图片用base64拼接为#BackGroundPic指令，放在打印结果之前
            if (printBackground) {
                // 只取图片map中的第一个元素
                String backGroudImgResult = "";
                // Uses only the first key in HashMap iteration order, which is not fixed when the
                // map has several entries. A value that is not an InputStream leaves the prefix
                // empty.
                Iterator<String> picKeyIt = picMap.keySet().iterator();
                if (picKeyIt.hasNext()) {
                    String picKey = picKeyIt.next();
                    Object value = picMap.get(picKey);
                    if (value instanceof InputStream) {
                        InputStream in = (InputStream) value;
                        try {
                            // The directive has the form #BackGroundPic{base64}~n.
                            // printTxtModelAsTxtStr relies on the closing "}~n" to strip it.
                            backGroudImgResult = "#BackGroundPic{"
                                    + SecUtil.base64Encode(IOUtils.toByteArray(in)) + "}~n";
                        } finally {
                            // The picture stream is closed after it is read, so it cannot be read
                            // a second time.
                            in.close();
                        }
                    }
                }
                result = backGroudImgResult + result;
            }

            // 回车换行符号会引起解析问题，所以把它替换成空串
            result = result.replaceAll("(\\r\\n)|(\\n)", "");

            return result;
        } catch (Exception e) {
            throw new AppException(e);
        }
    }

    public String printTxtModelAsTxtStr(String pBiz, String printFormatName)
            throws AppException {
        try {
            // Defaults both flags to true and wraps any failure in AppException.
            return printTxtModelAsTxtStr(pBiz, printFormatName, true, true);
        } catch (Exception e) {
            // 将具体错误内容封装为一个异常，只带异常内容
            throw new AppException(e);
        }
    }

    /**
     * 接口功能：根据模板返回最终打印结果str（去掉条码、二维码、图片和背景图片指令） <br/>
     * 
     * @param pBiz
     * @param printFormatName
     * @return
     * @throws AppException
     */
    public String printTxtModelAsTxtStr(String pBiz, String printFormatName,
            boolean sign, boolean sprintCountFlag) throws AppException {
        try {
            // Same intermediate as the PDF path, with image directives stripped afterwards.
            String result = genTxtPrintMiddleResult(pBiz, printFormatName,
                    sign, sprintCountFlag);
            // all out txt, no img
            while (true) {
                if (result.indexOf("#BarCode") != -1) {
                    String barcodeTag = result.substring(result
                            .indexOf("#BarCode") + 8,
                            result.indexOf("}", result.indexOf("#BarCode")) + 1);
                    if (result.indexOf("#BarCode" + barcodeTag) != -1) {
                        result = result.replace("#BarCode" + barcodeTag, "");
                    }
                } else if (result.indexOf("#QRCode") != -1) {
                    String barcodeTag = result.substring(result
                            .indexOf("#QRCode") + 7,
                            result.indexOf("}", result.indexOf("#QRCode")) + 1);
                    if (result.indexOf("#QRCode" + barcodeTag) != -1) {
                        result = result.replace("#QRCode" + barcodeTag, "");
                    }
                } else if (result.indexOf("#PIC") != -1) {
                    // Unlike the other branches, the cut here includes the #PIC keyword itself, so
                    // the text is removed with a single replace.
                    String picstr = result.substring(
                            result.indexOf("#PIC"),
                            result.indexOf("}", result.indexOf("#PIC")) + 1);
                    result = result.replace(picstr, "");
                } else if (result.indexOf("#BackGroundPic") != -1) {
                    // The offset 14 is the length of "#BackGroundPic". The end is the first "}~n"
                    // in the whole string, searched from the start, and the "}~n" is included in
                    // what is removed. genTxtPrintMiddleResult places this directive at the very
                    // start of the result.
                    String backgroundPir = result.substring(
                            result.indexOf("#BackGroundPic") + 14,
                            result.indexOf("}~n") + 3);
                    if (result.indexOf("#BackGroundPic" + backgroundPir) != -1) {
                        result = result.replace("#BackGroundPic"
                                + backgroundPir, "");
                    }
                } else {
                    break;
                }
            }

            return result;
        } catch (Exception e) {
            throw new AppException(e);
        }
    }

    /**
     * 返回模板打印结果（带模板代码）
     * 
     * @param pBiz
     * @param printFormatName
     * @param flagA
     * @param flagB
     * @return
     * @throws AppException
     */
    public String printTxtModelAsTxtStrWithMbmc(String pBiz,
            String printFormatName, boolean flagA, boolean flagB)
            throws AppException {
        try {
            // Returns the stripped text with the mbmc tag appended, the same tag layout that the
            // Jasper and Lodop outputs use.
            String result = printTxtModelAsTxtStr(pBiz, printFormatName, flagA,
                    flagB);
            // 返回模板代码
            String mbmc = PrintFormatGetterFactory.getPrintFormatGetter()
                    .getMbmc(pBiz, printFormatName);
            String mbmcTag = "<!--dw-mbmc:" + mbmc + "-->";
            result = result + mbmcTag;
            return result;
        } catch (Exception e) {
            throw new AppException(e);
        }
    }

    /**
     * Description:返回模板打印结果（带模板代码）
     * 
     * @param pBiz
     * @param printFormatName
     * @return
     * @throws AppException
     */
    public String printTxtModelAsTxtStrWithMbmc(String pBiz,
            String printFormatName) throws AppException {
        try {
            // Defaults both flags to true and wraps any failure in AppException.
            return printTxtModelAsTxtStrWithMbmc(pBiz, printFormatName, true,
                    true);
        } catch (Exception e) {
            // 将具体错误内容封装为一个异常，只带异常内容
            throw new AppException(e);
        }
    }

    /**
     * 功能：获取模板打印结果的txt串，包括图片指令和背景图片指令，并带模板代码
     * 
     * @param pBiz
     * @param printFormatName
     * @param sign
     * @param sprintCountFlag
     * @return
     * @throws AppException
     */
    public String printTxtModelAsTxtStrWithMbmcAndImgs(String pBiz,
            String printFormatName, boolean sign, boolean sprintCountFlag)
            throws AppException {
        try {
            // Keeps every directive, including the background picture, which is the form that
            // resolveTxtStrToPdf and resolveTxtStrToHTML accept.
            String result = genTxtPrintMiddleResult(pBiz, printFormatName,
                    sign, sprintCountFlag);
            // 返回模板代码
            String mbmc = PrintFormatGetterFactory.getPrintFormatGetter()
                    .getMbmc(pBiz, printFormatName);
            String mbmcTag = "<!--dw-mbmc:" + mbmc + "-->";
            result = result + mbmcTag;
            return result;
        } catch (Exception e) {
            throw new AppException(e);
        }
    }

    /**
     * Description:返回模板打印结果（带图片和模板代码）
     * 
     * @param pBiz
     * @param printFormatName
     * @return
     * @throws AppException
     */
    public String printTxtModelAsTxtStrWithMbmcAndImgs(String pBiz,
            String printFormatName) throws AppException {
        try {
            // Defaults both flags to true and wraps any failure in AppException.
            return printTxtModelAsTxtStrWithMbmcAndImgs(pBiz, printFormatName,
                    true, true);
        } catch (Exception e) {
            // 将具体错误内容封装为一个异常，只带异常内容
            throw new AppException(e);
        }
    }

    /**
     * 将TXT打印中间结果解析为lodop命令和预览HTML，模板名称标识放在最后<br/>
     */
    public String resolveTxtStrToHTML(String txtPrintMiddleResult)
            throws Exception {
        // Accepts the output of the text methods above, with or without an mbmc tag.
        if (txtPrintMiddleResult == null || "".equals(txtPrintMiddleResult)) {
            throw new AppException("传入函数resolveTxtStrToHTML的TXT打印中间结果【txtPrintMiddleResult】为空，请检查!");
        }
        String mbmcTag = "";
        // The tag is cut out and moved to the end of the output. All tag occurrences are removed
        // from the text before AbsolutePositionPrint parses it.
        if (txtPrintMiddleResult.indexOf("<!--dw-mbmc:") != -1) {
            // 获取模板名称标识
            mbmcTag = txtPrintMiddleResult.substring(
                    txtPrintMiddleResult.indexOf("<!--dw-mbmc:"),
                    txtPrintMiddleResult.indexOf("-->") + 3);

            // 将模板名称标识移除
            txtPrintMiddleResult = txtPrintMiddleResult.replaceAll(
                    "<!--dw-mbmc:.*?-->", "");
        }

        try {
            // 创建AbsolutePositionPrint
            AbsolutePositionPrint absolutePositionPrint = new AbsolutePositionPrint(
                    txtPrintMiddleResult);

            // 创建Lodop打印格式字符串
            String lodop = absolutePositionPrint.genLodopCommand();
            String previewHTMLAdd = "<!--dw-htmlpreviewstr-begin-->"
                    + absolutePositionPrint.genPreviewHTML()
                    + "<!--dw-htmlpreviewstr-end-->";

            // The output has the same layout as printWithTxtModel: Lodop command, marked preview,
            // then the tag, which is empty when the input had none.
            return lodop + previewHTMLAdd + mbmcTag;
        } catch (Exception e) {
            // Exceptions are rethrown unchanged, not wrapped.
            throw e;
        }
    }

}
