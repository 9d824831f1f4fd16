/*
 * Serves the three steps of key-device authentication: looking up a device's data file size,
 * issuing a random challenge, and checking a signed reply against the public key stored for the
 * device. The challenge is kept in the HTTP session between calls, so getChallengeNumber must run
 * in the same session before assertDUKeyValid. Both lookups read table sep.dukey_info by dukeyid
 * through the sql helper from the superclass, resetting its text before binding parameter 1.
 * Decoding and crypto failures surface as AppException, while missing input or missing rows
 * surface as BusinessException.
 */
package com.solvovex.framework.dukey;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.SecUtil;
import com.solvovex.framework.workFlow.BPO;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * DUKEY安全认证业务组件
 * 
  */
public class DUKeySBPO extends BPO
{
    
    public DUKeySBPO()
    {
        //do nothing
    }
    
    /**
     * 根据传入的DUKEYID获取对应的数据文件大小
     * 输入参数：
     * dukeyid：传入的DUKEYID
     * 返回参数：
     * filesize：对应的数据文件大小
     */
    public DataObject getDUKeySize(DataObject in)throws AppException, BusinessException
    {
        String dukeyid = in.getString("dukeyid");
        // Only null and the empty string are rejected here; a blank id such as " " is passed on to
        // the query.
        if(dukeyid==null||"".equals(dukeyid))
        {
            throw new BusinessException("传入的dukeyid为空！");
        }
        
        StringBuffer sqlStr = new StringBuffer("");
        sqlStr.append(" select a.filesize  ");
        sqlStr.append(" from sep.dukey_info a  ");
        sqlStr.append(" where a.dukeyid = ?  ");
                
        sql.setSql(sqlStr.toString());
        sql.setString(1, dukeyid);
        DataStore ds = sql.executeQuery();
        if(ds.rowCount()==0)
        {
            throw new BusinessException("获取DUKEY数据文件大小异常：dukeyid【"+dukeyid+"】对应的DUKEY信息【sep.dukey_info】不存在！");
        }
        
        DataObject out = new DataObject();
        // Only the first row is read, so if several rows share the id the first one returned wins.
        out.put("filesize", ds.getString(0, "filesize"));
        return out;
    }
    
    /**
     * 获取挑战数
     * 输入参数：
     * ：
     * 返回参数：
     * challengeNumber：BASE64编码后的挑战数
     */
    public DataObject getChallengeNumber(DataObject in)throws AppException, BusinessException
    {
        //生成挑战数(长度为16)
        String challengeNumber = generateRandomNumber(16);
        
        //将挑战数存放到session中
        HttpServletRequest request = ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();
        // getSession() creates a session when none exists, so the challenge is kept for the
        // follow-up verification request on that session.
        HttpSession session = request.getSession();
        // The plain string is stored, not its Base64 form, because assertDUKeyValid verifies the
        // signature over the plain string's bytes.
        session.setAttribute("challengeNumber", challengeNumber);
        
        // Only the copy sent to the client is Base64 encoded; the 16 challenge characters become a
        // 24-character string.
        challengeNumber = BASE64Encode(challengeNumber);
        
        DataObject out = new DataObject();
        out.put("challengeNumber", challengeNumber);
        return out;
    }
    
    /**
     * 安全认证校验接口
     * 输入参数：
     * dukeyid：传入的DUKEYID
     * battleNumber：应战数
     * 
     * 返回参数：
     * rv:安全认证结果：t/f
     */
    public DataObject assertDUKeyValid(DataObject in)throws AppException, BusinessException
    {
        String dukeyid = in.getString("dukeyid");
        // Unlike getDUKeySize, blank ids are rejected here because trim() is applied before the
        // empty test.
        if(dukeyid==null||dukeyid.trim().isEmpty())
        {
            throw new BusinessException("DUKEY验证异常：DUKEYID不能为空！");
        }
        
        String battleNumber = in.getString("battleNumber");
        if(battleNumber==null||battleNumber.trim().isEmpty())
        {
            throw new BusinessException("DUKEY验证异常：应战数不能为空！");
        }
        
       //获取session中的挑战数
        HttpServletRequest request = ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();
        HttpSession session = request.getSession();
        // Reads the challenge that getChallengeNumber stored in this same session.
        String challengeNumber = (String)session.getAttribute("challengeNumber");
        
        
        // The client sends its signature Base64 encoded; a malformed value becomes an AppException
        // from BASE64Decode.
        byte[] battleNumberByte = BASE64Decode(battleNumber);
        
        // Uses the platform default charset, as BASE64Encode does; the challenge holds only ASCII
        // letters and digits.
        byte[] challengeNumberByte = challengeNumber.getBytes();
        
        // A false result means the signature did not match; a missing key row or a crypto error
        // throws instead of producing "f".
        boolean b = verify( dukeyid,challengeNumberByte,battleNumberByte);
        String rv = "f";
        if(b==true)
        {
            rv = "t";
        }
        
        DataObject out = new DataObject();
        out.put("rv", rv);
        return out;
    }
    
