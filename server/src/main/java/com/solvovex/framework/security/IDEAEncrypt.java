/*
 * Encrypts and decrypts strings with the IDEA block cipher in CBC mode over zlib-compressed GBK
 * bytes. EncryptData compresses the bytes and frames them in ByteDataFormat with the CardNo
 * prefix, a marker byte 1 and zero padding. It then chains 8-byte blocks in IdeaEncrypt_CBC,
 * encodes the result via EncodeClass and prepends a ten-character length field. DecryptData undoes
 * these steps in reverse. Each block derives the 52 subkeys from bytekey through get_subkey,
 * inverted for decryption, so both sides must share bytekey, CardNo and the charset.
 */
package com.solvovex.framework.security;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataFormat;
import com.solvovex.framework.util.EncodeClass;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class IDEAEncrypt {
	/**
	 * 填充位长度
	 */
	private final static int CardNoLen = 16;
	//卡号填充
	private final static byte[] CardNo = {'1','3','7','0','0','0','0','0','0','0','0','0','1',0,0,0};
	/**
	 * 密钥字节数组（占位值）
	 */
    private final static byte[] bytekey = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private final static  String CharsetName ="GBK";
    
    /**
     * 加密数据
     * 先压缩后加密
     * @param rawData 源数据
     * @return String 加密后的数据
     * @throws UnsupportedEncodingException
     * @throws AppException 应用异常
     */
    public static String EncryptData(String rawData)throws UnsupportedEncodingException, AppException {
    	//需要压缩的数据
        byte[] data = ZLibUtils.compress(rawData.getBytes(CharsetName));
        //加密后的数据
        data = IdeaEncrypt_CBC(bytekey, data, true);
        //进行base64编码
        byte[] encodecad = new EncodeClass().encodePEMBlock(data);
		//转换为字符串
		String rtn = new String(encodecad,CharsetName);
        // The prefix is the uncompressed GBK byte count under a ten-zero pattern; DecryptData just
        // skips ten characters and never reads it.
        return  DataFormat.formatInt(rawData.getBytes(CharsetName).length, "0000000000")+rtn ;
    }


    /**
     * 对加密数据进行解密
     * @param rawData 加密的数据
     * @return String 解密后的数据
     * @throws AppException 应用异常
     * @throws IOException 输入输出异常
     */
    public static String DecryptData(String rawData) throws AppException, IOException {
    	//去掉前10位 得到base64编码
    	rawData =rawData.substring(0+10);
    	//String-> byte[]
       byte[] data= new EncodeClass().decodePEMBlock(rawData.getBytes(CharsetName));
       //解密：返回解密后的字节数组
       data = IdeaEncrypt_CBC(bytekey, data, false);
       //获取解密后数组的长度
       int i = 0;
       // Decrypted data ends with marker byte 1 followed by 0 to 7 zero pad bytes. i counts the
       // pad bytes back from the end and stops at 8, so a missing marker throws below.
       int len = data.length;
       //找到标志位取出实际的数据
       while(data[len-i-1]!=1){
    	   if(++i == 8) break;
       }
       if(i>=8) throw new AppException(-20,"解密出错");
       //解密后的长度-补位长度-标志位-卡号
       byte[] newData = new byte[len-i-1-CardNoLen];
       System.arraycopy(data, CardNoLen, newData, 0, newData.length);
       data=newData;
       //zlib解压缩得到的数据
       data = ZLibUtils.decompress(data);
       return new String(data,CharsetName);
    }

    
    /**
     * 加密（压缩后）的数据进行CBC模式加密
     * @param key 密钥
     * @param indata 源数据 （压缩后的数据）
     * @param mode 加密标志位
     * @return byte[] 加密后的数据
     */
    private static byte[] IdeaEncrypt_CBC(byte[]key,byte[]indata,boolean mode){
    	//补位、填充
    	byte[] data = ByteDataFormat(indata, mode) ;
    	int dataLen =data.length;
    	//计算补位后数据的长度
    	int pack =dataLen /8;//分成8块
    	byte[] M =new byte[dataLen];
    	// Java zero-fills IV, so encryption and decryption start chaining from the same value.
    	byte[]IV =new byte[8]; //  Initialisation Vector  初始化向量
    	
    	for (int i=0;i<pack;i++) {
    		byte[] ss =  new byte[8];
    		System.arraycopy(data, i*8, ss, 0, 8);
            if (mode) {
                for (int j = 0; j < ss.length; j++) {
                    ss[j] ^= IV[j];
                }
            }
            
            //加密：
            byte[] encryptData = Encrypt(key,ss,mode);
            
            if (mode) {
                System.arraycopy(encryptData, 0, IV, 0, IV.length);
            }
            else{
                // Decrypting: XOR with the previous ciphertext, then keep ss, the ciphertext, as
                // the next IV, since encryptData now holds plaintext.
                for (int j = 0; j < encryptData.length; j++) {
                    encryptData[j] ^= IV[j];
                }
                System.arraycopy(ss, 0, IV, 0, IV.length);
            }
            System.arraycopy(encryptData, 0, M, i * 8, encryptData.length);
		}
		return M;
    }
    
    /**
     * 对压缩后的数据补位、填充操作
     * @param indata 压缩后的数据
     * @param mode 加密标志位
     * @return byte[] 处理后的数据
     */
     private static byte[] ByteDataFormat(byte[] indata,boolean mode){
     	byte[] rtn;
     	//转换成定位的长度
     	int len = mode?indata.length+CardNoLen+1:indata.length;
     	// Example: 20 compressed bytes give len = 20+16+1 = 37, 37 % 8 = 5 and pad = 3, so the
     	// array is 40 bytes and block-aligned.
     	int pad =(8-len%8)==8?0:8-len%8; 
     			//构造加密后数组的长度
                rtn =new byte[len+pad];
                // Layout when encrypting: CardNo in bytes 0-15, payload from byte 16, marker 1 at
                // len-1, zeros after it.
                if(mode){
                	//用卡号填充开头
                	System.arraycopy(CardNo, 0, rtn, 0, CardNoLen);
                	//中间填充
                	System.arraycopy(indata, 0, rtn, CardNoLen, len-1-CardNoLen);
                	//结尾标志位
                	rtn[len-1]=1;
                }else{
                	System.arraycopy(indata, 0, rtn, 0, len);
                }
                int i =len;
                //结尾补位全部补0  长度为8
                while(i<rtn.length) rtn[i++] =0;
                return  rtn;
     }

    /**
     * 加密算法
     * @param keyStr 密钥
     * @param data   源数据
     * @param mode   标志位
     * @return 加密、解密后的数据
     */
    private static byte[] Encrypt(byte[] keyStr,byte[] data,boolean mode){
    	int[] key = get_subkey(mode, keyStr);
    	byte[] rtn = new byte[8];
        encrypt(key, data, rtn);
        return rtn;
    }

    /**
     * 高两位字节和低位字节拼接返回
     * @param b byte数组
     * @param boffset 偏移量
     * @return  合并后高位字节和低位字节
     */
	private static int bytesToInt(byte b[], int boffset)
    {
        // Reads a big-endian 16-bit word; the masks stop sign extension, e.g. bytes 0x80, 0x01
        // give 0x8001.
        return (b[boffset] << 8 & 0xff00) + (b[boffset + 1] & 0xff);
    }
    
	private static void intToBytes(int i, byte b[], int boffset)
    {
        b[boffset] = (byte)(i >>> 8 & 0xff);
        b[boffset + 1] = (byte)(i & 0xff);
    }

    
    /**
     * 用子密钥对8字节数据块进行IDEA运算
     * @param subkeys 子密钥
     * @param data 8字节源数据
     * @param result 8字节结果
     */
    private static void encrypt(int subkeys[], byte data[],byte result[]){
        int a;
        int b;
        int c;
        int d;
        a = bytesToInt(data, 0);
        b = bytesToInt(data, 2);
        c = bytesToInt(data, 4);
        d = bytesToInt(data, 6);
        //8轮
        for(int i = 0; i < 8; i++){
            int ka = x_multiply_y(a, subkeys[6*i]);
            //(b+subkeys[6*i+1])%65536
            int kb = b + subkeys[6*i+1] & 0xffff;
            int kc = c + subkeys[6*i+2] & 0xffff;
            int kd = x_multiply_y(d, subkeys[6*i+3]);
            int kx = kc ^ ka;
            int ky = kb ^ kd;
            kx = x_multiply_y(kx, subkeys[6*i+4]);
            ky = x_multiply_y(ky + kx & 0xffff, subkeys[6*i+5]);
            kx = (kx + ky) & 0xffff;
            a = ka ^ ky;
            d = kd ^ kx;
            kx ^= kb;
            ky ^= kc;
            // b and c take the swapped middle words; the output step writes c before b to undo the
            // last swap.
            b = ky;
            c = kx;
        }
        a = x_multiply_y(a, subkeys[48]);
        c = c + subkeys[49] & 0xffff;
        b = b + subkeys[50] & 0xffff;
        d = x_multiply_y(d, subkeys[51]);
        intToBytes(a, result, 0);
        intToBytes(c, result, 2);
        intToBytes(b, result, 4);
        intToBytes(d, result, 6);
    }
    

    /**
     * Builds the 52 encryption subkeys. A key under 16 bytes is right-aligned with leading zeros;
     * a longer key has only its first 16 bytes read.
     */
    private static int[] encrypt_subkey(byte key1[]){
        int keyIn[] = new int[8];
        int ekey[] = new int[52];
        int i;
        byte key[] = key1;
        if(key1.length < 16)
        {
            key = new byte[16];
            System.arraycopy(key1, 0, key, 16 - key1.length, key1.length);
        }
        for(i = 0; i < 8; i++)
            keyIn[i] = bytesToInt(key, i * 2);

        for(i = 0; i < 8; i++)
            ekey[i] = keyIn[i];

        // Subkeys come from the 128-bit key rotated left 25 bits per group of eight. Each joins
        // the 7 low bits of one earlier word to the 9 high bits of the next, wrapping within the
        // previous group, e.g. ekey[8] = (ekey[1] & 127) << 9 | ekey[2] >> 7.
        for(i = 8; i < 52; i++)
            ekey[i] = (i & 7) < 6 ? ((ekey[i - 7] & 127) << 9 | ekey[i - 6] >> 7) & 0xffff : (i & 7) == 6 ? ((ekey[i - 7] & 127) << 9 | ekey[i - 14] >> 7) & 0xffff : ((ekey[i - 15] & 127) << 9 | ekey[i - 14] >> 7) & 0xffff;

        return ekey;
    }

    /**
     * Computes the inverse modulo 65537 by the extended Euclidean algorithm, with coefficients
     * kept modulo 65536. 0 and 1 return themselves, since 0 stands for 65536 ≡ -1.
     */
    private static int multiplicativeInverse(int in){
        if(in < 2)
            return in;
        int t1 = 65537 / in;
        int y = 65537 % in;
        // Here the inverse is 65537 - 65537/in, e.g. in = 2 gives 32769, and 2*32769 ≡ 1.
        if(y == 1)
            return 1 - t1 & 65535;
        int x = in;
        int t0 = 1;
        do{
            int q = x / y;
            x %= y;
            t0 += q * t1;
            t0 &= 65535;
            if(x == 1)
                return t0;
            q = y / x;
            y %= x;
            t1 += q * t0;
            t1 &= 65535;
        }
        while(y != 1);
        return 1 - t1 & 65535;
    }

    /**
     * Reverses the round order: multiplicative keys are inverted, additive ones negated and the MA
     * key pairs copied. Inner rounds swap their two additive keys (t3 stored below t2). The output
     * step (48-51) and the first decryption round (0-3) keep them in order.
     */
    private static int[] uncrypt_subkey(int ekey[]){
        int i = 48;
        int k = 4;
        int dkey[] = new int[52];
        dkey[51] = multiplicativeInverse(ekey[3]);
        dkey[50] = additiveInverse(ekey[2]);
        dkey[49] = additiveInverse(ekey[1]);
        dkey[48] = multiplicativeInverse(ekey[0]);
        for(int j = 1; j < 8; j++)
        {
            int t0 = ekey[k++];
            dkey[--i] = ekey[k++];
            dkey[--i] = t0;
            int t1 = multiplicativeInverse(ekey[k++]);
            int t2 = additiveInverse(ekey[k++]);
            int t3 = additiveInverse(ekey[k++]);
            dkey[--i] = multiplicativeInverse(ekey[k++]);
            dkey[--i] = t2;
            dkey[--i] = t3;
            dkey[--i] = t1;
        }

        int t0 = ekey[k++];
        dkey[--i] = ekey[k++];
        dkey[--i] = t0;
        int t1 = multiplicativeInverse(ekey[k++]);
        int t2 = additiveInverse(ekey[k++]);
        int t3 = additiveInverse(ekey[k++]);
        dkey[--i] = multiplicativeInverse(ekey[k++]);
        dkey[--i] = t3;
        dkey[--i] = t2;
        dkey[--i] = t1;
        return dkey;
    }

    private static int[] get_subkey(boolean mode,byte key[]){
        if(mode){
            return encrypt_subkey(key);
        }else{
            return uncrypt_subkey(encrypt_subkey(key));
        }
    }

    private static int additiveInverse(int in){
        return 0 - in & 0xffff;
    }

    /**
     * Multiplication modulo 65537 with 0 standing for 65536, e.g. x = 0, y = 2 gives 65535, since
     * 65536*2 ≡ -2.
     */
    private static int x_multiply_y(int x, int y){
        if (x == 0)
            return 65537 - y & 0xffff;
        if (y == 0)
            return 65537 - x & 0xffff;
        // The product may overflow to a negative int, but its 32 bits stay intact, so >>> 16 still
        // yields the unsigned high half.
        int t16 = x * y;
        int t0 = t16 & 0xffff;
        int t1 = t16 >>> 16;
        // As 65536 ≡ -1, x*y ≡ low - high; the +1 on borrow is the +65537 correction after
        // masking.
        t16 = t0 - t1;
        t16 += t0 >= t1 ? 0 : 1;
        return t16 & 0xffff;
    }
    

}
