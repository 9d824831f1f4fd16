/*
 * Verifies base64-encoded XML authorisation documents through a two-level signature check and
 * keeps them in the sep.dda_info table. The root public key first checks the signature over the
 * signerII block, and only then is the public key inside that block used to check the signature
 * over the document's pipe-joined fields. importDDA verifies a document, then either reports an
 * already stored record through getDDAInfo or inserts a new row. getDDAInfo loads the stored
 * base64 text, verifies it again, and requires every stored column to equal the freshly parsed
 * value. Results pass between methods as DataObject maps with short keys such as ddaid, czrid and
 * impflag.
 */
package com.solvovex.framework.dda;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.SecUtil;
import com.solvovex.framework.util.Sql;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数字授权书认证工具类
 */
public class DdaUtil {
    /**
     * Base64 of an X.509-encoded RSA public key; getRootPublicKey decodes it on every call, and it
     * is the only fixed trust anchor used to accept the signerII block.
     */
    private static final String ROOT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCfmkQhl2JegarcqICaUHXXGi5PG5DtjFYdqsyRKaP7MiQw59sOGQI+KZdULOLSDcXdLebZZ3z709/06/EOokCTSKVby4Tz3oFPQxTquvrYmL9zaNhqnh3hHLVBrswbjo/gbkOS3zyidtHnlA6jZySedfa7NNTncqRM8Tg+6UK3MQIDAQAB";
    /**
     * Digest algorithm used by SHA256; the digest bytes, not the raw text, are what both signature
     * checks receive.
     */
    private static final String ENCODE_ALGORITHM = "SHA-256";
    private static final String KEY_ALGORITHM = "RSA";
    /**
     * Scheme for the root check in verifyByCA; verify names its own scheme inline instead of using
     * this constant.
     */
    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    /**
     * 导入数字授权书
     *
     * @param ddaBaseStr 授权书base64字符串
     * @return impflag;授权书导入标识 0不存在，也未导入 1已存在，无需导入 2成功导入
     * impcont授权书导入信息 成功导入或已存在时另返回
     * ddaid数字授权书ID
     * ddabb数字授权书版本
     * ddalb数字授权书类别
     * czrlx持证人类型
     * czrlxmc持证人类型名称
     * czrid持证人ID
     * czrmc持证人名称
     * czrfjxx持证人附加信息
     * sqwb授权文本
     * 其他情况返回 impflag,impcont
     * @throws BusinessException
     * @throws AppException
     */
    public static DataObject importDDA(String ddaBaseStr) throws BusinessException, AppException {
        // Throws rather than returning when the text is blank, the XML does not parse, a required
        // tag is missing or the root signature fails; only a failed field signature comes back as
        // ret "f".
        DataObject ddaObj = verifyDDA(ddaBaseStr);
        // A document whose field signature fails is neither looked up nor inserted, so impflag "0"
        // means nothing was written.
        if (!"t".equals(ddaObj.getString("ret"))) {
            DataObject dataObj = new DataObject();
            dataObj.put("impflag", "0");
            dataObj.put("impcont", "即不存在，也未导入");
            return dataObj;
        }
        String ddaid = ddaObj.getString("dwdigitalauthid");//数字授权书ID
        String ddabb = ddaObj.getString("dwdigitalauthversion");//数字授权书版本
        String ddalb = ddaObj.getString("authtypeid");//数字授权书类别
        String czrlx = ddaObj.getString("licenseetypecode");//持证人类型
        String czrlxmc = ddaObj.getString("licenseetypename");//持证人类型名称
        String czrid = ddaObj.getString("licenseeid");//持证人id
        String czrmc = ddaObj.getString("licenseename");//持证人名称
        String czrfjxx = ddaObj.getString("licenseeadditionalinfor");//持证人附加信息
        String sqwb = ddaObj.getString("authtext");//授权文本

        // The existence check keys only on the document ID, so a different document text with an
        // ID already stored is reported as existing and is never inserted.
        Sql sql = new Sql();
        StringBuffer cols = new StringBuffer();
        cols.append(" select 1 ");
        cols.append(" from sep.dda_info a ");
        cols.append(" where a.dwdigitalauthid = ? ");
        sql.setSql(cols.toString());
        sql.setString(1, ddaid);
        DataStore dsDdaInfo = sql.executeQuery();
        if (dsDdaInfo.rowCount() > 0) {
            // Returns the values re-verified from the stored text, not the fields parsed from the
            // new input, and throws if the stored row no longer matches its own signature.
            DataObject retObj = getDDAInfo(ddaid);
            retObj.put("impflag", "1");
            retObj.put("impcont", "已存在，无需导入");
            return retObj;
        }

        // Reuses the same buffer and Sql object for the insert; clearing the buffer stops the
        // select text from being prefixed to the insert.
        cols.setLength(0);
        cols.append(" insert into sep.dda_info ")
                .append(" 	(dwdigitalauthid,authtypeid, ")
                .append(" 	licenseetypecode,licenseetypename, ")
                .append(" 	licenseeid,licenseename,licenseeadditionalinfor, ")
                .append(" 	authtext,ddabasestr,dwdigitalauthversion) ")
                .append(" values (?,?,?,?,?,?,?,?,?,?) ");
        sql.setSql(cols.toString());
        sql.setString(1, ddaid);
        sql.setString(2, ddalb);
        sql.setString(3, czrlx);
        sql.setString(4, czrlxmc);
        sql.setString(5, czrid);
        sql.setString(6, czrmc);
        sql.setString(7, czrfjxx);
        sql.setString(8, sqwb);
        // The full base64 input is stored, so getDDAInfo can later re-run verifyDDA on exactly
        // what was imported.
        sql.setString(9, ddaBaseStr);
        sql.setString(10, ddabb);

        sql.executeUpdate();
        // The returned keys match getDDAInfo's output, so callers read impflag 1 and impflag 2
        // results the same way.
        DataObject retObj = new DataObject();
        retObj.put("ddaid", ddaid);
        retObj.put("ddabb", ddabb);
        retObj.put("ddalb", ddalb);
        retObj.put("czrlx", czrlx);
        retObj.put("czrlxmc", czrlxmc);
        retObj.put("czrid", czrid);
        retObj.put("czrmc", czrmc);
        retObj.put("czrfjxx", czrfjxx);
        retObj.put("sqwb", sqwb);
        retObj.put("impflag", "2");
        retObj.put("impcont", "成功导入");
        return retObj;
    }

