/*
 * A JSP tag handler that builds the server-side model of a data grid and hands it to the enclosing
 * tag. doStartTag creates a fresh GridTagImpl and two UUIDs, checks the attribute combinations,
 * resolves the margins and inherits hidden state from ancestor panels. It then lets the body run,
 * so nested tags can put columns, a title, pop-up menus and children into impl through the
 * forwarding methods. doEndTag loads the DataStore, normalizes the height, copies every attribute
 * into impl and sets the layout modes. It then attaches impl to the parent (under the ext theme,
 * possibly wrapped in a fieldset), builds a GridDataSource registered under gridSessionID, and
 * finally calls release.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.taglib.FieldSet.FieldSetTag;
import com.solvovex.framework.taglib.FieldSet.FieldSetTagImpl;
import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;
import com.solvovex.framework.taglib.body.BodyTag;
import com.solvovex.framework.taglib.layout.PanelTag;
import com.solvovex.framework.taglib.sgrid.gridDataSource.GridDataSource;
import com.solvovex.framework.taglib.tab.TabPageTag;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 * Implements STagI so that nested tags can treat this grid as their parent; every STagI call is
 * forwarded to impl.
 */
public class GridTag extends BodyTagSupport implements STagI
{
	private static final long serialVersionUID = 1L;
	/**
	 * doStartTag replaces this with a new UUID, so any value set beforehand through setDomID is
	 * lost.
	 */
	private String domID = null; //html中DIV的id
	/**
	 * A fresh UUID for each tag run, used as the session key for the GridDataSource; impl also
	 * receives it so the rendered grid can find that data again.
	 */
	private String gridSessionID = null;
	/**
	 * Created in doStartTag and set to null in release; the forwarding methods dereference it, so
	 * they only work while the tag body is running.
	 */
	private GridTagImpl impl;
	@BizSceneTagAttr
	private String name = null;//grid名称
	@BizSceneTagAttr
	private String dataSource = null; //数据源
	@BizSceneTagAttr
	private String height = "fit"; //高度(px)
	@BizSceneTagAttr
	private int minHeight = 150; //最小高度(px)
	@BizSceneTagAttr
	private int minWidth = 150; //最小宽度(px)
	@BizSceneTagAttr
	private boolean readonly = true; //是否只读
	@BizSceneTagAttr
	private String selectionMode = "single";//single,multiple,单行点击选择或多行选择
	@BizSceneTagAttr
	private boolean showLineNumbers = true; //是否显示行号
	@BizSceneTagAttr
	private boolean adjustColumnOrderMenu = false;//是否调整列显示顺序的菜单
	@BizSceneTagAttr
	private boolean appendRowMenu = false;//是否添加行追加菜单
	@BizSceneTagAttr
	private boolean deleteRowMenu = false;//是否添加删除菜单
	@BizSceneTagAttr
	private boolean insertRowMenu = false;//是否添加插入菜单
	@BizSceneTagAttr
	private boolean exportMenu = true; //是否添加导出Excel菜单
	@BizSceneTagAttr
	private boolean sortMenu = true;//是否添加排序菜单
	@BizSceneTagAttr
	private boolean printMenu = false;//是否添加打印菜单
	@BizSceneTagAttr
	private boolean rowMoveMenu = false;//是否添加调整行顺序菜单
	@BizSceneTagAttr
	private boolean dataFilterMenu = false;//是否添加数据过滤菜单
	@BizSceneTagAttr
	private String onClickRow = null;
	@BizSceneTagAttr
	private String onDblClickRow = null;
	@BizSceneTagAttr
	private String onCheck = null;
	@BizSceneTagAttr
	private String onCheckAll = null;
	@BizSceneTagAttr
	private String onUncheckAll = null;
	@BizSceneTagAttr
	private String onUncheck = null;
	@BizSceneTagAttr
	private String onCurrentRowChanged = null;//当前行变化事件
	@BizSceneTagAttr
	private String actionAfterMultiBatchSet = null;//控制Grid批量设值流程的方法，注意，不能是url，是函数名称
	