    /**
     * 安全认证校验方法
     * @param dukeyid DUKEYID, used to look up the public key
     * @param message original plaintext
     * @param signByte RSA encrypted signature
     * @return valid check result
     * @throws AppException 
     * @throws BusinessException 
     */
    private boolean verify(String dukeyid,byte[] message, byte[] signByte) throws AppException, BusinessException 
    {
        StringBuffer sqlStr = new StringBuffer("");
        sqlStr.append(" select a.publickey ");    
        sqlStr.append(" from sep.dukey_info a ");  
        sqlStr.append(" where a.dukeyid = ?");              
        sql.setSql(sqlStr.toString());
        sql.setString(1, dukeyid);
        DataStore ds = sql.executeQuery();
        if(ds.rowCount()==0)
        {
            throw new BusinessException("DUKEY验证异常:DUKEYID【"+dukeyid+"】对应的公钥信息在表【sep.dukey_info】中不存在！");
        }
        // The stored key is Base64 text, and its decoded bytes are placed after the fixed prefix
        // below.
        byte[] pubKeyByte = BASE64Decode(ds.getString(0, "publickey"));
        // This fixed 22-byte prefix goes ahead of the stored key bytes so that the joined array
        // can be parsed by X509EncodedKeySpec; it does not depend on the key.
        byte[] pubKeyASN1Byte = {0x30, (byte) 0x81, (byte) 0x9f, 0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x01, 0x05, 0x00, 0x03, (byte) 0x81, (byte) 0x8d, 0x00};
        // Sized as key length plus the 22 prefix bytes; for example, a 100-byte decoded key gives
        // a 122-byte array, with the prefix at 0..21 and the key from index 22.
        byte[] pubKeyByte_new = new byte[pubKeyByte.length+22];
        System.arraycopy(pubKeyASN1Byte, 0, pubKeyByte_new, 0, 22);
        System.arraycopy(pubKeyByte, 0, pubKeyByte_new	, 22, pubKeyByte.length);
        
        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(pubKeyByte_new);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = keyFactory.generatePublic(spec);
            // verify returns true only for a SHA1withRSA signature over the challenge bytes.
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(pubKey);
            signature.update(message);
            // A mismatch returns false; a signature that cannot be parsed throws and is wrapped
            // below.
            return signature.verify(signByte);
        } catch (Exception e) {
            // Any failure in key parsing, algorithm lookup or verification becomes one
            // AppException that carries the cause.
            throw new AppException("DUKEY验证异常：DUKEY验证异常！",e);
        } 
    }
    
    /**
     * 生成指定长度的随机数
     * @return
     */
    private String generateRandomNumber(int len)
    {
        StringBuffer sb = new StringBuffer();
        SecureRandom rdnOrderNo = new SecureRandom();
        // Each pass picks one of the 62 characters through nextInt(62), an index from 0 to 61, so
        // a 16-character challenge has 62^16 possible values.
        for (int i = 0; i < len; i++)
            sb.append("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(rdnOrderNo.nextInt(62)));

        return sb.toString();
    }
    
    /**
     * String BASE64转码
     * @param str
     * @return
     * @throws AppException
     */
    private String BASE64Encode(String str)throws AppException
    {
        // Encodes the string's default-charset bytes, the same bytes that assertDUKeyValid later
        // verifies against.
        return SecUtil.base64Encode(str.getBytes());
    }
    
    /**
     * String BASE64解码
     * @param str
     * @return
     * @throws AppException
     */
    private byte[] BASE64Decode(String str)throws AppException
    {
        try{
        return SecUtil.base64Decode(str);
        }catch(Exception e)
        {
            // Wraps any decoding failure so that callers see a single AppException type.
            throw new AppException("DUKEY验证异常：BASE64解码异常！",e);
        }
    }
}