    /**
     * 根据数字授权书ID获取已导入的授权书信息，并与重新验签的结果逐项核对
     * @param ddaid 数字授权书ID
     * @throws BusinessException
     * @throws AppException
     */
    public static DataObject getDDAInfo(String ddaid) throws BusinessException, AppException {
        Sql sql = new Sql();
        StringBuffer cols = new StringBuffer();
        cols.append(" select ddabasestr,authtypeid,licenseetypecode, ")
                .append(" 	licenseetypename,licenseeid,licenseename, ")
                .append(" 	licenseeadditionalinfor,authtext,dwdigitalauthversion ")
                .append(" from sep.dda_info ")
                .append(" where dwdigitalauthid = ? ");
        sql.setSql(cols.toString());
        sql.setString(1, ddaid);
        DataStore dsDdaInfo = sql.executeQuery();
        // Zero rows and duplicate rows for the same ID are both rejected, so the reads below
        // always come from a single row.
        if (dsDdaInfo.rowCount() != 1) {
            throw new BusinessException("验证数字证书异常：数字证书ID【" + ddaid + "】对应的信息不存在！");
        }
        String ddalb = dsDdaInfo.getString(0, "authtypeid");
        String czrlx = dsDdaInfo.getString(0, "licenseetypecode");
        String czrlxmc = dsDdaInfo.getString(0, "licenseetypename");
        String czrid = dsDdaInfo.getString(0, "licenseeid");
        String czrmc = dsDdaInfo.getString(0, "licenseename");
        String czrfjxx = dsDdaInfo.getString(0, "licenseeadditionalinfor");
        String sqwb = dsDdaInfo.getString(0, "authtext");
        String ddabb = dsDdaInfo.getString(0, "dwdigitalauthversion");

        // Re-verifying the stored text means a row whose columns were edited after import is
        // caught by the comparisons below.
        DataObject DDAObj = verifyDDA(dsDdaInfo.getString(0, "ddabasestr"));
        if (!"t".equals(DDAObj.getString("ret"))) {
            throw new AppException("信息获取异常：导入的数字授权书，验签失败！");
        }
        String ddaid_tage = DDAObj.getString("dwdigitalauthid");//数字授权书ID
        // Each comparison calls equals on the re-parsed value, which is trimmed and never null, so
        // a null database column also counts as a mismatch and throws.
        if (!ddaid_tage.equals(ddaid)) {
            throw new AppException("信息获取异常：数字授权书ID不符！");
        }
        String ddalb_tage = DDAObj.getString("authtypeid");//数字授权书类别
        if (!ddalb_tage.equals(ddalb)) {
            throw new AppException("信息获取异常：数字授权类别ID不符！");
        }
        String czrlx_tage = DDAObj.getString("licenseetypecode");//持证人类型
        if (!czrlx_tage.equals(czrlx)) {
            throw new AppException("信息获取异常：持证人类型代码不符！");
        }
        String czrlxmc_tage = DDAObj.getString("licenseetypename");//持证人类型名称
        if (!czrlxmc_tage.equals(czrlxmc)) {
            throw new AppException("信息获取异常：持证人类型名称不符！");
        }
        String czrid_tage = DDAObj.getString("licenseeid");//持证人id
        if (!czrid_tage.equals(czrid)) {
            throw new AppException("信息获取异常：持证人ID不符！");
        }
        String czrcmc_tagep = DDAObj.getString("licenseename");//持证人名称
        if (!czrcmc_tagep.equals(czrmc)) {
            throw new AppException("信息获取异常：持证人名称不符！");
        }
        String czrfjxx_tagep = DDAObj.getString("licenseeadditionalinfor");//持证人附加信息
        if (!czrfjxx_tagep.equals(czrfjxx)) {
            throw new AppException("信息获取异常：持证人附加信息不符！");
        }
        String sqwb_tagep = DDAObj.getString("authtext");//授权文本
        if (!sqwb_tagep.equals(sqwb)) {
            throw new AppException("信息获取异常：授权文本不符！");
        }
        String ddabb_tagep = DDAObj.getString("dwdigitalauthversion");
        if (!ddabb_tagep.equals(ddabb)) {
            throw new AppException("信息获取异常：授权书版本不符！");
        }
        // Only reached when all nine fields match; the output contains the same values, taken from
        // the verified parse.
        DataObject result = new DataObject();
        result.put("ddaid", ddaid_tage);
        result.put("ddabb", ddabb_tagep);
        result.put("ddalb", ddalb_tage);
        result.put("czrlx", czrlx_tage);
        result.put("czrlxmc", czrlxmc_tage);
        result.put("czrid", czrid_tage);
        result.put("czrmc", czrcmc_tagep);
        result.put("czrfjxx", czrfjxx_tagep);
        result.put("sqwb", sqwb_tagep);
        return result;
    }