	@BizSceneTagAttr
	private String onInsertRow = null;
	@BizSceneTagAttr
	private String onAppendRow = null;
	@BizSceneTagAttr
	private String onDeleteRow = null;
	@BizSceneTagAttr
	private String onRowMove = null;
	@BizSceneTagAttr
	private boolean autoAppendBlank = false;//是否自动添加空白行
	@BizSceneTagAttr
	private int margin = 10;//外边距
	/**
	 * -1 means the side was not given; doStartTag then fills it from margin, or from 0 when margin
	 * is also -1.
	 */
	@BizSceneTagAttr
	private int marginTop = -1;//上外边距
	@BizSceneTagAttr
	private int marginRight = -1;//右外边距
	@BizSceneTagAttr
	private int marginBottom = -1;//下外边距
	@BizSceneTagAttr
	private int marginLeft = -1;//左外边距
	/**
	 * Never set through an attribute; doEndTag sets it when the grid is hidden or sits inside a
	 * tab page.
	 */
	private boolean isHalfWake = false;//是否半休眠，grid隐藏或位于tab页中时为true
	@BizSceneTagAttr
	private boolean hidden = false;
	@BizSceneTagAttr
	private String allRowsUrl = null;//所有行的url
	@BizSceneTagAttr
	private boolean pageMode = false;//是否翻页模式
	@BizSceneTagAttr
	private String rowCountUrl = null;
	@BizSceneTagAttr
	private String pageRowsUrl = null;
	@BizSceneTagAttr
	private String pageModeSortableColumn = null;
	@BizSceneTagAttr
	private String summaryDescription = null;//grid汇总信息描述配置
	/**
	 * Has no BizSceneTagAttr annotation; it is only used for the wrapper fieldset under the ext
	 * theme.
	 */
	private boolean expandable = true;//若指定面板支持伸缩展开则该面板内的控件是否支持伸缩展开,默认true
	@BizSceneTagAttr
	private boolean showExportMenuInBottom = false;//是否在底部显示导出弹出框，导出Excel
	
	/**
	 * doEndTag rejects any comma-separated entry that does not split on ':' into exactly three
	 * parts.
	 */
	@BizSceneTagAttr
	private String exportFile;//grid导出列配置，格式为 列name:导出列显示标题:导出列长度，多列用逗号分隔
	@BizSceneTagAttr
	private boolean isLov;
	
	public String getName()
	{
		return this.name;
	}
	
	public String getOnClickRow()
	{
		return this.onClickRow;
	}
	
	public String getOnDblClickRow()
	{
		return this.onDblClickRow;
	}
	
	/**
	 * Returns EVAL_BODY_INCLUDE, so the nested column and title tags run against the impl created
	 * here.
	 */
	public int doStartTag() throws JspException
	{
		try
		{
			domID = StringUtil.getUUID();
			gridSessionID = StringUtil.getUUID();
			impl = new GridTagImpl();
			// Paged grids get their rows from the URL attributes, so a dataSource together with
			// pageMode fails before anything else is set up.
			if(this.pageMode == true)
			{
				if(this.dataSource != null)
				{
					throw new JspException("Grid在分页模式下【pageMode=true】，不能通过【dataSource】属性初始化GRID数据源!");
				}
			}
			
			// Example: margin=10 with marginTop unset gives 10; margin=-1 with marginTop unset
			// gives 0; an explicit marginTop=5 is kept. The same rule repeats for the other three
			// sides.
			if(marginTop==-1)
			{
				if(this.margin==-1)
				{
					this.marginTop = 0;
				}
				else
				{
					this.marginTop = this.margin;
				}
			}
			
			if(marginRight==-1)
			{
				if(this.margin==-1)
				{
					this.marginRight = 0;
				}
				else
				{
					this.marginRight = this.margin;
				}
			}
			
			
			if(marginBottom==-1)
			{
				if(this.margin==-1)
				{
					this.marginBottom = 0;
				}
				else
				{
					this.marginBottom = this.margin;
				}
			}
			
			if(marginLeft==-1)
			{
				if(this.margin==-1)
				{
					this.marginLeft = 0;
				}
				else
				{
					this.marginLeft = this.margin;
				}
			}
			
			// Catches explicit negative sides such as marginLeft=-3, and also a negative margin
			// other than -1 that was copied into unset sides.
			if(marginLeft<0||marginTop<0||marginRight<0||marginBottom<0)
			{
				throw new JspException("对名为【"+name+"】的标签【"+this.getClass().getName()+"】指定的外边距属性不能为负值，请检查标签属性是否配置正确!");
			}
			
			// Must be a bare function name: "afterSet" passes, while "afterSet()" or any value
			// containing '(' is rejected.
			if(actionAfterMultiBatchSet!=null)
			{
				if(actionAfterMultiBatchSet.indexOf("(")!=-1)
				{
					throw new JspException("grid标签actionAfterMultiBatchSet配置的事件应该是函数名,不应该带括号,请改正！");
				}
			}
			
			
			
			{
				//任一上级面板隐藏时，grid也隐藏
				Tag tag = this.getParent();
				// Walks the whole ancestor chain and stops at the first hidden PanelTag; if none
				// is hidden, the grid's own hidden value stays as it was.
				while(tag!=null)
				{
					if(tag instanceof PanelTag)
					{
						PanelTag pt = (PanelTag) tag;
						if(pt.isHidden())
						{
							this.hidden = true;
							break;
						}
					}
					tag = tag.getParent();
				}
			}
			return Tag.EVAL_BODY_INCLUDE;
		}
		catch(Exception e)
		{
			// The handler sees the original exception first; it is then wrapped and rethrown so
			// the container still aborts the tag.
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException(e);
		}
	}
	
	
	/**
	 * Returns the nearest TabPageTag ancestor, or null. The search starts at the parent, so the
	 * grid never matches itself.
	 */
	private TabPageTag inWhichTabPage()
	{
		Tag tag = this;
		do
		{
			tag = tag.getParent();
			if(tag == null)
				break;
			if(tag instanceof TabPageTag)
				return (TabPageTag)tag;
		}
		while(true);
		return null;
	}
	
