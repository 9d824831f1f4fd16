/*
 * Holds an int pageNum and four doubles, zx, zy, zw and zh, which stay 0.0 unless set, and writes
 * all five as one flat JSON object; each subclass's toJSON parses that string and adds its own
 * keys.
 */
package com.solvovex.framework.dwPrint.absoultePrint.point;

import com.solvovex.framework.exception.AppException;

import net.sf.json.JSONObject;

public abstract class AbstractPoint {

	private int pageNum;

	private double zx = 0.0;

	private double zy = 0.0;

	private double zw = 0.0;

	private double zh = 0.0;

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	/**
	 * Built with net.sf.json while the subclasses use org.json, so the two libraries meet only
	 * through this returned string.
	 */
	public String toJSON() throws AppException {
		JSONObject jo = new net.sf.json.JSONObject();
		jo.put("pageNum", pageNum);
		jo.put("zx", zx);
		jo.put("zy", zy);
		jo.put("zw", zw);
		jo.put("zh", zh);
		return jo.toString();
	}

	public double getZx() {
		return zx;
	}

	public void setZx(double zx) {
		this.zx = zx;
	}

	public double getZy() {
		return zy;
	}

	public void setZy(double zy) {
		this.zy = zy;
	}

	public double getZw() {
		return zw;
	}

	public void setZw(double zw) {
		this.zw = zw;
	}

	public double getZh() {
		return zh;
	}

	public void setZh(double zh) {
		this.zh = zh;
	}

}
