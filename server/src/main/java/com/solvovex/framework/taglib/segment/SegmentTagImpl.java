/*
 * Packs the segment's child elements into rows of a fixed column count and renders them as an HTML
 * table plus a JavaScript `Segment` constructor call. initSegmentMatrix places each child into a
 * SegmentMatrix, and genHTML, getFMatrixArry and calculateHeight all read that shared matrix.
 * calculateHeight first recomputes colspan from the box width and then rebuilds the matrix.
 * genHTML and getFMatrixArry build the matrix only when none exists yet, so colspan must already
 * be set by the time they run. A NextLine child forces a row break, and title and message children
 * always take a whole row.
 */
package com.solvovex.framework.taglib.segment;

import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.segment.widgets.BlankTagImpl;
import com.solvovex.framework.taglib.segment.widgets.NextLineTagImpl;
import com.solvovex.framework.taglib.segment.widgets.SegmentMessageTagImpl;
import com.solvovex.framework.taglib.segment.widgets.SegmentTitleTagImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表单解析实现类
 */
public class SegmentTagImpl extends SImpl {

	/**
	 * Written into the `name` attribute of the segment div, into the JSON and into the genJS error
	 * message.
	 */
	private String		name;

	private String		domID;
	private String		emptyMessage;
	private String		emptyViewMode;
	private int			colspan;
	private int			minHeight;

	/**
	 * Width thresholds used by calculateColspan: at least 1366 gives 5 columns, at least 1024
	 * gives 4, anything narrower gives 3.
	 */
	private final int	oneLevelWidth	= 1366;
	private final int	twoLevelWidth	= 1024;

	/**
	 * Shared row layout, built lazily by genHTML and getFMatrixArry and rebuilt every time
	 * calculateHeight runs.
	 */
	private SegmentMatrix sMatrix;

	@Override
	public void init() throws JspException
	{
	}

	@Override
	public String genHTML() throws JspException
	{
		if( sMatrix == null )
		{
			sMatrix = this.initSegmentMatrix(); // form表单构造矩阵
		}

		StringBuffer childSB = new StringBuffer();

		// hasLinkButton is set only by a child that is not a title, message, blank or line break,
		// so in "nobuild" mode a segment holding only those renders nothing.
		if( !sMatrix.hasLinkButton && "nobuild".equals( emptyViewMode ) )
		{
			return "";
		}

		// The outer container takes its size and margins from the box; `display:none` is added
		// when the segment is hidden.
		childSB.append( "<div style=\"width:" + this.getContentWidth() + "px; " + "height:" + this.getContentHeight() + "px; " + "margin-top:" + this.getMarginTop() + "px;" + "margin-right:" + this.getMarginRight() + "px;"
				+ "margin-bottom:" + this.getMarginBottom() + "px;" + "margin-left:" + this.getMarginLeft() + "px;" + "overflow:hidden;" + ( this.isHidden() ? "display:none;" : "" ) + "\"  id=\"" + domID
				+ "_container" + "\">" );

		childSB.append( "		<div id=\"" + domID + "\" name=\"" + name + "\" class=\"dw-segment\">   " );
		childSB.append( "				<table class=\"dw-segment-table\">		" );
		childSB.append( "					<thead>								" );
		childSB.append( "						<tr>							" );
		// One empty header cell per column fixes the table's column count, so the colspan values
		// of the body cells line up.
		for( int i = 0 ; i < colspan ; i++ )
		{
			childSB.append( "						<th></th>					" );
		}
		childSB.append( "						</tr>							" );
		childSB.append( "					</thead>							" );
		childSB.append( "					<tbody>								" );
		// Segment lines are fetched with a 1-based index, hence i + 1.
		for( int i = 0 ; i < sMatrix.getSegmentLineList().size() ; i++ )
		{
			SegmentLine segmentLine = sMatrix.getSegmentLine( i + 1 );
			// A line with no items, for example one produced by two consecutive line breaks, is
			// rendered as a full-width empty row.
			if( segmentLine.getItemList().size() == 0 )
			{
				childSB.append( "				<tr>							" );
				childSB.append( "					<td colspan=\"" + colspan + "\">" );
				childSB.append( "						<div class=\"dw-segment-emptyrow\"></div>" );
				childSB.append( "					</td>						" );
				childSB.append( "				</tr>							" );
				continue;
			}
			else
			{
				childSB.append( "				<tr>							" );
			}
			for( int j = 0 ; j < segmentLine.getItemList().size() ; j++ )
			{
				SegmentElementImplI se = segmentLine.getItemList().get( j );

				// Titles and messages span the whole table, matching initSegmentMatrix, which
				// reserves a full row's width for them.
				childSB.append( "				<td colspan=\""
						+ ( ( se instanceof SegmentMessageTagImpl || ( se instanceof SegmentTitleTagImpl ) ) ? colspan : se.getItemColspan()  ) + "\">	" );

				childSB.append( ( (SImpl)se ).genHTML() );
				childSB.append( "				</td>						" );

			}
			childSB.append( "				</tr>							" );

		}
		// emptyViewMode is only checked when there is no link button: "showMessage" adds a message
		// row, "normal" adds nothing, and any other value, including null, throws. "nobuild" has
		// already returned earlier.
		if( !sMatrix.hasLinkButton )
		{
			if( "showMessage".equals( emptyViewMode ) )
			{

				childSB.append( "				<tr>" );
				childSB.append( "					<td colspan=" + colspan + ">" );
				childSB.append( "						<div class=\"dw-segment-emptyViewMode\">" );
				childSB.append( "							<div class=\"dw-segment-emptyViewMode-img\"></div>" );
				childSB.append( "							<div class=\"dw-segment-emptyViewMode-text\">" + emptyMessage + "</div>" );
				childSB.append( "						</div>" );
				childSB.append( "					</td>" );
				childSB.append( "				</tr>" );
			}
			else if( !"normal".equals( emptyViewMode ) )
			{
				throw new JspException( "segment标签的emptyViewMode属性值只能是【'nobuild','showMessage','normal'】中的其中的一个,请检查！" );
			}
		}

		childSB.append( "					</tbody>							" );
		childSB.append( "			</table>									" );
		childSB.append( "		</div>											" );
		childSB.append( "</div>												" );

		return childSB.toString();
	}