	/**
	 * Runs after the nested tags have filled impl with columns and a title. Both genDataSource and
	 * the metadata loop read impl.getColumns(), so they depend on that body having run.
	 */
	public int doEndTag() throws JspException
	{
		try
		{	
			// Called before impl.init and before the height checks; it also fills rows with null
			// for columns the data lacks.
			DataStore orignDS = genDataSource();
			
			if(this.hidden== true)
				this.isHalfWake = true;
			// Only visible grids are registered with their tab page by name, but every grid inside
			// a tab is marked half-wake.
			TabPageTag tabTag = inWhichTabPage();
			if(tabTag!=null)
			{
				this.isHalfWake = true;
				if(this.hidden!=true)
					tabTag.addGrid(this.name);
			}
			// Clamps the height to minHeight. With minHeight=150, "80px" becomes "150" (the suffix
			// is dropped) and "120" becomes "150", while "300px" stays as it is until the suffix
			// is removed further down.
			if(this.height != null && !"".equals(this.height) && !"fit".equals(this.height))
			{						
				if(this.height.indexOf("px") > -1)
				{
					// Drops the last two characters, assuming "px" sits at the end of the value.
					String resultStr = this.height.substring(0, this.height.length()-2);
					
					if(Integer.parseInt(resultStr) < this.minHeight)
					{ 
						this.height = String.valueOf(this.minHeight);
					}
				}
				else
				{
					if(Integer.parseInt(this.height) < this.minHeight)
					{
						this.height = String.valueOf(this.minHeight);
					}
				}
			}
			
			//如果为翻页模式，设为只读并禁用调整行顺序和数据过滤菜单
			if(this.pageMode == true)
			{
				// Overrides any attribute values; because this runs before the readonly check
				// below, a paged grid also loses autoAppendBlank.
				this.readonly = true;
				this.rowMoveMenu = false;
				this.dataFilterMenu = false;
			}
			
			//当grid为readonly状态下，autoAppendBlank失效
			if(this.readonly == true)
			{
				this.autoAppendBlank = false;
			}
			
			//校验exportFile的格式
			if(this.exportFile != null && !this.exportFile.equals(""))		
			{	
				// Example: "code:Code:20,name:Name:40" passes, while "code:Code" splits into two
				// parts and throws.
				String[] exportStr = exportFile.split(",");
				String[] headerStr = new String[exportStr.length];
				for(int i = 0; i < exportStr.length; i++) 
				{
					headerStr[i] = exportStr[i].split(":")[0];
					if(exportStr[i].split(":").length != 3)
					{
						throw new JspException("Grid导出信息相关属性【exportFile】格式配置错误，现配置为【"+exportFile+"】，正确格式为【(Grid列name):(导出列显示标题):(导出列长度)】，导出多列用【,】分隔！请检查！");
					}
				}
			}	
			
			// All attributes must be copied before impl.init() runs, since init is called only
			// after the last setter.
			impl.setDomID(domID);
			impl.setGridSessionID(gridSessionID);
			impl.setAppendRowMenu(appendRowMenu);
			impl.setAutoAppendBlank(autoAppendBlank);
			impl.setDataSource(dataSource);
			impl.setDeleteRowMenu(deleteRowMenu);
			impl.setExportMenu(exportMenu);
			impl.setHeight(height);
			impl.setInsertRowMenu(insertRowMenu);
			impl.setName(name);
			impl.setOnClickRow(onClickRow);
			impl.setOnDblClickRow(onDblClickRow); 
			impl.setReadonly(readonly);
			impl.setSelectionMode(selectionMode);
			impl.setShowLineNumbers(showLineNumbers);
			impl.setSortMenu(sortMenu);
			impl.setRowMoveMenu(rowMoveMenu);
			impl.setDataFilterMenu(dataFilterMenu);
			impl.setOnCheck(this.onCheck);
			impl.setOnCheckAll(this.onCheckAll);
			impl.setOnUncheck(this.onUncheck);
			impl.setOnUncheckAll(this.onUncheckAll);
			impl.setOnAppendRow(this.onAppendRow);
			impl.setOnInsertRow(this.onInsertRow);
			impl.setOnRowMove(this.onRowMove);
			impl.setOnDeleteRow(this.onDeleteRow);
			impl.setActionAfterMultiBatchSet(this.actionAfterMultiBatchSet);
			impl.setMarginBottom(this.marginBottom);
			impl.setMarginLeft(this.marginLeft);
			impl.setMarginRight(this.marginRight);
			impl.setMarginTop(this.marginTop);
			impl.setHalfWake(this.isHalfWake);
			impl.setOrignDS(orignDS);
			impl.setHidden(this.hidden);
			impl.setAllRowsUrl(allRowsUrl);
			impl.setPageMode(pageMode);
			impl.setRowCountUrl(rowCountUrl);
			impl.setPageRowsUrl(pageRowsUrl);
			impl.setPageModeSortableColumn(pageModeSortableColumn);
			impl.setSummaryDescription(this.summaryDescription);					
			impl.setExportFile(this.exportFile);
			impl.setLov(this.isLov);
			impl.setOnCurrentRowChanged(this.onCurrentRowChanged);
			impl.setMinHeight(this.minHeight);
			impl.setMinWidth(this.minWidth);
			impl.setAdjustColumnOrderMenu(this.adjustColumnOrderMenu);
			impl.setShowExportMenuInBottom(showExportMenuInBottom);
			impl.setPrintMenu(printMenu);
			impl.init();
			
			//高度/宽度模式：0为固定值，1为适应内容，2为使用父容器
			if(this.hidden)
			{
				// Mode codes: 0 is fixed size, 1 fits the content, 2 follows the parent container.
				// A hidden grid gets a fixed size of 0 in both directions.
				impl.setHeightMode(0);
				impl.setFixContentHeight(0);
				impl.setWidthMode(0);
				impl.setFixContentWidth(0);
			}
			else
			{
				//表格(grid)要么高度自适应，要么给定高度(px)
				if("fit".equals(this.height))
				{
					impl.setHeightMode(2);
				}
				else if(this.height != null && !"".equals(this.height))
				{
					// "300px" becomes 300 and a fixed height mode; a value that has already been
					// clamped, such as "150", has no suffix to strip.
					if(this.height.indexOf("px") > -1)
					{
						this.height = this.height.substring(0, this.height.length()-2);
					}
					impl.setHeightMode(0);
					impl.setFixContentHeight(Integer.parseInt(this.height));
				}
				else
				{
					impl.setHeightMode(2);
				}
				
				//表格(grid)宽度自适应
				impl.setWidthMode(2);
			}
			// The grid is tag type 1; the wrapper fieldset built below uses 6.
			impl.setTagType(1);
			
			// A null parent means the grid has no enclosing tag at all, which this code treats as
			// a missing body tag.
			STagI parentImpl = (STagI)this.getParent();
			if(parentImpl==null)
			{
				throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
			}
			
			//计算所在面板的层级，EXT主题下带标题的grid外包一层面板(fieldset)
			int level = 0;
			Tag tag = this.getParent();
			while(tag!=null)
			{
				if(impl.getTitle()==null)
					break;

				if(tag instanceof FieldSetTag)
				{
					level = ((FieldSetTag)tag).getLevel();
					break;
				}
				else if(tag instanceof PanelTag)
				{
					level = ((PanelTag)tag).getLevel();
					break;
				}
				else if(tag instanceof BodyTag)
				{
					level = ((BodyTag)tag).getLevel();
					break;
				}
				tag = tag.getParent();
			}
			
			Tag topTag = this.getParent();
			// Fallback for titled grids with no level found above: being anywhere inside a tab
			// page counts as level 1.
			if(level==0)
			{
				while(topTag!=null)
				{
					if(impl.getTitle()==null)
						break;
		
					if(topTag instanceof TabPageTag)
					{
						level = 1;
						break;
					}
					topTag = topTag.getParent();
				}
			}
			
			//default主题，不包面板fieldSet
			if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default"))
			{
				// Under the default theme the grid is always added directly. When THEME_TYPE
				// matches neither theme, no branch adds the grid to its parent.
				parentImpl.addChild(impl);
			}
			//EXT主题，需要将该控件包一层面板fieldSet
			else if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext"))
			{
				if(level==2)
				{
					// At level 2 the grid is added directly even if it has a title, so no wrapper
					// fieldset is built.
					parentImpl.addChild(impl);
				}
				else
				{
					if(impl.getTitle()!=null)
					{
						String fieldSetTitleStr = impl.getTitle().getValue();		
						FieldSetTagImpl tagImpl = new FieldSetTagImpl();
						
						// A random name and DOM id keep each wrapper unique on the page; the
						// border values are 1, the margins 10 and the minimum height 40.
						String value = "dw_fieldSet_"+StringUtil.getUUID();
						tagImpl.setBorderLeft(1);
						tagImpl.setBorderRight(1);
						tagImpl.setBorderTop(1);
						tagImpl.setBorderBottom(1);
						tagImpl.setName(value);
						tagImpl.setDomID(value);
						tagImpl.setMarginBottom(10);
						tagImpl.setMarginLeft(10);
						tagImpl.setMarginRight(10);
						tagImpl.setMarginTop(10);
						//grid是否可见，应传递到fieldSet上
						tagImpl.setHidden(hidden);
						
						tagImpl.setExpandable(expandable);
						// Example: a titled grid found at level 1 gets a wrapper at level 2.
						tagImpl.setLevel(level+1);//fieldSet比直接包的子控件要多一级对外边框和内边距的设置
						
						tagImpl.setLabelValue(fieldSetTitleStr);
						tagImpl.setMinHeight(40);
						tagImpl.setHasTag(false);
						
						if(this.hidden)
						{
							tagImpl.setHeightMode(0);
							tagImpl.setFixContentHeight(0);
							tagImpl.setWidthMode(0);
							tagImpl.setFixContentWidth(0);
						}
						else
						{
							// A grid with a fixed height makes the fieldset fit its content (mode
							// 1); a grid that follows its parent makes the fieldset follow its
							// parent too (mode 2).
							int mode = impl.getHeightMode();
							if(mode != 2)
							{
								tagImpl.setHeightMode(1);
							}
							else
							{
								tagImpl.setHeightMode(2);
							}
							tagImpl.setWidthMode(2);
						}			
						//在tab页中fieldSet的左右外边距为0
						Tag panelParent = getParent();
						if(panelParent instanceof TabPageTag)
						{
							tagImpl.setMarginLeft(0);
							tagImpl.setMarginRight(0);
						}
						
						tagImpl.setTagType(6);						
						// The grid becomes the only child of the wrapper, and the wrapper takes
						// the grid's place under the parent.
						tagImpl.addChild(impl);
						parentImpl.addChild(tagImpl);
					}
					else
					{
						//无标题时直接添加
						parentImpl.addChild(this.impl);
					}
				}
			}
			
			// Collects column metadata keyed by lowercased column name: headers, required columns,
			// summary flags, data types and date masks.
			List gridColumns = impl.getColumns().getGridColumnArr();
			HashMap<String,String> typeMap = new HashMap<String,String>();
			HashMap<String,String> headerMap = new HashMap<String,String>();
			ArrayList<String> mustFillList = new ArrayList<String>();
			ArrayList<String> hasSumNames = new ArrayList<String>();
			ArrayList<String> hasMaxNames = new ArrayList<String>();
			ArrayList<String> hasMinNames = new ArrayList<String>();
			ArrayList<String> hasAverageNames = new ArrayList<String>();
			HashMap<String,String> columnTypes = new HashMap<String,String>();
			HashMap<String,String> dateColumnMasks = new HashMap<String,String>();
			for(int index = 0; index<gridColumns.size(); index++)
			{
				GridColumnI column = (GridColumnI)gridColumns.get(index);
				String columnName = column.getName().toLowerCase();
				String columnHead = column.getHead();
				boolean columnRequired = column.getRequired();
				headerMap.put(columnName, columnHead);
				if(columnRequired)
				{
					mustFillList.add(columnName);
				}
				// Only text-input columns add a typeMap entry and the sum, max, min and average
				// flags.
				if(column instanceof GridTextInputTagImpl)
				{
					String dataType = ((GridTextInputTagImpl)column).getDataType();	
					boolean hasSum = ((GridTextInputTagImpl)column).hasSum();	
					boolean hasMax = ((GridTextInputTagImpl)column).hasMax();	
					boolean hasMin = ((GridTextInputTagImpl)column).hasMin();	
					boolean hasAverage = ((GridTextInputTagImpl)column).hasAverage();
					if(hasSum)
					{
						hasSumNames.add(columnName);
					}
					if(hasMax)
					{
						hasMaxNames.add(columnName);
					}
					if(hasMin)
					{
						hasMinNames.add(columnName);
					}
					if(hasAverage)
					{
						hasAverageNames.add(columnName);
					}
					typeMap.put(columnName, dataType);
				}
				// Column classes not handled by this chain get no columnTypes entry.
				if(column instanceof GridCheckboxTagImpl)
				{
					columnTypes.put(columnName, "checkbox");
				}
				else if(column instanceof GridDropdownTagImpl)
				{
					columnTypes.put(columnName, "string");
				}
				else if(column instanceof GridMultiSelectTagImpl)
				{
					columnTypes.put(columnName, "string");
				}
				else if(column instanceof GridLovInputTagImpl)
				{
					columnTypes.put(columnName, "string");
				}
				else if(column instanceof GridTextInputTagImpl)
				{
					String dataType = ((GridTextInputTagImpl)column).getDataType();		
					String mask = ((GridTextInputTagImpl)column).getSourceMask();		
					// The dataType test ignores case, but anything other than string, date or
					// number stops the page with an error naming the column.
					if("string".equalsIgnoreCase(dataType))
					{
						columnTypes.put(columnName, "string");
					}
					else if("date".equalsIgnoreCase(dataType))
					{
						columnTypes.put(columnName, "date");
						// Date columns also record their source mask so the data source can read
						// the date values.
						dateColumnMasks.put(columnName, mask);
					}
					else if("number".equalsIgnoreCase(dataType))
					{
						columnTypes.put(columnName, "number");
					}
					else
					{
						throw new JspException("Grid【"+name+"】中定义的列【"+columnName+"】数据类型为【"+dataType+"】，不是【date、string、number】中的一种，请检查!");
					}
				}
				else if(column instanceof GridMultiEditTypeTagImpl)
				{
					columnTypes.put(columnName, "string");
				}
				else if(column instanceof GridHyperlinkTagImpl)
				{
					columnTypes.put(columnName, "string");
				}
				else if(column instanceof GridDropdownGridTagImpl)
				{
					columnTypes.put(columnName, "string");					
				}
			}

			
			// The title is only passed on when it is non-empty; fillData must run before the
			// initSum, initAverage, initMax and initMin calls, which read the filled data.
			GridDataSource gridDS = new GridDataSource(typeMap, headerMap, mustFillList, hasSumNames, hasMaxNames, hasMinNames, hasAverageNames, columnTypes, dateColumnMasks);
			if(impl.getTitle()!=null)
			{
				if(impl.getTitle().getValue()!=null&&!"".equals(impl.getTitle().getValue()))
				{
					gridDS.setTitle(impl.getTitle().getValue());
				}
			}
			gridDS.setName(name);
			gridDS.fillData(orignDS);
			impl.initSum(gridDS);
			impl.initAverage(gridDS);
			impl.initMax(gridDS);
			impl.initMin(gridDS);
			impl.setGds(gridDS);
			// Stored under the same gridSessionID that impl received, which links the rendered
			// grid to its server-side data.
			SessionUtil.putObjectAlone((HttpServletRequest)pageContext.getRequest(), gridSessionID, gridDS);
			impl.attachBizSceneTagInfo(this);
						
			// Resets the attributes and sets impl to null; the impl already attached to the parent
			// keeps its own reference.
			this.release();
			
			return super.doEndTag();
		}
		catch(AppException e)
		{
			JspExceptionHandler.HandleJspException(pageContext, e);
			throw new JspException(e);
		}
	}
	
