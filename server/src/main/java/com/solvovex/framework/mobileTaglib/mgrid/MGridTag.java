/*
 * Builds a mobile data grid from a JSP body tag: attributes arrive through the setters, doStartTag
 * checks them and creates the MGridTagImpl, and nested column and title tags feed that impl while
 * the body runs. doEndTag resolves the row data, copies every setting into the impl and attaches
 * it to the enclosing MTagI tag. It then derives column type, title, required and sum metadata
 * into an MGridDataSource and stores that in the session under a fresh key. Finally it calls
 * release to restore defaults, so the impl-delegating methods only work between doStartTag and the
 * end of doEndTag.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.JspExceptionHandler;
import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.mobileTaglib.mgrid.mgridDataSource.MGridDataSource;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MGridTag extends BodyTagSupport implements MTagI
{

    /**
     * Created anew in each doStartTag and set to null by release; addGridColumns, addChild,
     * setTitle and getChildren all delegate to it and so depend on that window.
     */
    private MGridTagImpl impl;

    public String getName()
    {
        return name;
    }

    private static final long serialVersionUID = 1L;

    /**
     * 自动生成的唯一ID
     */
    private String domID = null;
    
    /**
     * 用于存放 mgrd数据源 的session ID,具有唯一性。
     */
    private String gridSessionID = null;

    /**
     * gird名称
     */
    private String name = null;

    /**
     * 数据源，必须是一个DataStore对象
     */
    private String dataSource = null;

    /**
     * grid高度，为fit时自适应高度
     */
    private String height = "fit";

    /**
     * grid的最小高度限制
     */
    private int minHeight = 160;
    
    /**
     * grid的最小宽度限制
     */
    private int minWidth = 150;

    /**
     * 是否只读
     */
    private boolean readonly = true;

    /**
     * 选择模式
     */
    private String selectionMode = "single";

    /**
     * 是否显示行号
     */
    private boolean showLineNumbers = true;

    /**
     * 调整列的顺序
     */
    private boolean adjustColumnOrderMenu = false;

    /**
     * 是否在表格尾部追加记录
     */
    private boolean appendRowMenu = false;

    /**
     * 是否可以删除行
     */
    private boolean deleteRowMenu = false;

    /**
     * 是否可以插入行
     */
    private boolean insertRowMenu = false;

    /**
     * 是否可以导出表格
     */
    private boolean exportMenu = true;

    /**
     * 是否在控制栏增加排序按钮
     */
    private boolean sortMenu = true;

    /**
     * 是否可以移动行
     */
    private boolean rowMoveMenu = false;

    /**
     * 是否显示数据筛选菜单
     */
    private boolean dataFilterMenu = false;

    /**
     * 使用者指定的单击行事件
     */
    private String onClickRow = null;

    /**
     * 使用者指定的双击行事件
     */
    private String onDblClickRow = null;
    
    private String onCheck = null;
    
    private String onCheckAll = null;
    
    private String onUncheckAll = null;
    
    private String onUncheck = null;
    
    private String onCurrentRowChanged = null;
    
    
    /**
     * 指定使用者在保存批处理后的事件
     */
    private String actionAfterMultiBatchSet = null;
    
    private String onInsertRow = null;
    private String onAppendRow = null;
    private String onDeleteRow = null;
    private String onRowMove = null;
    /**
     * 当autoAppendBlank指定为true时，在表格尾部总是保留一条空记录
     */
    private boolean autoAppendBlank=false;

    /**
     * 控件外边距
     */
    private int margin=3;
    /**
     * -1 marks the side as unset; doStartTag replaces it with margin, or with 0 when margin itself
     * is -1.
     */
    private int marginTop=-1;
    private int marginRight=-1;
    private int marginBottom=-1;
    private int marginLeft=-1;
   
    /**
     * grid被隐藏时置为true
     */
    private boolean isHalfWake=false;

    /**
     * hidden：默认为false
     */
    private boolean hidden=false;
    
    /**
     * 当前grid为分页模式，若要进行所有数据的导出，需要重新调用后台程序，如果为null，导出当前作用域的数据
     */
    private String allRowsUrl=null;
        
    /**
     * pageMode:控件是否以分页的方式显示
     */
    private boolean pageMode=false;
    
    /**
     * 分页模式下，返回满足条件记录数的url
     */
    private String rowCountUrl=null;
    
    /**
     * 分页模式下，返回指定页数据的url
     */
    private String pageRowsUrl=null;
    
    /**
     * 当前grid分页模式导出时的文件名称
     */
    private String exportFile=null;
    
    /**
     * 当前grid分页模式下可以进行排序的列
     */
    private String pageModeSortableColumn=null;
    
    /**
     * 摘要描述
     */
    private String summaryDescription = null;
    
    private boolean isLov = false;
    
    public String getOnClickRow()
    {
        return onClickRow;
    }

    public String getOnDblClickRow()
    {
        
        return onDblClickRow;
    }

    public MGridTag()
    {
    }

    /**
     * Runs before the body, so validation errors surface before any nested column tag is
     * processed.
     */
    public int doStartTag() throws JspException
    {
        try
        {
            // Fresh ids on every invocation keep two grids on one page, or a reused handler
            // instance, from sharing a DOM id or session key.
            this.domID = StringUtil.getUUID();
            this.gridSessionID = StringUtil.getUUID();
            // Must exist before EVAL_BODY_INCLUDE lets nested tags call addGridColumns, addChild
            // and setTitle.
            impl = new MGridTagImpl();

            // A paged grid fetches rows from pageRowsUrl, so a page-scope dataSource is rejected
            // rather than silently ignored.
            if(this.pageMode && this.dataSource != null)
            {
                throw new JspException("Grid在分页模式下【pageMode=true】，不能通过【dataSource】属性初始化GRID数据源!");
            }
            
            // Each side resolves the same way: margin=3 with marginLeft=5 gives top, right and
            // bottom 3 and left 5, while margin=-1 with nothing set gives all 0.
            if(marginTop==-1)
            {
//              如果申明了所有的边距，就使用此数
              if(margin==-1)
              {
                  marginTop=0;
              }
              else
              {
                  marginTop=margin;
              }
            } 
            
            if(marginRight==-1)
            {
//              如果申明了所有的边距，就使用此数
                if(margin==-1)
                {
                    marginRight=0;
                }
                else
                {
                    marginRight=margin;
                }
            }
            
            if(marginBottom==-1)
            {
//              如果申明了所有的边距，就使用此数
                if(margin==-1)
                {
                    marginBottom=0;
                }
                else
                {
                    marginBottom=margin;
                }
            }
            
            if(marginLeft==-1)
            {
//              如果申明了所有的边距，就使用此数
                if(margin==-1)
                {
                    marginLeft=0;
                }
                else
                {
                    marginLeft=margin;
                }
            }
            
            // Only values set explicitly below -1 reach this check; for example margin=-4 with
            // unset sides copies -4 into every side and fails here.
            if(marginLeft<0||marginTop<0||marginRight<0||marginBottom<0)
            {
                throw new JspException("对名为【" + name + "】的标签【" + this.getClass().getName()
                                       + "】指定的外边距属性不能为负值，请检查标签属性是否配置正确!");
            }
            
            // The value must be a bare function name: "afterSave" passes, "afterSave()" is
            // rejected.
            if(actionAfterMultiBatchSet != null && actionAfterMultiBatchSet.indexOf("(") != -1)
            {
                throw new JspException("grid标签actionAfterMultiBatchSet配置的事件应该是函数名,不应该带括号,请改正！");
            }
            
            return EVAL_BODY_INCLUDE;
        }
        catch(Exception e)
        {
            JspExceptionHandler.HandleJspException(pageContext, e);
            throw new JspException(e);
        }
    }

    /**
     * Runs after the body, when nested tags have registered their columns; genDataSource and the
     * metadata loop both read those columns through impl.
     */
    public int doEndTag() throws JspException
    {
        try
        {
            DataStore ds = genDataSource();
            
            if(this.hidden)
            	isHalfWake=true;
            
            // Clamps an explicit height to minHeight; "100px" with minHeight 160 becomes "160",
            // dropping the suffix, while "fit" and empty heights are left alone.
            if(height!=null&&!"".equals(height)&&!"fit".equals(height))
        	{
        		int h = height.indexOf("px")>-1?Integer.parseInt(height.substring(0,height.length()-2)):Integer.parseInt(height);
        		if(h < minHeight)
        		{
        			height = String.valueOf(minHeight);
        		}
        	}
            
            // This check comes before the readonly one so a forced readonly also clears
            // autoAppendBlank.
            if(this.pageMode)
            {
                this.readonly = true;//只读
                rowMoveMenu = false;
                dataFilterMenu = false;
            }
            if(this.readonly)
            {
                this.autoAppendBlank = false;
            }

            // All settings are copied before impl.init(), so init sees the final, adjusted values
            // such as the clamped height and forced readonly.
            impl.setDomID(domID);
            impl.setGridSessionID(gridSessionID);
            impl.setAppendRowMenu(this.appendRowMenu);
            impl.setAutoAppendBlank(autoAppendBlank);
            impl.setDataSource(dataSource);
            impl.setDeleteRowMenu(this.deleteRowMenu);
            impl.setExportMenu(this.exportMenu);
            impl.setHeight(height);
            impl.setInsertRowMenu(this.insertRowMenu);
            impl.setName(name);
            impl.setOnClickRow(onClickRow);
            impl.setOnDblClickRow(onDblClickRow);
            impl.setReadonly(readonly);
            impl.setSelectionMode(selectionMode);
            impl.setShowLineNumbers(showLineNumbers);
            impl.setSortMenu(sortMenu);
            impl.setRowMoveMenu(rowMoveMenu);
            impl.setDataFilterMenu(this.dataFilterMenu);
            impl.setOnCheck(onCheck);            
            impl.setOnCheckAll(onCheckAll);
            impl.setOnUncheck(onUncheck);
            impl.setOnUncheckAll(onUncheckAll);
            impl.setOnAppendRow(onAppendRow);
            impl.setOnInsertRow(onInsertRow);
            impl.setOnRowMove(onRowMove);
            impl.setOnDeleteRow(onDeleteRow);
            impl.setActionAfterMultiBatchSet(actionAfterMultiBatchSet);
            impl.setMarginBottom(marginBottom);
            impl.setMarginLeft(marginLeft);
            impl.setMarginRight(marginRight);
            impl.setMarginTop(marginTop);
            impl.setHalfWake(this.isHalfWake);
            impl.setOrignDS(ds);
            impl.setHidden(hidden);
            impl.setAllRowsUrl(this.allRowsUrl);
            impl.setPageMode(pageMode);
            impl.setRowCountUrl(rowCountUrl);
            impl.setPageRowsUrl(pageRowsUrl);
            impl.setPageModeSortableColumn(pageModeSortableColumn);
            impl.setSummaryDescription(summaryDescription);
            impl.setExportFile(exportFile);//设置分页模式导出文件名称
            impl.setLov(isLov);
            impl.setOnCurrentRowChanged(onCurrentRowChanged);
            impl.setMinHeight(minHeight);
            impl.setMinWidth(minWidth);

            impl.setAdjustColumnOrderMenu(this.adjustColumnOrderMenu);
            impl.init();

            // A hidden grid still has its columns and data source built, but gets zero fixed sizes
            // in both directions.
            if(hidden){
            	//hidden被设置为true的情况下，只初始化列，不对grid进行显示，
            	//hidden被设置为false的情况下，才对GRID进行前端界面的显示
            	impl.setHeightMode(0);
                impl.setFixContentHeight(0);
                impl.setWidthMode(0);
                impl.setFixContentWidth(0);
            }else{
            	// "fit" and an empty height share one height mode; any other value uses a fixed
            	// content height, e.g. "240px" gives 240.
            	if("fit".equals(height))
                {
                    impl.setHeightMode(2);
                }
                else
                {
    				if(height!=null&&!"".equals(height))
    				{
    					if(height.indexOf("px")>-1)
    					{
    						height=height.substring(0,height.length()-2);
    					}							
    					impl.setHeightMode(0);
                                            impl.setFixContentHeight(Integer.parseInt(height));
    				}
    				else
    				{
    					impl.setHeightMode(2);						
    				}
                }

                impl.setWidthMode(2);
            }

            
            impl.setTagType(1);

            // getParent returns null when no tag encloses this one; an enclosing tag that is not
            // an MTagI fails the cast with ClassCastException instead.
            MTagI parent = (MTagI) this.getParent();
            if(parent == null)
            {
                throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
            }
            parent.addChild(impl);

            // Metadata maps are keyed by the lower-cased column name, so two columns differing
            // only in case overwrite each other's entries, while columnReqList can hold the name
            // twice.
            ArrayList<MGridColumnI> columns = this.impl.getColumns().getGridColumnArr();
            HashMap<String, String> columnTypeMap = new HashMap<String, String>();
            HashMap<String, String> columnTitleMap = new HashMap<String, String>();
            ArrayList<String> columnReqList = new ArrayList<String>();
            ArrayList<String> columnSumList = new ArrayList<String>();
            HashMap<String, String> allColMap = new HashMap<String, String>();
            HashMap<String, String> dateMasks = new HashMap<String, String>();

            for(int i = 0; i < columns.size(); i++)
            {
                MGridColumnI column = columns.get(i);
                String columnName = column.getName().toLowerCase();
                String columnTitle = column.getHead();
                boolean required = column.getRequired();

                // Every column kind gets a title and may be marked required, but only dropdown and
                // text input columns enter the type maps below.
                columnTitleMap.put(columnName, columnTitle);

                if(required)
                {
                    columnReqList.add(columnName);
                }

                // columnTypeMap keeps the raw declared type of text inputs, whereas allColMap
                // holds the normalized lower-case type.
                if(column instanceof MGridTextInputTagImpl)
                {
                    String datatype = ((MGridTextInputTagImpl) column).getDataType();

                    if (((MGridTextInputTagImpl) column).hasSum())
                    {
                    	columnSumList.add(columnName); 
                    }
                    columnTypeMap.put(columnName, datatype);
                }

                // Dropdown values are always typed as strings, whatever their options contain.
                if(column instanceof MGridDropdownTagImpl)
                {
                    allColMap.put(columnName, "string");

                }
                else if(column instanceof MGridTextInputTagImpl)
                {
                    String datatype = ((MGridTextInputTagImpl) column).getDataType();
                    String dateMask = ((MGridTextInputTagImpl) column).getSourceMask();
                    // Type names match case-insensitively, so "Date" becomes "date" and records
                    // its source mask; anything outside string, date and number stops the page
                    // with an error.
                    if("string".equalsIgnoreCase(datatype))
                    {
                        allColMap.put(columnName, "string");
                    }
                    else if("date".equalsIgnoreCase(datatype))
                    {
                        allColMap.put(columnName, "date");
                        dateMasks.put(columnName, dateMask);
                    }
                    else if("number".equalsIgnoreCase(datatype))
                    {
                        allColMap.put(columnName, "number");
                    }
                    else
                    {
                        throw new JspException("MGrid【" + name + "】中定义的列【" + columnName + "】数据类型为【"+
                                                   datatype+ "】，不是【date、string、number】中的一种，请检查!");
                    }
                }
            }
           
            // fillData receives the store from genDataSource, whose rows already carry a key for
            // every dropdown and text input column.
            MGridDataSource gds = new MGridDataSource(columnTypeMap, columnTitleMap, columnReqList,
                                                      columnSumList, allColMap, dateMasks);
            gds.setName(name);
            gds.fillData(ds);
            // Sums are computed from the filled data source, so this call must follow fillData.
            impl.initSum(gds);
            

            impl.setGds(gds);
            
            // Lives in the session under gridSessionID, which the impl also carries for the page
            // to use.
            SessionUtil.putObjectAlone((HttpServletRequest)this.pageContext.getRequest(), gridSessionID, gds);            
            // release runs after the impl has been handed to the parent and the data source
            // stored, since it nulls impl and the ids.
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
     * Returns the page's DataStore or an empty one, fills in a type list when missing, and pads
     * rows so every dropdown and text input column has a key.
     */
    protected DataStore genDataSource() throws AppException
    {
        try
        {
            DataStore ds;
            if(dataSource != null && !"".equals(dataSource))
            {
                // findAttribute searches page, request, session and application scope in that
                // order; a missing attribute gives null, which fails the instanceof test.
                Object obj = pageContext.findAttribute(this.dataSource);
                if(obj instanceof DataStore)
                {
                    ds = (DataStore) obj;

                }
                else
                {
                    ds = genEmptyDS(); // grid的数据源为非DataStore对象时，自动产生默认数据源
                }
            }
            else
            {
                ds = genEmptyDS(); // 未指定时自动产生默认数据源
            }

            // Columns of any kind are listed here, each typed ":s"; columns "a" and "b" give
            // "a:s,b:s".
            if(ds.getTypeList() == null || "".equals(ds.getTypeList()))
            {
                String typeList = "";
                for(int i = 0; i < impl.getColumns().getGridColumnArr().size(); i++)
                {
                    typeList = typeList + impl.getColumns().getGridColumnArr().get(i).getName() + ":s";
                    if(i < impl.getColumns().getGridColumnArr().size() - 1)
                    {
                        typeList += ",";
                    }
                }

                // Skipped when the grid has no columns, leaving the store's type list unset.
                if(typeList != null && !"".equals(typeList))
                {
                    ds.setTypeList(typeList);
                }
            }

            // Keys use the column name as declared, not lower-cased, and existing values are never
            // overwritten, only absent keys set to null.
            for(int i = 0; i < ds.rowCount(); i++)
            {
                for(int j = 0; j < impl.getColumns().getGridColumnArr().size(); j++)
                {
                    MGridColumnI column = impl.getColumns().getGridColumnArr().get(j);
                    //目前只支持这两种列
                    if(column instanceof MGridDropdownTagImpl || column instanceof MGridTextInputTagImpl)
                    {
                        String columnName = column.getName();
                        if(!ds.getRow(i).containsKey(columnName))
                        {
                            ds.put(i, columnName, null);
                        }
                    }
                }
            }

            return ds;
        }
        catch(JspException e)
        {
            throw new AppException(e);
        }
    }

    /**
     * Only dropdown and text input columns go into the type list; "a", a column of another kind
     * and "c" give "a:s,c:s", because the comma is added before each entry after the first.
     */
    private DataStore genEmptyDS() throws JspException,AppException
    {
        DataStore ds = new DataStore();

        String typeList = "";
        for(int i = 0; i < impl.getColumns().getGridColumnArr().size(); i++)
        {
            MGridColumnI column = impl.getColumns().getGridColumnArr().get(i);
            if(column instanceof MGridDropdownTagImpl || column instanceof MGridTextInputTagImpl)
            {
                if(!"".equals(typeList))
                {
                    typeList += ",";
                }
                typeList = typeList + column.getName() + ":s";
            }
        }

        if(typeList != null && !"".equals(typeList))
        {
            ds.setTypeList(typeList);
        }

        return ds;
    }

    /**
     * Restores the field initializer defaults for the attributes it lists; as it also nulls impl,
     * methods that delegate to impl fail until the next doStartTag.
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
        minHeight = 160;
        minWidth = 150;
        readonly = true;
        selectionMode="single";
        showLineNumbers=true;
        adjustColumnOrderMenu = false;
        appendRowMenu=false;
        deleteRowMenu=false;
        insertRowMenu=false;
        exportMenu=true;
        sortMenu = true;
        rowMoveMenu = false;
        dataFilterMenu = false;
        onClickRow = null;
        onDblClickRow = null;
        onCheck = null;            
        onCheckAll = null;
        onUncheckAll = null;
        onUncheck = null;
        onCurrentRowChanged = null;
        actionAfterMultiBatchSet = null;
        onInsertRow = null;
        onAppendRow = null;
        onDeleteRow = null;
        onRowMove = null;
        autoAppendBlank = false;
        margin=3;
        marginTop=-1;
        marginRight=-1;
        marginBottom=-1;
        marginLeft=-1;
        isHalfWake=false;
        hidden=false;
        allRowsUrl=null;
        pageMode=false;
        rowCountUrl=null;
        pageRowsUrl=null;
        pageModeSortableColumn=null;
        summaryDescription = null;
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
	 * Called by a nested columns tag while the body runs; delegates to impl, so it works only
	 * after doStartTag.
	 */
	public void addGridColumns(MGridColumnsTagImpl c)
    {
        impl.addGridColumns(c);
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

    public void setDomID(String domID)
    {
        this.domID = domID;
    }

    public void setImpl(MGridTagImpl impl)
    {
        this.impl = impl;
    }

    public void setSortMenu(boolean sortMenu)
    {
        this.sortMenu = sortMenu;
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

    public void setOnCheckAll(String onCheckAll)
    {
        this.onCheckAll = onCheckAll;
    }

    public void setOnUncheckAll(String onUncheckAll)
    {
        this.onUncheckAll = onUncheckAll;
    }

    public void setOnUncheck(String onUncheck)
    {
        this.onUncheck = onUncheck;
    }

    /**
     * Lets nested tags look at what is already attached to this grid; also relies on impl being
     * set.
     */
    public List<MImpl> getChildren() throws JspException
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

    public void setMarginTop(int marginTop)
    {
        this.marginTop = marginTop;
    }

    public void setMarginRight(int marginRight)
    {
        this.marginRight = marginRight;
    }

    public void setMarginBottom(int marginBottom)
    {
        this.marginBottom = marginBottom;
    }

    public void setMarginLeft(int marginLeft)
    {
        this.marginLeft = marginLeft;
    }

    public void setMargin(int margin)
    {
        this.margin = margin;
    }

    public void setOnCurrentRowChanged(String onCurrentRowChanged)
    {
        this.onCurrentRowChanged = onCurrentRowChanged;
    }

    public void setActionAfterMultiBatchSet(String actionAfterMultiBatchSet)
    {
        this.actionAfterMultiBatchSet = actionAfterMultiBatchSet;
    }

    public MGridTagImpl getImpl()
    {
        return impl;
    }

    public void setAdjustColumnOrderMenu(boolean adjustColumnOrderMenu)
    {
        this.adjustColumnOrderMenu = adjustColumnOrderMenu;
    }

    public void setAutoAppendBlank(boolean autoAppendBlank)
    {
        this.autoAppendBlank = autoAppendBlank;
    }

    public void setOnAppendRow(String onAppendRow)
    {
        this.onAppendRow = onAppendRow;
    }

    public void setOnInsertRow(String onInsertRow)
    {
        this.onInsertRow = onInsertRow;
    }

    public void setOnDeleteRow(String onDeleteRow)
    {
        this.onDeleteRow = onDeleteRow;
    }

    public void setOnRowMove(String onRowMove)
    {
        this.onRowMove = onRowMove;
    }

	@Override
	public void addChild(MImpl c) throws JspException {
		impl.addChild(c);
	}

	/**
	 * Called by a nested title tag; the title is held by the impl rather than by a field of this
	 * tag.
	 */
	public void setTitle(MGridTitleTagImpl title) {
		impl.setTitle(title);
	}
}
