/*
 * Loads entry point configuration from two JSON files under the web application root:
 * xml/frameEntranceConfig.json for the framework, then entranceConfig.json. Each file is validated
 * as an array of objects that have non-empty entryId and entryUrl fields. The two arrays are
 * merged in that order into one DataStore. getEntryUrlByEntryId builds on this by scanning the
 * merged rows for a matching entryId. Both files are read from disk again on every call; nothing
 * is cached.
 */
package com.solvovex.framework.appEntry;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DataStoreUtil;
import com.solvovex.framework.util.FileIOTool;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供获取切入点配置信息的公共方法
 */
public class AppEntryUtil {

	/**
	 * 获取项目根路径
	 * @return
	 */
	private static String getProjectPath(){
		// getResource("/") on the context class loader yields the classes directory; a path such
		// as ".../webapp/WEB-INF/classes/" is cut to ".../webapp/", and a path without WEB-INF is
		// kept whole.
		URL url = Thread.currentThread().getContextClassLoader().getResource("/");
		String path = url.getPath();
		int index = path.indexOf("WEB-INF");
		if(index >= 0){
			path = path.substring(0, index);
		}
		
		// Decodes escaped characters in the resource path, for example %20 back to a space, so
		// that File can find the directory.
		return URLDecoder.decode(path);
	}
	
	/**
	 * 从frameEntranceConfig.json文件中获取切入点配置内容
	 * 
	 * @return
	 * @throws AppException
	 */
	private static String getFrameEntranceConfigContent() throws AppException {
		// The framework file sits in the xml subfolder of the root, while entranceConfig.json is
		// read directly from the root.
		String filePath = getProjectPath() + "xml/frameEntranceConfig.json";
		File frameEntranceConfigFile = new File(filePath);
		byte[] bytes = null;
		try {
			bytes = FileIOTool.getBytesFromFile(frameEntranceConfigFile);
		} catch (Exception e) {
			throw new AppException(
					"读取文件【frameEntranceConfig.json】出错:" + e.getMessage(), e);
		}

		// The bytes are turned into text with the platform default charset.
		return new String(bytes);
	}
	
	/**
	 * 从entranceConfig.json文件中获取切入点配置内容
	 * 
	 * @return
	 * @throws AppException
	 */
	private static String getEntranceConfigContent() throws AppException {
		String filePath = getProjectPath() + "entranceConfig.json";
		File entranceConfigFile = new File(filePath);
		byte[] bytes = null;
		try {
			bytes = FileIOTool.getBytesFromFile(entranceConfigFile);
		} catch (IOException e) {
			throw new AppException(
					"读取切入点配置文件【entranceConfig.json】出错:" + e.getMessage(), e);
		}

		return new String(bytes);
	}
	
	/**
	 * 以DataStore的数据结构返回所有切入点配置
	 * 
	 * @return
	 * @throws AppException
	 */
	public static DataStore getAllEntranceConfigContent() throws AppException {
		JSONArray jsonArray = new JSONArray();//用于存放所有结果
		
		//获取平台框架的切入点配置
		String frameEntranceConfigContent = getFrameEntranceConfigContent();
		// The validator throws AppException itself on malformed content, so a bad file stops here
		// with that detailed message before any parsing below.
		boolean isEntranceConfigPatternCorrect = isEntranceConfigPatternCorrect(frameEntranceConfigContent);

		try {
			if (isEntranceConfigPatternCorrect) {
				JSONArray frameEntranceJsonArray = new JSONArray(frameEntranceConfigContent);
				for (int i = 0; i < frameEntranceJsonArray.length(); i++) {
					// Framework entries are added first, so in getEntryUrlByEntryId a framework
					// entry wins over an application entry with the same entryId.
					jsonArray.put(frameEntranceJsonArray.getJSONObject(i));
				}
			} else {
				throw new AppException("配置文件【frameEntranceConfig.json】格式有错误，请检查！");
			}
		} catch (JSONException e) {
			throw new AppException("根据框架切入点数据操作JSONArray数据时出错:"+e.getMessage(), e);
		}
		
		//获取其它的切入点配置
		String entranceConfigContent = getEntranceConfigContent();
		boolean isEntranceConfigPatternCorrect2 = isEntranceConfigPatternCorrect(entranceConfigContent);
		try {
			if (isEntranceConfigPatternCorrect2) {
				JSONArray entranceJsonArray = new JSONArray(entranceConfigContent);
				for (int i = 0; i < entranceJsonArray.length(); i++) {
					jsonArray.put(entranceJsonArray.getJSONObject(i));
				}
			}else {
				throw new AppException("解析切入点配置文件【entranceConfig.json】时出错！");
			}
		} catch (JSONException e) {
			throw new AppException("根据切入点数据操作JSONArray数据时出错:"+e.getMessage(), e);
		}

		// The merged array is serialized and parsed again into a DataStore, one row per
		// configuration object.
		return DataStoreUtil.parseJSON(jsonArray.toString());
	}
	