	/**
	 * Looks up the attribute named by dataSource through pageContext.findAttribute; a missing
	 * value, or one that is not a DataStore, gives an empty store built from the columns.
	 */
	protected DataStore genDataSource() throws AppException
	{
		try
		{
			DataStore dataStore ;
			if(dataSource == null || "".equals(dataSource))
			{
				dataStore = genEmptyDS();
			}
			else
			{
				Object ds = pageContext.findAttribute(dataSource);
				if(ds instanceof DataStore)
				{
					dataStore = (DataStore)ds;
				}
				else
				{
					dataStore = genEmptyDS();
				}
			}
			
		    //如果用户没有指定typeList，则根据grid列名自动生成并指定
			if(dataStore.getTypeList() == null||"".equals(dataStore.getTypeList()))
			{
				String typeListStr = "";
				for(int i = 0,size=impl.getColumns().getGridColumnArr().size(); i < size; i ++)
				{					
					String name = impl.getColumns().getGridColumnArr().get(i).getName();
					typeListStr += name + ":s";
					if(i < impl.getColumns().getGridColumnArr().size() - 1)
					{
						typeListStr += ",";
					}	
				}
				if(typeListStr != null && !"".equals(typeListStr))
				{
					dataStore.setTypeList(typeListStr);
				}
			}
			
			//对数据源中没有的列补充空值
			for(int j = 0, rowCount = dataStore.rowCount(); j < rowCount; j ++)
			{
				for(int i = 0,size=impl.getColumns().getGridColumnArr().size(); i < size; i ++)
				{
					GridColumnI gridColumn=impl.getColumns().getGridColumnArr().get(i);
					
					if(gridColumn instanceof GridCheckboxTagImpl ||
							gridColumn instanceof GridDropdownTagImpl ||
							gridColumn instanceof GridMultiSelectTagImpl ||
							gridColumn instanceof GridLovInputTagImpl ||
							gridColumn instanceof GridTextInputTagImpl ||
							gridColumn instanceof GridMultiEditTypeTagImpl ||
							gridColumn instanceof GridHyperlinkTagImpl)
					{
						String name = gridColumn.getName();
						if(!dataStore.getRow(j).containsKey(name))
						{						
							dataStore.put(j,name,null);	
						}							
					}	
				}
			}
			return dataStore;
		}
		catch(JspException jspE)
		{
			// Wraps JspException so that callers only have to handle AppException.
			throw new AppException(jspE);
		}
		
	}
	
