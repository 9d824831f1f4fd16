/*
 * Shared base of the list-view implementations. It holds one recursive layout pass that assigns
 * box widths from the top down. Each node records its box width. It then subtracts its own
 * padding, border and margin to get a dispatch width, and shares that among its children according
 * to its tag type and their width modes. Container tags (type 2) give fixed children their needed
 * width, and give flexible children their minimum, topped up and then evenly enlarged. Plain tags
 * (types 0 and 1) hand every flexible child the whole dispatch width.
 */
package com.solvovex.muif.taglib.listview;

import com.solvovex.muif.taglib.MUISImpl;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;

/**
 * MUIListVIew组件的抽象类
 */
public abstract class MUIListViewSImpl extends MUISImpl{
	
	////////////////////////////////////////////////////计算控件宽的方法////////////////////////////////////////////////////
	/**
	 * 给子控件分配框宽度，并在控件内部调用子控件来计算内容宽度
	 */
	public  void calculateListViewSImplWidth(int width) throws  JspException {
		this.setBoxWidth(width);
		// Example: a box of 200 with padding 3 and 3 and no border or margin leaves 194 for the
		// children.
		this.setDispatchWidth( width - 
									this.getPaddingLeft() - this.getPaddingRight() - 
									this.getBorderLeft() - this.getBorderRight() -
									this.getMarginLeft()  - this.getMarginRight()
								);
		//宽度计算；标签类型2为容器标签，0、1为普通标签；宽度类型0为固定宽，2为流动宽
		if(this.getTagType() == 2){
			//第一步：做第一轮遍历，分出固定宽、flex宽
			List<MUIListViewSImpl> fixChildren = new ArrayList<>();
			List<MUIListViewSImpl> flexChildren = new ArrayList<>();
			// Only width modes 0 (fixed) and 2 (flexible) are accepted; any other value, such as
			// 1, throws on the first such child.
			for(int i = 0 ; i < this.getChildren().size() ; i++){
				MUIListViewSImpl child = (MUIListViewSImpl)this.getChildren().get(i);
				
				if(child.getWidthMode() == 0){
					fixChildren.add(child);
				}else if(child.getWidthMode() == 2){
					flexChildren.add(child);
				}else{
					throw new JspException("标签【"+child.getClass().getName()+"】宽度类型为【"+child.getWidthMode()+"】，未正确初始化!");
				}
			}
			
			//第二步：准备分配空间，确定固定宽度的分出去、确定最小宽度的分出去
			int remaindWidth = this.getDispatchWidth();
			// Example: dispatch 300, a fixed child needing 100, and a flexible child with minimum
			// 50 and need 120 leave remaindWidth = 300 - 100 - 50 = 150.
			for(int i = 0 ; i < fixChildren.size() ; i++){
				remaindWidth = remaindWidth - fixChildren.get(i).getNeedBoxWidth();
			}
			for(int i = 0 ; i < flexChildren.size() ; i++){
				remaindWidth = remaindWidth - flexChildren.get(i).getMinWidth();
			}
			//第三步：对于指定宽和flex宽的子容器，进行一轮从全部空间分配
			//固定宽度的子容器，都分配后
			for(int i = 0 ; i < fixChildren.size() ; i++){
				fixChildren.get(i).calculateListViewSImplWidth(fixChildren.get(i).getNeedBoxWidth());
			}
			//flex宽度的子容器，按残留空间补足到所需宽度
			for(int i = 0 ; i < flexChildren.size() ; i++){
				MUIListViewSImpl flexChild = flexChildren.get(i);
				//首先要算一下，流动容器缺多少内容空间
				int incWidth = flexChild.getNeedBoxWidth() - flexChild.getMinWidth();
				//其次看看，残留空间有多少
				if( (remaindWidth > 0) && (remaindWidth > incWidth ) ){
					//如果残留空间大于该容器内容空间的缺失，则按该容器的最大宽进行分配
					flexChild.calculateListViewSImplWidth(flexChild.getNeedBoxWidth());
					// Continuing the example: incWidth is 70 and 150 > 70, so the flexible child
					// gets 120 and 80 remains for step four.
					remaindWidth = remaindWidth - incWidth;
				}else{
					//在MinWidth基础上分配剩余空间
					flexChild.calculateListViewSImplWidth(flexChild.getMinWidth() + remaindWidth);
					// When remaindWidth is not above incWidth, the child gets its minimum plus
					// whatever is left. A negative remainder therefore yields less than the
					// minimum.
					remaindWidth = 0;
				}
			}
			
			//第四步：对于流动宽度容器，如果有空闲空间，继续分给它
			if( (remaindWidth > 0) && (flexChildren.size() >0) ){
				//平分算法
				int addwidth = remaindWidth / flexChildren.size();
				// Integer division: 80 spread over 3 flexible children adds 26 to each and leaves
				// 2px unassigned. The recursive call re-lays out each child at its enlarged box
				// width.
				for(int i = 0 ; i < flexChildren.size() ; i++){
					flexChildren.get(i).calculateListViewSImplWidth(
						flexChildren.get(i).getBoxWidth() + addwidth
					);
				}
			}
		}else if( (this.getTagType() == 1 ) || (this.getTagType() == 0) ){
			//普通标签，则直接分配
			//固定宽度子标签按所需框宽分配，流动宽度子标签分配全部可用空间
			for(int i = 0 ; i < this.getChildren().size() ; i++){
				// Fixed children use needBoxWidth here, as in containers. Each flexible child
				// gets the full dispatch width; it is not shared between them.
				MUIListViewSImpl child = (MUIListViewSImpl)this.getChildren().get(i);
				// In a plain tag the children are not made to fit together. A ListText child under
				// a list view (width mode 2) receives the list view's full dispatch width.
				if(child.getWidthMode() == 0){
					//固定宽分配
					child.calculateListViewSImplWidth(child.getNeedBoxWidth());
				}else if(child.getWidthMode() == 2){
					//流动宽按实际分配，在单标签时，标签能获得的总空间是多少就是多少
					int remaindWidth = this.getDispatchWidth();
					try {
						child.calculateListViewSImplWidth(remaindWidth);
					}catch(Throwable e) {
						throw e;
					}
				}
			}
		}else{
			throw new JspException("标签【"+this.getClass().getName()+"】标签类型【"+this.getTagType()+"】，未正确初始化!");
		}
	}
	
}
