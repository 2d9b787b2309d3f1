/*
 * Common Serializable parent for the app's data beans, with a fixed serial version number.
 */
package com.js.xhz.bean;

import java.io.Serializable;

/**
 * 所有空间对象的实体基类
 */
public abstract class BaseBean implements Serializable {
	private static final long serialVersionUID = -5268993570532662424L;
}