	/**
	 * Builds an empty store whose type list marks each of the seven listed column classes as ":s".
	 */
	private DataStore genEmptyDS() throws JspException,AppException
	{
		DataStore emptyDS = new DataStore();
		String typeListStr = "";
		for(int i = 0,size=impl.getColumns().getGridColumnArr().size(); i < size; i ++)
		{
			GridColumnI gridColumn=impl.getColumns().getGridColumnArr().get(i);
			if(gridColumn instanceof GridCheckboxTagImpl ||
					gridColumn instanceof GridDropdownTagImpl ||
					gridColumn instanceof GridMultiSelectTagImpl ||
					gridColumn instanceof GridLovInputTagImpl ||
					gridColumn instanceof GridTextInputTagImpl ||
					gridColumn instanceof GridMultiEditTypeTagImpl ||
					gridColumn instanceof GridHyperlinkTagImpl)
			{
				typeListStr += gridColumn.getName() + ":s";
				if(i < impl.getColumns().getGridColumnArr().size() - 1)
				{
					typeListStr += ",";
				}
			}
		}
		if(typeListStr != null && !"".equals(typeListStr))
		{
			emptyDS.setTypeList(typeListStr);
		}
		return emptyDS;
	}	
	
	/**
	 * Puts the fields back to their declared defaults; doEndTag calls this itself at the end of
	 * each run.
	 */
	public void release()
	{
		super.release();
		domID = null; 
		gridSessionID = null;
		impl = null;
		name = null;
		dataSource = null;
		height = "fit";
		this.minHeight = 150; //最小高度(px)
		this.minWidth = 150; //最小宽度(px)
		readonly = true;
		selectionMode = "single";
		showLineNumbers = true;
		adjustColumnOrderMenu = false;//是否调整列显示顺序的菜单
		appendRowMenu = false;
		deleteRowMenu = false;
		insertRowMenu = false;
		exportMenu = true;
		sortMenu = true;
		printMenu = false;
		rowMoveMenu = false;
		dataFilterMenu = false;
		onClickRow = null;
		onDblClickRow = null;
		onCheck=null;
		onCheckAll=null;
		onUncheckAll=null;
		onUncheck=null;
		this.onCurrentRowChanged = null;
		this.actionAfterMultiBatchSet = null;
		this.onInsertRow = null;
		this.onAppendRow = null;
		this.onDeleteRow = null;
		this.onRowMove = null;
		this.autoAppendBlank = false;
		this.margin = 10;
		this.marginTop=-1;
		this.marginRight=-1;
		this.marginBottom=-1;
		this.marginLeft=-1;
		this.isHalfWake = false;
		this.hidden = false;
		this.allRowsUrl = null;
		this.pageMode = false;
		this.rowCountUrl = null;	
		this.pageRowsUrl = null;
		this.pageModeSortableColumn = null;
		this.summaryDescription = null;
		expandable = true;
		showExportMenuInBottom = false;
	}	
	
