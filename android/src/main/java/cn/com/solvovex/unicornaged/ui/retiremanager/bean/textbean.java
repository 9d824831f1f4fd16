/*
 * Empty subclass of JavaBean; it adds no fields or methods.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.bean;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

public class textbean extends JavaBean {
}
