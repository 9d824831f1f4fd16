/*
 * Holds the geometry and data-column names of a single pie series and turns the geometry into a
 * series JSON object. Pie reads the column names when filling the data and calls toJson for the
 * rest.
 */
package com.solvovex.framework.taglib.chart.pie;

import com.solvovex.framework.exception.AppException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PieSeries{
	private int inradius=0;
	/**
	 * Has no initializer, so it stays 0 until set, which gives a radius pair of [inradius, 0].
	 */
	private int outradius;
	private int center_x=0;
	private int center_y=0;
	private String keyDsColunmName;
	private String valueDsColunmName;
	
	public int getInradius() 
	{
		return inradius;
	}

	public void setInradius(int inradius) 
	{
		this.inradius = inradius;
	}

	public int getOutradius() 
	{
		return outradius;
	}

	public void setOutradius(int outradius)
	{
		this.outradius = outradius;
	}



	public int getCenter_x() 
	{
		return center_x;
	}

	public void setCenter_x(int center_x)
	{
		this.center_x = center_x;
	}

	public int getCenter_y() 
	{
		return center_y;
	}

	public void setCenter_y(int center_y) 
	{
		this.center_y = center_y;
	}

	public String getKeyDsColunmName()
	{
		return keyDsColunmName;
	}

	public void setKeyDsColunmName(String keyDsColunmName) 
	{
		this.keyDsColunmName = keyDsColunmName;
	}

	public String getValueDsColunmName()
	{
		return valueDsColunmName;
	}

	public void setValueDsColunmName(String valueDsColunmName) 
	{
		this.valueDsColunmName = valueDsColunmName;
	} 
	public JSONObject toJson() throws JSONException, AppException 
	{
		JSONObject result=new JSONObject();
		result.put("name", "");
		result.put("type", "pie");
		// Radius is always written as a pair: inradius 40 and outradius 120 give
		// "radius":[40,120].
		JSONArray a=new JSONArray();
		a.put(0,this.getInradius());
		a.put(1,this.getOutradius());
		result.put("radius", a); 
		JSONArray b=new JSONArray();
		// center is written only when at least one coordinate is non-zero. Both set gives [x, y],
		// only one set gives a one-element array holding that value, and both 0 leaves the key
		// out.
		if(this.getCenter_x()!=0 && this.getCenter_y()!=0)
		{
			b.put(0,this.getCenter_x());
			b.put(1,this.getCenter_y());
			result.put("center",b);
		}
		else if(this.getCenter_x()==0 && this.getCenter_y()!=0)
		{
			b.put(0,this.getCenter_y());
			result.put("center",b);
		}
		else if(this.getCenter_y()==0 && this.getCenter_x()!=0)
		{
			b.put(0,this.getCenter_x());
			result.put("center",b);
		}
		return result;
	}
}