	public void setMinWidth(int minWidth)
	{
		this.minWidth = minWidth;
	}
	public void setMinHeight(int minHeight)
	{
		this.minHeight = minHeight;
	}
	
	/**
	 * Called by nested column tags during the body; impl is null before doStartTag and after
	 * release.
	 */
	public void addGridColumns(GridColumnsTagImpl impl) 
	{
		this.impl.addGridColumns(impl);		
	}
	
	public void addPopMenu(GridPopMenuI menu) 
	{
		impl.addPopMenu(menu);
	}

	/**
	 * Whether a title is set decides the level lookup and the ext-theme fieldset wrapping in
	 * doEndTag.
	 */
	public void setTitle(GridTitleTagImpl impl) 
	{
		this.impl.setTitle(impl);
	}

	public void setName(String name) 
	{
		this.name = name;
	}

	public void setDataSource(String dataSource) 
	{
		this.dataSource = dataSource;
	}

	public void setHeight(String height) 
	{
		this.height = height;
	}

	public void setReadonly(boolean readonly) 
	{
		this.readonly = readonly;
	}

	public void setSelectionMode(String selectionMode) 
	{
		this.selectionMode = selectionMode;
	}

	public void setShowLineNumbers(boolean showLineNumbers) 
	{
		this.showLineNumbers = showLineNumbers;
	}	

