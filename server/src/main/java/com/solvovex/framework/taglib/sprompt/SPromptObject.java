/*
 * Progress state shared between a long-running server task and a polling browser. The task sets
 * the total, moves the current step, queues prompt texts and finally calls complete or terminate.
 * Each mutator stores the object again in the session under promptId, which needs a Spring request
 * bound to the calling thread. toJSON reports the steps, the state and visibility, and empties the
 * prompt queue. runningState is volatile, so a state change written by one request thread is seen
 * by others.
 */
package com.solvovex.framework.taglib.sprompt;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class SPromptObject implements Serializable,SPrompt{
	private static final long serialVersionUID = 1L;
	private final int STATE_RUNNING = 1;//执行中
	private final int STATE_COMPLETE = 2;//正常结束(显示success样式)
	private final int STATE_TERMINATED = 3;//异常结束(显示error样式)
	private final int STATE_TERMINATING  = 4;//正在终止
	private String promptId;
	private int totalSteps;//总步数
	private int currentSteps;//当前所在位置
	private volatile int runningState;//运行状态，1为正在执行;2为执行完毕,并且成功;3为异常结束;4为正在终止
	private boolean uiVisibleState;//ui展示状态，ui层可设置。false为关闭状态
	private LinkedBlockingQueue<String> queue;//待ui层获取的提示信息
	
	public SPromptObject(){
		promptId = StringUtil.getUUID();
		totalSteps = 0;
		currentSteps = 0;
		runningState = STATE_RUNNING;
		uiVisibleState = true;
		queue = new LinkedBlockingQueue<String>();
	}
	
	public void setPromptId(String promptId){
		this.promptId = promptId;
	}
	
	public String getPromptId(){
		return this.promptId;
	}
	
	public int getCurrentSteps(){
		return this.currentSteps;
	}
	
	/**
	 * The result is clamped to the range 0 to totalSteps. With a total of 10 and a current step of
	 * 8, moveForword(5) gives 10 and moveForword(-20) gives 0. Until setTotalSteps runs, every
	 * move ends at 0.
	 */
	public void moveForword(int steps){
		currentSteps+=steps;
		if(currentSteps > totalSteps)
			currentSteps=totalSteps;
		else if(currentSteps<0)
			currentSteps=0;
		updateSpromptInSession();
	}
	
	public void moveTo(int step){
		currentSteps=step;
		if (currentSteps > totalSteps) 
			currentSteps = totalSteps;
		else if (currentSteps < 0) 
			currentSteps = 0;
		updateSpromptInSession();
	}
	
	/**
	 * The queue is unbounded; texts build up until toJSON drains them.
	 */
	public void prompt(String text){
		queue.add(text);
		updateSpromptInSession();
	}
	
	public void complete(){//可以将内部状态通知ui层判断是否结束。或完成
		runningState = STATE_COMPLETE;
		updateSpromptInSession();
	}
	
	/**
	 * The text is queued before the state changes, so a poll that sees the final state also
	 * receives the text.
	 */
	public void complete(String multipleText){
		prompt(multipleText);
		complete();
		updateSpromptInSession();
	}
	
	public void terminate(){
		runningState = STATE_TERMINATED;
		updateSpromptInSession();
	}
	
	public void terminate(String multipleText){
		prompt(multipleText);
		terminate();
		updateSpromptInSession();
	}
	
	public void terminating(){
		runningState = STATE_TERMINATING;
		updateSpromptInSession();
	}
	
	public boolean isTerminating(){
		return (this.runningState == STATE_TERMINATING);
	}
	
	public void close(){//关闭，可以用于ui层已经获取到了complete信息后，将进度条设置为不可见的状态
		this.uiVisibleState = false;
		updateSpromptInSession();
	}

	/**
	 * currentSteps is not clamped here; a lower total takes effect on the next move.
	 */
	public void setTotalSteps(int totalSteps) {
		this.totalSteps = totalSteps;
		updateSpromptInSession();
	}

	public int getTotalSteps() {
		return this.totalSteps;
	}
	
	private void updateSpromptInSession(){
		// The catch covers only AppException from the put. A thread with no bound request fails
		// before it.
		ServletRequestAttributes request = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
		HttpServletRequest httpRequest = request.getRequest();
		try {
			SessionUtil.putObjectAlone(httpRequest, promptId, this);
		} catch (AppException e) {
			e.printStackTrace();
			LogHandler.saveException(e);
		}
		
	}
	
	public String toJSON() throws AppException {
		JSONObject json = new JSONObject();
		try {
			List<String> list=new ArrayList<String>();
			// drainTo moves all queued texts into the list in order. The next call returns an
			// empty prompts array unless new texts were queued.
			queue.drainTo(list);
			json.put("prompts", new JSONArray(list));
			json.put("currentSteps", this.currentSteps);
			json.put("totalSteps", this.totalSteps);
			json.put("runningState", this.runningState);
			json.put("uiVisibleState", this.uiVisibleState);
		} catch (JSONException e) {
			throw new AppException("进度条运行状态获取失败",e);
		}
		return json.toString();
	}
}
