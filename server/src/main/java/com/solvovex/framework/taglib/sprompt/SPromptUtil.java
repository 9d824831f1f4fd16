package com.solvovex.framework.taglib.sprompt;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.SessionUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SPromptUtil {
	
	/**
	 * Binds the session's progress object to the current thread for code that has no access to the
	 * request, until the request ends (remove). getSPrompt returns null in a request where init has
	 * not run.
	 */
	static ThreadLocal<SPromptObject> tLocal = new ThreadLocal<SPromptObject>();
	
	public static void init(HttpServletRequest request, HttpServletResponse response, String promptId)
			throws AppException {
		if (promptId == null)
			throw new AppException("传入的SPromptId为null，请检查！");
		SPromptObject sprompt = (SPromptObject) SessionUtil.getObjectAlone(
				request, promptId);
		if (sprompt == null)
			throw new AppException("在SESSION中未查询到ID为【" + promptId + "】的进度条对象，请检查!");
		tLocal.set(sprompt);
	}
	
	public static SPrompt getSPrompt(){
		return tLocal.get();
	}

	/**
	 * Unbinds the progress object from the current thread; MultiActionController calls it when a
	 * request ends, so the next request on a pooled thread does not get it.
	 */
	public static void remove(){
		tLocal.remove();
	}

}