	@Override
	public String genJS() throws JspException
	{

		try
		{
			StringBuffer jsBuffer = new StringBuffer();

			// Emits a self-invoking function that returns `new Segment(json, child1, child2,
			// ...)`; children whose genJS is null or empty are left out of the argument list.
			jsBuffer.append( "(function(){" );
			jsBuffer.append( "		return new Segment(" );
			jsBuffer.append( this.toJSON() );
			for( int i = 0 ; i < getChildren().size() ; i++ )
			{
				SImpl simpl = getChildren().get( i );
				String str = simpl.genJS();
				if( str == null || "".equals( str ) )
				{
					continue;
				}
				jsBuffer.append( "," + str );
			}
			jsBuffer.append( "		);" );
			jsBuffer.append( "}())" );

			return jsBuffer.toString();

		}
		catch( Exception e )
		{
			throw new JspException( "生成标签【segment:" + name + "】属性JSON数据时出错！", e );
		}
	}

	@Override
	public void setMinHeight(int minHeight)
	{
		this.minHeight = minHeight;
	}

	@Override
	public String toJSON() throws JspException
	{

		try
		{
			String json = super.toJSON();
			JSONObject jo = new JSONObject( json );
			jo.put( "name", name );
			jo.put( "domID", domID );
			jo.put( "minHeight", minHeight );
			jo.put( "colspan", colspan );
			jo.put( "fixedColSpan", fixedColSpan );
			// fMatrix is put in as a string holding the JSON array, not as a nested array.
			jo.put( "fMatrix", this.getFMatrixArry().toString() );

			return jo.toString();
		}
		catch( JSONException e )
		{
			throw new JspException( e );
		}

	}

	// 每行中非空白元素的序号数组
	private JSONArray getFMatrixArry() throws JspException
	{
		// Numbers the non-blank elements consecutively across all lines, one array per line. For
		// example, lines [field, blank, field] and [title] give [[0,1],[2]]. An empty line gives
		// [].
		if( sMatrix == null )
		{
			sMatrix = this.initSegmentMatrix();
		}

		JSONArray fMatrix = new JSONArray();
		int segElementIndex = 0;
		for( int i = 0 ; i < sMatrix.getSegmentLineList().size() ; i++ )
		{
			JSONArray jsonFieldArry = new JSONArray();
			SegmentLine segmentLine = sMatrix.getSegmentLine( i + 1 );
			for( int j = 0 ; j < segmentLine.getItemList().size() ; j++ )
			{
				if( segmentLine.getItemList().get( j ) instanceof BlankTagImpl )
				{
					continue;
				}
				else
				{
					jsonFieldArry.put( segElementIndex );
					segElementIndex++;
				}
			}
			fMatrix.put( jsonFieldArry );
		}

		return fMatrix;
	}