    /**
     * 验证数字授权书
     *
     * @param ddaText 数字授权书
     * @return ret  验签结果 t验签成功，f验签失败
     * dwdigitalauthid;数字授权书ID
     * dwdigitalauthversion;数字授权书版本
     * authtypeid;授权类别
     * licenseetypecode;持证人类型代码
     * licenseetypename;持证人类型名称
     * licenseeid;持证人身份ID
     * licenseename;持证人名称
     * licenseeadditionalinfor;持证人附加信息
     * authtext;授权文本
     * @throws BusinessException
     * @throws AppException
     */
    private static DataObject verifyDDA(String ddaText) throws BusinessException, AppException {
        // Blank or whitespace-only input is rejected before decoding, so the parser never sees an
        // empty document.
        if (ddaText == null || ddaText.trim().isEmpty()) {
            throw new BusinessException("数字授权书认证异常：数字授权书为空！");
        }

        byte[] ddaText_byte = SecUtil.base64Decode(ddaText);
        // Decodes with the platform default charset, whereas SHA256 encodes with GBK, so the
        // signed bytes match only when the two encodings agree for the characters used.
        String ddaXML = new String(ddaText_byte);
        // Line breaks are removed before parsing, so text content that spans lines is joined
        // without a separator before it is hashed.
        ddaXML = ddaXML.replace("\r", "");
        ddaXML = ddaXML.replace("\n", "");

        // A new parser is created for each call because XmlParser keeps its result tree in an
        // instance field.
        XmlParser parser = new XmlParser();
        Nodes root = null;
        try {
            root = parser.readXmlByString(ddaXML);
        } catch (Exception e) {
            throw new AppException("数字授权书认证异常：数字授权书XML串解析异常！", e);
        }

        // The root element must be named dwDigitalAuthRoot; any other name is rejected before any
        // field is read.
        if (!"dwDigitalAuthRoot".equals(root.getTagName())) {
            throw new BusinessException("数字授权书认证异常：数字授权书XML文件解析错误！");
        }

        // Only direct children of the root are read; if a tag appears twice, the later value
        // overwrites the earlier one in the map.
        List<Nodes> init = root.getSubNodes();
        Map<String, String> subNodes = new HashMap<>();
        for (int i = 0; i < init.size(); i++) {
            Nodes JSUBS = init.get(i);
            subNodes.put(JSUBS.getTagName(), JSUBS.getValue());
        }

        // Every tag read here must be present, since trim is called on the map result; surrounding
        // whitespace is removed before the values are signed or stored.
        String ddabb = subNodes.get("dwDigitalAuthVersion").trim();//数字授权书版本
        String ddaid = subNodes.get("dwDigitalAuthId").trim();//数字授权书ID
        String ddalb = subNodes.get("authTypeId").trim();//数字授权书类别
        String czrlx = subNodes.get("licenseeTypeCode").trim();//持证人类型
        String czrlxmc = subNodes.get("licenseeTypeName").trim();//持证人类型名称
        String czrid = subNodes.get("licenseeId").trim();//持证人ID
        String czrmc = subNodes.get("licenseeName").trim();//持证人名称
        String czrfjxx = subNodes.get("licenseeAdditionalInfor").trim();//持证人附加信息
        String sqwb = subNodes.get("authText").trim();//授权文本
        String sign = subNodes.get("digitalSignature").trim();//数字授权书签名域
        // Fields are joined with "|" in this fixed order, for example version 1, ID D1, type T,
        // code C, code name N, licensee ID L, licensee name M, extra info X and text S give
        // "1|D1|T|C|N|L|M|X|S"; changing the order or separator breaks every existing signature.
        String signedMsg = ddabb + "|" + ddaid + "|" + ddalb + "|" + czrlx + "|" + czrlxmc + "|" + czrid + "|" + czrmc + "|" + czrfjxx + "|" + sqwb;

        // The signerII text is used twice: its digest is checked against the root key, and it is
        // then parsed as JSON to obtain the signer key.
        String ccode = subNodes.get("signerII").trim();//签名注册码及二级证书信息
        String csign = subNodes.get("signerIIDigitalSignature").trim();//签名注册码及二级证书签名域
        // A failed root check throws here instead of returning ret "f", so an unendorsed signer
        // key never reaches the field check.
        boolean flag = verifyByCA(SHA256(ccode), SecUtil.base64Decode(csign));
        if (!flag) {
            throw new BusinessException("根证书验证失败！");
        }
        byte[] sign_byte = SecUtil.base64Decode(sign);
        String publicKey;
        try {
            // The JSON is parsed only after its signature has been accepted; a missing publickey
            // entry also raises JSONException and ends up as the same AppException.
            JSONObject json = new JSONObject(ccode);
            publicKey = json.getString("publickey");
        } catch (JSONException e) {
            throw new AppException("二级证书信息格式不是JSON");
        }

        // The signer key is applied to the SHA-256 digest of the joined fields, so the value the
        // signature covers is 32 bytes regardless of text length.
        flag = verify(publicKey, SHA256(signedMsg), sign_byte);

        DataObject result = new DataObject();

        // Defaults to "f" so that only a successful field verification yields "t", and callers
        // test for "t" exactly.
        String flagstr = "f";
        if (flag) {
            flagstr = "t";
        }
        result.put("ret", flagstr);
        result.put("dwdigitalauthid", ddaid);//数字授权书ID
        result.put("dwdigitalauthversion", ddabb);//数字授权书版本
        result.put("authtypeid", ddalb);//数字授权书类别
        result.put("licenseetypecode", czrlx);//持证人类型
        result.put("licenseetypename", czrlxmc);//持证人类型名称
        result.put("licenseeid", czrid);//持证人id
        result.put("licenseename", czrmc);//持证人名称
        result.put("licenseeadditionalinfor", czrfjxx);//持证人附加信息
        result.put("authtext", sqwb);//授权文本
        return result;
    }