	public void setAppendRowMenu(boolean appendRowMenu) 
	{
		this.appendRowMenu = appendRowMenu;
	}

	public void setDeleteRowMenu(boolean deleteRowMenu) 
	{
		this.deleteRowMenu = deleteRowMenu;
	}

	public void setInsertRowMenu(boolean insertRowMenu) 
	{
		this.insertRowMenu = insertRowMenu;
	}

	public void setExportMenu(boolean exportMenu) 
	{
		this.exportMenu = exportMenu;
	}

	public void setOnClickRow(String onClickRow) 
	{
		this.onClickRow = onClickRow;
	}

	public void setOnDblClickRow(String onDblClickRow) 
	{
		this.onDblClickRow = onDblClickRow;
	}

	public void setDomID(String domId) 
	{
		this.domID = domId;
	}

	/**
	 * doStartTag replaces whatever is set here with a new GridTagImpl.
	 */
	public void setImpl(GridTagImpl impl) 
	{
		this.impl = impl;
	}

	public void setSortMenu(boolean sortMenu)
	{
		this.sortMenu = sortMenu;
	}

	public void setPrintMenu(boolean printMenu)
	{
		this.printMenu = printMenu;
	}

	public void setRowMoveMenu(boolean rowMoveMenu) 
	{
		this.rowMoveMenu = rowMoveMenu;
	}