	/**
	 * 判断切入点配置内容是否符合规范
	 * @param config 配置内容
	 * @return 符合规范则返回true，不符合则抛出异常
	 * @throws AppException 抛出一个应用异常
	 */
	private static boolean isEntranceConfigPatternCorrect(String config) throws AppException {
		// The flag is set to false only just before a throw, so whenever this method returns, it
		// returns true.
		boolean isEntranceConfigPatternCorrect = true;  //配置文件的格式是否正确，默认设置为true,表示正确
		JSONArray entranceConfigArray = null;
		
		try {
			//先判断配置内容是否符合数组结构
			try {
				// Text that is not a JSON array, for example an object or an empty file, fails
				// here.
				entranceConfigArray = new JSONArray(config);
			} catch (Exception e) {
				isEntranceConfigPatternCorrect = false;
				throw new AppException("切入点配置文件【entranceConfig.json】格式不满足数组结构，正确格式为：\n"
						+"[\n"
						+"\t{entryId:value1,\n"
						+"  entryUrl:value2},\n"
						+"\t{entryId:value3,\n"
						+"  entryUrl:value4},\n"
						+"\t....\n"
						+"]", e);
			}
			
			//再判断数组中每一项数据结构是否正确
			for (int i = 0; i < entranceConfigArray.length(); i++) {
				
				Object jsonData = entranceConfigArray.get(i);
				// Every element must be an object; an array such as [1] goes to the else branch
				// and is rejected.
				if (jsonData instanceof JSONObject) {
					JSONObject entronceJSONObject = (JSONObject) jsonData;//获取每一项JSONObject对象
					
					//再判断每一项数据在结构上是否包含entryId和entryUrl
					boolean isContained = entronceJSONObject.has("entryId");
					if(!isContained){
						isEntranceConfigPatternCorrect = false;
						throw new AppException("切入点配置文件【entranceConfig.json】中数据项【"+entronceJSONObject.toString()+"】中，字段【entryId】不存在！请检查!"
								+ "数据项必须包含【entryId】和【entryUrl】两个字段！");
					}
					// 判断是否包含字段entryUrl
					boolean isContained2 = entronceJSONObject.has("entryUrl");
					if(!isContained2){
						isEntranceConfigPatternCorrect = false;
						throw new AppException("切入点配置文件【entranceConfig.json】中数据项【"+entronceJSONObject.toString()+"】中，字段【entryUrl】不存在！请检查!"
								+ "数据项必须包含【entryId】和【entryUrl】两个字段！");
					}
					
					String entryId = entronceJSONObject.getString("entryId");
					String entryUrl = entronceJSONObject.getString("entryUrl");
					if(entryId == null || entryUrl == null){
							isEntranceConfigPatternCorrect = false;
							throw new AppException("切入点配置文件【entranceConfig.json】中数据项【"+entronceJSONObject.toString()+"】中,"
									+ "必须包含字段【entryId】和【entryUrl】，请检查!");
					}else if("".equals(entryId) || "".equals(entryUrl)){
							isEntranceConfigPatternCorrect = false;
							throw new AppException("切入点配置文件【entranceConfig.json】中数据项【"+entronceJSONObject.toString()+"】中，"
									+ "字段【entryId】和【entryUrl】值不能为空，请检查!");
				
					}
					
				}else{
					isEntranceConfigPatternCorrect = false;
					throw new AppException("切入点配置文件【entranceConfig.json】中的数据【"+jsonData.toString()+"】不满足结构:\n\n"
							+ "{ entryId: value1,\n"
							+ "  entryUrl: value2\n"
							+ "}");
				}
			}
		} catch (JSONException e) {
			// Errors that org.json raises while reading elements are wrapped as AppException
			// without an extra message.
			throw new AppException(e);
		}
		
		return isEntranceConfigPatternCorrect;
	}
	
	/**
	 * 根据entryId获取对应切入点的URL地址
	 * 
	 * @param entryId 切入点的ID
	 * @return 返回切入点的URL地址
	 * @throws AppException
	 */
	public static String getEntryUrlByEntryId(String entryId) throws AppException {
		try {
			
			// A null or empty id is rejected before any file is read.
			if(entryId == null || "".equalsIgnoreCase(entryId)){
				throw new AppException("entryId不能为空！请检查！");
			}
			
			// Each lookup reloads and revalidates both files, so configuration edits take effect
			// on the next call.
			DataStore entranceConfigDS = getAllEntranceConfigContent();
			String entyrUrl = null;
			
			// Linear scan in merge order; the first row with a matching id wins, and null is
			// returned when none matches.
			for (int i = 0; i < entranceConfigDS.rowCount(); i++) {
				DataObject row = entranceConfigDS.get(i);
				String rentryId = row.getString("entryId");
				if (entryId.equals(rentryId)) {
					entyrUrl = row.getString("entryUrl");
					break;
				}
			}

			return entyrUrl;
		} catch (Exception e) {
			// Every failure, including the AppException thrown above, is wrapped once more in a
			// new AppException.
			throw new AppException(e);
		}
	}

}