    /**
     * 公钥验签
     *
     * @param publicKey 公钥
     * @param data      原数据
     * @param sign      签名域
     * @throws AppException
     */
    private static boolean verify(String publicKey, byte[] data, byte[] sign) throws AppException {

        boolean result = false;
        // The publickey value must hold only the raw key bytes; the fixed 22-byte prefix below is
        // added in front of them before decoding.
        byte[] deskey = SecUtil.base64Decode(publicKey);
        // X.509 SubjectPublicKeyInfo header for a 1024-bit RSA key
        byte[] key = {(byte) 48, (byte) 129, (byte) 159, (byte) 48, (byte) 13, (byte) 6, (byte) 9, (byte) 42, (byte) 134, (byte) 72, (byte) 134, (byte) 247, (byte) 13, (byte) 1, (byte) 1, (byte) 1, (byte) 5, (byte) 0, (byte) 3, (byte) 129, (byte) 141, (byte) 0};

        // Prefix followed by key bytes; for example, a 140-byte decoded key produces a 162-byte
        // array for X509EncodedKeySpec.
        byte[] x509_byte = new byte[deskey.length + key.length];
        System.arraycopy(key, 0, x509_byte, 0, key.length);
        System.arraycopy(deskey, 0, x509_byte, key.length, deskey.length);

        try {
            X509EncodedKeySpec x509EncodedKeySpec = new java.security.spec.X509EncodedKeySpec(x509_byte);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            PublicKey publicKey2 = keyFactory.generatePublic(x509EncodedKeySpec);
            // Applies SHA1withRSA over the digest bytes passed in as data, which is a different
            // scheme from the SIGNATURE_ALGORITHM used for the root check.
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(publicKey2);
            signature.update(data);
            result = signature.verify(sign);
        } catch (Exception e) {
            throw new AppException("数字授权书认证异常：验证异常！", e);
        }

        return result;
    }

