/*
 * Renders a form tag as an HTML table and as a JavaScript call that builds an SForm on the client.
 * Child elements are laid out into a FormMatrix of lines, each holding up to colCount columns.
 * genHTML, calculateHeight and getFMatrixArry build that matrix on first use and reuse it from
 * fMatrix; building it also rewrites out-of-range child colspans. If a DataStore is set, genHTML
 * copies its single row into the children whose names match before asking each child for its own
 * HTML. genJS combines toJSON with every child's script.
 */
package com.solvovex.framework.taglib.sform;

import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.sform.widgets.BlankTagImpl;
import com.solvovex.framework.taglib.sform.widgets.ButtonsTagImpl;
import com.solvovex.framework.taglib.sform.widgets.FullColspanElement;
import com.solvovex.framework.taglib.sform.widgets.NextLineTagImpl;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.DataFormat;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import javax.servlet.jsp.JspException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormTagImpl extends SImpl
{
	//用户输入
	private String		name;//变量名
	private String		dataSource;//数据源
	private String		action;//数据提交URL
	/**
	 * Number of layout columns: it caps each child's colspan, splits the box width into cells in
	 * calculateHeight, and fixes the width at colCount * 60 px.
	 */
	private int		colCount;//列数
	/**
	 * Prefix for the generated element ids: the outer div gets "_container" appended and the form
	 * gets "_form".
	 */
	private String		domID;
	//内部变量
	private DataStore	data;
	/**
	 * Layout built once by initFormMatrix and then shared by genHTML, getFMatrixArry and
	 * calculateHeight.
	 */
	private FormMatrix	fMatrix;

	public FormTagImpl()
	{

	}

	public void init() throws JspException
	{

	}

	/**
	 * Fills child values first and then writes, in order, the container div, the named div, a
	 * multipart POST form whose onsubmit returns false, and a table. The thead holds colCount
	 * empty header cells so that columns share width evenly, and the tbody holds one row per
	 * matrix line.
	 */
	public String genHTML() throws JspException
	{
		if (fMatrix == null)
		{
			fMatrix = initFormMatrix();
		}
		if (data != null)
		{
			//解析数据源，设置每个组件的显示值
			try
			{
				if (data.rowCount() > 1)
				{
					// This JspException is caught by the catch below and wrapped again with the
					// generic parsing message.
					throw new JspException("传入【Form】标签【" + this.name + "】的数据源【" + this.dataSource + "】存在多于1行数据，请检查!");

				}
				else if (data.rowCount() > 0)
				{
					DataObject row = data.getRow(0);
					//解析value
					for (int k = 0; k < this.getChildren().size(); k++)
					{
						FormElementImplI fe = (FormElementImplI) this.getChildren().get(k);
						String elementName = fe.getName();
						// Children without a name are skipped, and named children whose key is
						// absent from the row keep their current value.
						if (elementName == null || "".equals(elementName))
						{
							//名称为空，无需处理
						}
						else
						{
							//解析赋值
							if (row.containsKey(fe.getName()) == true)
							{
								Object o = row.getObject(fe.getName());
								String value = null;
								// A null or empty value still reaches setValue as null, which
								// clears the child's value.
								if (o == null || "".equals(o))
								{
									//对象为空，无需处理
								}
								else
								{
									if (o instanceof java.util.Date)
									{
										// Dates are passed as a 14-digit yyyyMMddHHmmss string,
										// the same format SFormController sends.
										value = DataFormat.formatValue(o, "yyyyMMddHHmmss");
									}
									else if (o instanceof Integer)
									{
										value = o + "";
									}
									else
									{
										value = o.toString();
									}
								}
								fe.setValue(value);
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				throw new JspException("解析Form标签【" + name + "】的数据源出错！", e);
			}
		}
		StringBuffer html = new StringBuffer();

		//****开始
		//Form容器
		String actionStr = "";
		// A null or empty action is written as action="".
		if (action != null && !"".equals(action))
		{
			actionStr = this.action;
		}
		//显示类型为0时按内联块显示
		html.append("<div style=\"width:" + this.getContentWidth() + "px; position:relative;" + (this.getDisplayType() == 0 ? "display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;" : "") + "margin-top:" + this.getMarginTop() + "px;" + "margin-right:" + this.getMarginRight() + "px;" + "margin-bottom:" + this.getMarginBottom() + "px;" + "margin-left:" + this.getMarginLeft() + "px;" + (this.isHidden() ? "display:none;" : "") + "\" id=\"" + domID + "_container\">\t\t\t\t\t\t\t");
		//显示为块或内联块
		html.append("\t\t<div id=\"" + domID + "\" name=\"" + this.name + "\" class=\"dw-sform\">   ");
		//表单
		html.append("\t\t\t<form id=\"" + domID + "_form\" method=\"post\" enctype=\"multipart/form-data\" action=\"" + actionStr + "\" onsubmit=\"return false\">");
		//表格
		html.append("\t\t\t\t<table class=\"dw-sform-table\">\t\t\t\t\t\t\t");
		//每列标题
		html.append("\t\t\t\t\t<thead>\t\t\t\t\t\t\t\t\t\t\t\t\t");
		html.append("\t\t\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t");
		for (int j = 0; j < this.colCount; j++)
		{
			//控制显示的列宽均匀
			html.append("\t\t\t\t\t\t<th></th>\t\t\t\t\t\t\t\t\t\t");
		}
		html.append("\t\t\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t");
		html.append("\t\t\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t\t\t");

		//构造内容
		html.append("\t\t\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");

		// Lines are fetched 1-based: list position i is read with getFormLine(i + 1).
		for (int i = 0; i < fMatrix.getFormLineList().size(); i++)
		{
			FormLine fl = fMatrix.getFormLine(i + 1);
			// An empty line, for example one made by a next-line tag placed first or two in a row,
			// becomes a single cell spanning all columns. It holds a theme-specific placeholder
			// div so the row has height; any other theme leaves the cell empty.
			if (fl.getItemList().size() == 0)
			{
				//空行，占满整行的列数
				html.append("\t\t\t\t<tr>");
				html.append("\t\t\t\t\t<td colspan=\"" + this.colCount + "\">\t\t\t\t\t");
				//按主题区分空行样式
				if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default"))
				{
					//添加一个默认的空行标签，以使tr中有内容，可以显示出
					html.append("\t\t\t\t\t\t<div class=\"dw-sform-emptyrow\"></div>\t\t");
				}
				else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext"))
				{
					//添加一个默认的空行标签，以使tr中有内容，可以显示出
					html.append("\t\t\t\t\t\t<div class=\"dw-sform-emptyrow-ext\"></div>\t\t");
				}
				html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t");
				html.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t");
				continue;
			}
			html.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t");
			for (int j = 0; j < fl.getItemList().size(); j++)
			{
				FormElementImplI fe = fl.getItemList().get(j);
				int width = 0;
				// Full-span elements take all columns; others use their colspan as clamped by
				// initFormMatrix, and a colspan of 0 hides the cell.
				if (fe instanceof FullColspanElement)
					width = this.colCount;
				else
					width = fe.getItemColspan();
				html.append("\t\t\t\t<td colspan=\"" + width + "\" " + (width == 0 ? "style=\"display:none;\"" : "") + ">");
				html.append(((SImpl) fe).genHTML());
				html.append("\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t");
			}
			html.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t");
		}

		html.append("\t\t\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t");
		//表格结束
		html.append("\t\t\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t");
		//表单结束
		html.append("\t\t\t</form>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		//显示为块或内联块
		html.append("\t\t</div>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		//整个Container结束
		html.append("</div>");

		return html.toString();
	}

	/**
	 * Produces (function(){ return new SForm(json, childJs1, childJs2, ...); }()). Children that
	 * return null or empty script are left out, so later arguments move forward.
	 */
	public String genJS() throws JspException
	{
		try
		{
			StringBuffer js = new StringBuffer();
			//将其全部包裹为闭包
			js.append("(function(){");

			js.append("\t\treturn new SForm(");
			js.append(this.toJSON());
			for (int i = 0; i < getChildren().size(); i++)
			{
				SImpl s = getChildren().get(i);
				String js2 = s.genJS();
				if (js2 == null || "".equals(js2))
				{
					//子标签没有生成JS，不追加
				}
				else
				{
					js.append("," + s.genJS());
				}
			}
			js.append("\t\t);");
			//匿名函数执行结束
			js.append("}())");
			return js.toString();
		}
		catch (Exception e)
		{
			throw new JspException("生成标签【form:" + this.name + "】属性JSON数据时出错！", e);
		}
	}

	/**
	 * Adds the tag's attributes to the parent's JSON; fMatrix is stored as the text of a JSON
	 * array, not as a nested array.
	 */
	public String toJSON() throws JspException
	{
		try
		{
			String json = super.toJSON();
			JSONObject jso = new JSONObject(json);
			jso.put("name", name);
			jso.put("domID", domID);
			jso.put("action", action);
			jso.put("dataSource", dataSource);
			jso.put("colCount", colCount);
			jso.put("fMatrix", this.getFMatrixArry().toString());

			return jso.toString();
		}
		catch (JSONException e)
		{
			throw new JspException(e);
		}
	}

	/**
	 * Numbers the non-blank items consecutively across all lines. For example, lines [text, blank,
	 * select] and [buttons] give [[0,1],[2]]; an empty line gives [].
	 */
	private JSONArray getFMatrixArry() throws JspException//不带blankItem的
	{
		if (fMatrix == null)
		{
			fMatrix = initFormMatrix();
		}
		JSONArray fMatrixArry = new JSONArray();
		int index = 0;
		for (int i = 0; i < fMatrix.getFormLineList().size(); i++)
		{
			JSONArray itemLine = new JSONArray();
			FormLine fl = fMatrix.getFormLine(i + 1);
			for (int j = 0; j < fl.getItemList().size(); j++)
			{
				if (fl.getItemList().get(j) instanceof BlankTagImpl)
				{
					//blank元素不添加，且索引不自增
				}
				else
				{
					itemLine.put(index);
					index++;
				}
			}
			fMatrixArry.put(itemLine);
		}
		return fMatrixArry;
	}

	/**
	 * Builds a fresh matrix on each call without storing it in fMatrix, and repeats the colspan
	 * clamping on the children.
	 */
	public FormMatrix getFormMatrix() throws JspException
	{
		return initFormMatrix();
	}

	//按列数量的最大值，初始化Form的布局矩阵
	private FormMatrix initFormMatrix() throws JspException
	{
		// Walks the children in order: a next-line tag opens a new line, and any other child gets
		// its column need worked out and moves to a new line when the current one has fewer free
		// columns.
		FormMatrix formMatrix = new FormMatrix(this.colCount);
		formMatrix.newLine();//构造布局矩阵时，至少要有一行
		for (int j = 0; j < this.getChildren().size(); j++)
		{
			FormElementImplI fe = (FormElementImplI) this.getChildren().get(j);
			if (fe instanceof NextLineTagImpl)
			{
				//换行
				formMatrix.newLine();
			}
			else
			{
				// With colCount 3, a colspan of 5 becomes 3 and -2 becomes 1; a colspan of 0 is
				// left as 0.
				if (fe.getItemColspan() > this.colCount)
				{
					fe.setItemColspan(this.colCount);//合并列数不能大于总列数，忽略超出的部分
				}
				if (fe.getItemColspan() < 0)//列数为负时按1列处理
				{
					fe.setItemColspan(1);//非法数字，默认不合并
				}
				//1.col为FullColspanElement时(文本等标签),占一整行的宽度,无论ColCount为多少，都将合并至ColCount,保证占满一整行
				//2.col为ButtonsTag时，按间组件的宽度设置自适应的宽度，剩多少下来就计算成多少列,ColCount最多占当前剩余宽度
				//3.col为DefaultElement（文本框，下拉框等），占固定宽度的列数
				int needColCount;

				if (fe instanceof FullColspanElement)
				{
					needColCount = this.colCount;
				}
				else if (fe instanceof ButtonsTagImpl)
				{
					// Buttons keep the free columns if those columns' pixel width is larger than
					// the buttons' total width; otherwise they take the whole row. Example:
					// content width 600 with colCount 4 gives 150 px per column; with 2 columns
					// free that is 300 px, so buttons 250 px wide get colspan 2, while buttons 320
					// px wide get colspan 4 and move to a new line.
					needColCount = formMatrix.getCurrentLine().getRemainingColCount();
					ButtonsTagImpl btt = ((ButtonsTagImpl) fe);
					int buttonSumWidth = btt.calculateElementSumWidth();
					int a = this.getContentWidth();
					int b = this.colCount;
					//整数除法：单列宽度乘以剩余列数
					if (a / b * needColCount > buttonSumWidth)
					{
						btt.setColspan(needColCount);
					}
					else
					{
						btt.setColspan(this.colCount);
						needColCount = this.colCount;
					}
				}
				else if (fe.getNextFollowed())
				{
					//如果后面有标签紧邻，视两个标签为一个标签，计算他们尺寸总和
					needColCount = 0;//needColCount是占据列的数量，所以初始化为0
					for (int k = j; k < this.getChildren().size(); k++)
					{
						boolean follownext = ((FormElementImplI) this.getChildren().get(k)).getNextFollowed();
						if (!follownext)//不跟踪后面紧邻
						{
							int width = ((FormElementImplI) this.getChildren().get(k)).getItemColspan();
							needColCount = needColCount + width;
							break;
						}
						else
						{
							int width = ((FormElementImplI) this.getChildren().get(k)).getItemColspan();
							needColCount = needColCount + width;
						}
					}
				}
				else
				{
					needColCount = fe.getItemColspan();
				}
				// After a new line is opened, the element is added even if its need still exceeds
				// that line.
				if (formMatrix.getCurrentLine().getRemainingColCount() < needColCount)
				{
					//当前行剩余列数不足，先换行
					formMatrix.newLine();
				}
				formMatrix.getCurrentLine().addItem(fe);
			}
		}
		return formMatrix;
	}

	/**
	 * Total height is the sum of each line's tallest element, plus 1. Each element is measured at
	 * colspan * singleCellWidth pixels. Empty lines count 40 under the default theme, 25 under
	 * ext, and 0 under any other theme.
	 */
	@Override
	public int calculateHeight() throws JspException
	{
		if (fMatrix == null)
		{
			fMatrix = initFormMatrix();
		}
		// Example: box width 620 with left and right margins of 10 and colCount 4 gives 150 px per
		// cell, so an element with colspan 2 is measured at 300 px.
		int singleCellWidth = (this.getBoxWidth() - this.getMarginLeft() - this.getMarginRight()) / colCount;
		int height = 0;
		for (int i = 0; i < fMatrix.getFormLineList().size(); i++)
		{
			FormLine fl = fMatrix.getFormLine(i + 1);
			int lineHeight = 0;
			if (fl.getItemList().size() == 0)
			{
				//空行的高度按主题确定
				if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default"))
				{
					lineHeight = 39 + 1;//默认的空行为39高，考虑到行边框占1高，所以设置为40
				}
				else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext"))
				{
					lineHeight = 24 + 1;
				}
			}
			else
			{

				for (int j = 0; j < fl.getItemList().size(); j++)
				{
					//将在此行显示的元素高度相应的解析一下
					FormElementImplI e = fl.getItemList().get(j);
					int h = e.calculateElementHeight(((e instanceof FullColspanElement ? this.colCount : e.getItemColspan()) * singleCellWidth));
					if (h > lineHeight)
					{
						//各元素顶部对齐，计算每行高度取其最高元素的高度
						lineHeight = h;
					}
				}
			}
			height = height + lineHeight;

		}
		//控件又会有1px的边框，所以在总体高上再 + 1
		height = height + 1;
		return height;
	}

	/**
	 * Example: 4 columns give 240 px, whatever the parent's width.
	 */
	@Override
	public int calculateWidth() throws JspException
	{
		//固定Form的宽度，不自适应依赖其父元素，每一列最小占用60px
		return this.colCount * 60;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setDataSource(String dataSource)
	{
		this.dataSource = dataSource;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public void setColCount(int colCount)
	{
		this.colCount = colCount;
	}

	public void setDomID(String domID)
	{
		this.domID = domID;
	}

	public void setData(DataStore data)
	{
		this.data = data;
	}

	/**
	 * Passes the script up to the parent tag; a form without a parent throws.
	 */
	public void addAfterInitJS(String js) throws JspException
	{
		//向父层追溯js的添加
		SImpl pmt = this.getParent();
		if (pmt == null)
		{
			throw new JspException("解析【FormTagImpl】时，找不到父元素。");
		}
		else
		{
			pmt.addAfterInitJS(js);
		}

	}

}
