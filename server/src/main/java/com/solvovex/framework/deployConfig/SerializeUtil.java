/*
 * Java serialization helpers for objects passed between front end and back end. In debug mode
 * only, validObjectSerializable walks maps and collections recursively and test-writes each leaf
 * to a temporary file. A failure raises AppException naming the path to the offending object.
 * serialize turns an object into Base64 text through SecUtil, and deserialize reverses it under a
 * class filter. Each checked failure is wrapped in AppException.
 */
package com.solvovex.framework.deployConfig;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.plugin.DebugModeConfig;
import com.solvovex.framework.util.SecUtil;
import com.solvovex.framework.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Map;

/**
 * 序列化与反序列化操作的工具类
 *
 */
public class SerializeUtil {

	/**
	 * 反序列化只读入框架与JDK的类（前后台之间传递的对象只由它们构成），其他类被拒绝并抛出InvalidClassException
	 */
	private static final ObjectInputFilter FRAMEWORK_AND_JDK_CLASSES = ObjectInputFilter.Config
			.createFilter("com.solvovex.**;java.**;!*");

	/**
	 * 调试模式下检测SESSION值中是否有不可序列化的对象
	 * 
	 * @param inputObject
	 * @param objectCassName
	 * @throws AppException
	 */
	public static void validObjectSerializable(Object inputObject,
			String objectCassName) throws AppException {
		// Outside debug mode the check does nothing, so it costs nothing in production.
		if (DebugModeConfig.getDebugMode() == false)
			return;

		if (inputObject == null)
			return;

		if (objectCassName == null || objectCassName == "") {
			objectCassName = "";
		}

		if (!objectCassName.equals("")) {
			objectCassName = objectCassName + " --> ";
		}

		// The path grows one level per container, e.g. "java.util.HashMap --> java.util.ArrayList
		// --> com.solvovex.Foo".
		objectCassName += inputObject.getClass().getName();

		// Only map values are checked, not keys. Containers themselves are never written, only
		// their elements.
		if (inputObject instanceof Map) {
			Object mapValueList[] = ((Map) inputObject).values().toArray();

			for (int j = 0, k = mapValueList.length; j < k; j++)
				validObjectSerializable(mapValueList[j], objectCassName);

		} else if (inputObject instanceof Collection) {
			Object[] collectionValue = ((Collection) inputObject).toArray();

			for (int j = 0, k = collectionValue.length; j < k; j++)
				validObjectSerializable(collectionValue[j], objectCassName);

		} else {
			try {
				// The UUID suffix keeps concurrent checks from sharing a file. The file lands in
				// the working directory and is deleted in finally whether or not the write
				// succeeds.
				String fileName = "session.serializable.check"
						+ StringUtil.getUUID();
				FileOutputStream fileoutputstream = new FileOutputStream(fileName);
				try {
					ObjectOutputStream objectoutputstream = new ObjectOutputStream(
							fileoutputstream);
					objectoutputstream.writeObject(inputObject);
					objectoutputstream.flush();
					objectoutputstream.close();
				} finally {
					try {
						fileoutputstream.close();
					} catch (IOException e) {
						// 关闭失败时忽略
					}
					File tempFile = new File(fileName);
					if (tempFile.exists()) {
						tempFile.delete();
					}
				}

			} catch (NotSerializableException e) {
				throw new AppException("请勿将不可序列化的对象放入SESSION，不可序列化对象路径为【"
						+ objectCassName + "】，请检查代码!", e);
			} catch (FileNotFoundException e) {
				throw new AppException(e);
			} catch (IOException e) {
				throw new AppException(e);
			} catch (ConcurrentModificationException e) {
				// 对象在检测过程中被修改时忽略
			}
		}
	}

	/**
	 * 序列化：将要存储的Object通过序列化方式转成String
	 * @param object
	 * @return 序列化后的String
	 * @throws AppException
	 */
	public static String serialize(Object object) throws AppException{
	
		String serializedStr = null;
		ByteArrayOutputStream bo = null;
		ObjectOutputStream oo = null;
		try{
			
			//入参校验
			if(object == null){
				// A null input is thrown here and then rewrapped by the AppException catch below.
				throw new AppException("序列化时入参Object不能为空！");
			}
			
			bo = new ByteArrayOutputStream();
			oo = null;
			oo = new ObjectOutputStream(bo);
			oo.writeObject(object);
			serializedStr = SecUtil.base64Encode(bo.toByteArray());
		}catch(AppException e){
			throw new AppException(e.getMessage(), e);
		}catch(IOException e){
			throw new AppException(e.getMessage(), e);
		}
		finally{
			// Close failures are also turned into AppException, which replaces any exception
			// already in flight.
			if(bo != null){
				try {
					bo.flush();
					bo.close();
				} catch (IOException e) {
					throw new AppException(e.getMessage(), e);
				}
			}
			if(oo != null){
				try {
					oo.flush();
					oo.close();
				} catch (IOException e) {
					throw new AppException(e.getMessage(), e);
				}
			}
		}
		return serializedStr;
	}
	
	/**
	 * 反序列化：将存储的String通过反序列化方式转成Object
	 * @param str
	 * @return 反序列化后的Object
	 * @throws AppException
	 */
	public static Object deserialize(String str) throws AppException{
		Object deserialize = null;
		ByteArrayInputStream bis = null;
		ObjectInputStream ois = null;
		try{
			// Both null and empty input are rejected with AppException.
			if(str != null && !"".equals(str)){
				byte[] deSecStr = SecUtil.base64Decode(str);
				bis = new ByteArrayInputStream(deSecStr);
				ois = null;
				ois = new ObjectInputStream(bis);
				// The filter must be set before readObject. A rejected class raises
				// InvalidClassException, an IOException, which is wrapped below.
				ois.setObjectInputFilter(FRAMEWORK_AND_JDK_CLASSES);
				// The caller gets a plain Object and must cast it to the expected type.
				deserialize = ois.readObject();
			}else{
				throw new AppException("反序列化时入参String不能为空！");
			}
		}catch(AppException e){
			throw new AppException(e.getMessage(),e);
		}catch(IOException e){
			throw new AppException(e.getMessage(),e);
		}catch(ClassNotFoundException e){
			throw new AppException(e.getMessage(),e);
		}
		finally{
			if(bis != null){
				try {
					bis.close();
				} catch (IOException e) {
					throw new AppException(e.getMessage(),e);
				}
			}
			if(ois != null){
				try {
					ois.close();
				} catch (IOException e) {
					throw new AppException(e.getMessage(),e);
				}
			}
			
		}
		return deserialize;
	}
	
}