    /**
     * Checks a signature over data with the root key; any provider or key error becomes an
     * AppException rather than a false result.
     */
    private static boolean verifyByCA(byte[] data, byte[] sign) throws AppException {
        try {
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initVerify(getRootPublicKey());
            signature.update(data);
            return signature.verify(sign);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("CA认证数字证书异常！");
        }
    }

    /**
     * Rebuilds the root PublicKey from the constant on each call; nothing is cached.
     */
    private static PublicKey getRootPublicKey() throws AppException {
        PublicKey publicKey = null;
        try {
            byte[] keyBytes = SecUtil.base64Decode(ROOT_PUBLIC_KEY);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("获取根证书异常！");
        }
        return publicKey;
    }

    /**
     * 计算字符串（GBK编码）的SHA256摘要
     *
     * @param text 原字符串
     * @throws AppException 异常
     */
    private static byte[] SHA256(String text) throws AppException {
        byte[] result;
        try {
            MessageDigest digest = MessageDigest.getInstance(ENCODE_ALGORITHM);
            // Hashes the GBK encoding of the text, so signers must have hashed the same GBK bytes;
            // an encoding failure is reported as an AppException.
            digest.update(text.getBytes("GBK"));
            result = digest.digest();
        } catch (Exception e) {
            e.printStackTrace();
            throw new AppException("取HASH值异常！");
        }
        return result;
    }
}