	/**
	 * 获得构造的矩阵,用于生成HTML和JS
	 */
	private SegmentMatrix initSegmentMatrix() throws JspException
	{
		// The matrix is built with the current colspan, so setColspan must have run before this.
		SegmentMatrix sMatrix = new SegmentMatrix( colspan );

		// A first line always exists before any child is placed.
		sMatrix.newLine(); // 生成第一行

		for( int i = 0 ; i < getChildren().size() ; i++ )
		{
			SegmentElementImplI ac = (SegmentElementImplI)getChildren().get( i );

			// 换行标签
			if( ac instanceof NextLineTagImpl )
			{
				sMatrix.newLine();
				continue;
			}

			// 如果该元素的跨度大于总跨度，则按总跨度计算
			if( ac.getItemColspan() > colspan )
			{
				ac.setItemColspan( colspan );
			}
			// 如果未设置或设置不正确，则设置默认值为1
			if( ac.getItemColspan() < 0 )
			{
				ac.setItemColspan( 1 );
			}

			SegmentLine currentLine;
			int colspan1;
			// Titles and messages need the full column count free; every other element needs only
			// its own colspan.
			if( ac instanceof SegmentTitleTagImpl || ( ac instanceof SegmentMessageTagImpl ) )
			{
				colspan1 = colspan;
			}
			else if( ac instanceof BlankTagImpl )
			{
				colspan1 = ac.getItemColspan();
			}
			else
			{
				sMatrix.hasLinkButton = true;
				colspan1 = ac.getItemColspan();
			}

			currentLine = sMatrix.getCurrentLine(); // 判断当前剩余列是否能满足要添加ac

			// If the current line reports fewer free columns than the element needs, a new line is
			// started, so an element is never split across lines.
			if( currentLine.getRemainingColCount() < colspan1 )
			{
				sMatrix.newLine(); // 生成新行
			}

			sMatrix.getCurrentLine().addItem( ac ); // 追加到当前行

		}
		return sMatrix;
	}

	@Override
	public int calculateHeight() throws JspException
	{
		int boxHeight = 0;

		// The column count is recomputed from the current box width and the matrix is rebuilt.
		// This happens before the hidden check, so a hidden segment still has an up-to-date
		// matrix.
		int colspan = calculateColspan();

		this.setColspan( colspan );

		sMatrix = this.initSegmentMatrix(); // form表单构造矩阵

		if( isHidden() )
		{
			return 0;
		}

		int containerWidth = getBoxWidth();

		// Integer cell width. For example, a box of 1366 (5 columns) with margins of 10 and 10
		// gives (1366 - 20) / 5 = 269.
		int cellWidth = ( containerWidth - getMarginLeft() - getMarginRight() ) / colspan;

		int segmentHeight = 0;

		for( int i = 0 ; i < sMatrix.getSegmentLineList().size() ; i++ )
		{
			SegmentLine sl = sMatrix.getSegmentLine( i + 1 );

			int lineHeight;
			// 针对Segment中没有子标签的处理
			if( sl.getItemList().size() == 0 )
			{
				// An empty line counts as 40 pixels high.
				lineHeight = 40;
			}
			else
			{
				lineHeight = 0;
				for( int k = 0 ; k < sl.getItemList().size() ; k++ )
				{
					SegmentElementImplI se = sl.getItemList().get( k );
					int sCol = se.getItemColspan();
					if( sCol == 0 )
					{
						sCol = colspan;
					}

					int temWidth = sCol * cellWidth;
					int height = se.calculateElementHeight( temWidth );

					// A row is as tall as its tallest element, measured at that element's span
					// width.
					if( height > lineHeight )
					{

						lineHeight = height;
					}
				}
			}
			segmentHeight += lineHeight;
		}

		boxHeight = segmentHeight;
		// The total is raised to minHeight and then increased by 1. For example, rows of 40 and 60
		// with a minHeight of 120 give 121.
		if( boxHeight < minHeight )
		{
			boxHeight = minHeight;
		}
		boxHeight = boxHeight + 1;

		return boxHeight;
	}

	@Override
	public void addAfterInitJS(String js) throws JspException
	{
		// After-init scripts are passed up to the parent; a segment without a parent throws.
		SImpl sImpl = getParent();

		if( sImpl == null )
		{
			throw new JspException( "解析【SegmentTagImpl】时，找不到父元素。" );
		}

		sImpl.addAfterInitJS( js );
	}

	@Override
	public int calculateWidth() throws JspException
	{
		return 300;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setDomID(String domID)
	{
		this.domID = domID;
	}

	public void setColspan(int colspan)
	{
		this.colspan = colspan;
	}

	public void setEmptyViewMode(String emptyViewMode)
	{
		this.emptyViewMode = emptyViewMode;
	}

	public void setEmptyMessage(String emptyMessage)
	{
		this.emptyMessage = emptyMessage;
	}

	/**
	 * A value of -1 makes calculateColspan derive the column count from the box width; any other
	 * value is used as the column count directly.
	 */
	private int	fixedColSpan;

	public int getFixedColSpan()
	{

		return fixedColSpan;
	}

	public void setFixedColSpan(int fixedColSpan)
	{

		this.fixedColSpan = fixedColSpan;
	}

	public int calculateColspan()
	{
		if( fixedColSpan != -1 )
		{
			return fixedColSpan;
		}

		int containerWidth = getBoxWidth();

		int dwColspan;
		if( containerWidth >= oneLevelWidth )
		{
			dwColspan = 5;
		}
		else
		{
			if( ( containerWidth >= twoLevelWidth ) && ( containerWidth < oneLevelWidth ) )
			{
				dwColspan = 4;
			}
			else
			{
				dwColspan = 3;
			}
		}

		return dwColspan;
	}

}
