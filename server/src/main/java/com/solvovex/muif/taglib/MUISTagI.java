package com.solvovex.muif.taglib;

import java.util.List;

import javax.servlet.jsp.JspException;

/**
 * MUI标签必须实现的接口，用于支持特定的MUI相关功能。
 *
 */
public interface MUISTagI {

    /**
     * 增加mui的tag对应的impl节点，不可用于增加非mui的tag。body,menubar等mui容器tag应该实现MUITagI接口，
     * 所有其它mui的tag由它们支持addChild方法。其中，下级可以增加的tag的类型由上级的tag管理。非mui的tag
     * 禁止也不必实现这些方法。
     */
    void addChild(MUISImpl child) throws JspException;

    /**
     * @return 返回子impl，只有mui容器的impl和panel具备子impl，menubar/row/column/tab什么他们都不需要，
     * 因为他们是作为一个自身标签的属性/子标签在工作，它们自己不能作为其他容器的子容器在其他地方工作。另，mui标签解析完后，所有的子标签都
     * 将被clear掉，所以有些tag的impl解析完以后可以通过这种方法获得子标签，但是有些没法获得，因为他们没有子标签(clear掉了)，
     * 或者有别的获得方式，比如menu-tab有主页和menu-tab项作为子标签。
     * @throws JspException
     */
    List<MUISImpl> getChildren() throws JspException;

}