	public void setDataFilterMenu(boolean dataFilterMenu) 
	{
		this.dataFilterMenu = dataFilterMenu;
	}
	
	
	public void setOnCheck(String onCheck) 
	{
		this.onCheck = onCheck;
	}
	public void setOnCheckAll(String onCheckAll) {
		this.onCheckAll = onCheckAll;
	}
	public void setOnUncheckAll(String onUncheckAll) {
		this.onUncheckAll = onUncheckAll;
	}
	public void setOnUncheck(String onUncheck) 
	{
		this.onUncheck = onUncheck;
	}



	

	@Override
	public void addChild(SImpl child) throws JspException 
	{
		impl.addChild(child);
	}	
	
	@Override
	public List<SImpl> getChildren() throws JspException
	{
		return impl.getChildren();
	}



	public void setHidden(boolean hidden) 
	{
		this.hidden = hidden;
	}



	public void setAllRowsUrl(String allRowsUrl) 
	{
		this.allRowsUrl = allRowsUrl;
	}



	/**
	 * When true, doStartTag refuses a dataSource, and doEndTag forces readonly and turns off the
	 * row-move and filter menus.
	 */
	public void setPageMode(boolean pageMode) 
	{
		this.pageMode = pageMode;
	}



	public void setRowCountUrl(String rowCountUrl) 
	{
		this.rowCountUrl = rowCountUrl;
	}



	public void setPageRowsUrl(String pageRowsUrl) 
	{
		this.pageRowsUrl = pageRowsUrl;
	}

	public void setPageModeSortableColumn(String pageModeSortableColumn) 
	{
		this.pageModeSortableColumn = pageModeSortableColumn;
	}

	public void setSummaryDescription(String summaryDescription) 
	{
		this.summaryDescription = summaryDescription;
	}

	public void setExportFile(String exportFile) 
	{
		this.exportFile = exportFile;
	}

	public void setLov(boolean isLov) 
	{
		this.isLov = isLov;
	}

	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	public void setMarginRight(int marginRight) {
		this.marginRight = marginRight;
	}

	public void setMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
	}

	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	/**
	 * Used only for the sides that were left at -1.
	 */
	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void setOnCurrentRowChanged(String onCurrentRowChanged) {
		this.onCurrentRowChanged = onCurrentRowChanged;
	}

	public void setActionAfterMultiBatchSet(String actionAfterMultiBatchSet) {
		this.actionAfterMultiBatchSet = actionAfterMultiBatchSet;
	}

	/**
	 * Returns null once doEndTag has finished, because release clears impl.
	 */
	public GridTagImpl getImpl() {
		return impl;
	}

	public void setAdjustColumnOrderMenu(boolean adjustColumnOrderMenu) {
		this.adjustColumnOrderMenu = adjustColumnOrderMenu;
	}

	public void setAutoAppendBlank(boolean autoAppendBlank) {
		this.autoAppendBlank = autoAppendBlank;
	}

	public void setOnAppendRow(String onAppendRow) {
		this.onAppendRow = onAppendRow;
	}

	public void setOnInsertRow(String onInsertRow) {
		this.onInsertRow = onInsertRow;
	}

	public void setOnDeleteRow(String onDeleteRow) {
		this.onDeleteRow = onDeleteRow;
	}

	public void setOnRowMove(String onRowMove) {
		this.onRowMove = onRowMove;
	}

	
	public boolean isExpandable() {
		return expandable;
	}

	/**
	 * Only read when the ext theme wraps a titled grid in a fieldset.
	 */
	public void setExpandable(boolean expandable) {
		this.expandable = expandable;
	}

	public void setShowExportMenuInBottom(boolean showExportMenuInBottom) {
		this.showExportMenuInBottom = showExportMenuInBottom;
	}
	
}
