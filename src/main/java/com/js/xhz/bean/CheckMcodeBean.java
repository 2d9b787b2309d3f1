/*
 * Abstract, empty subclass of BaseBean; only concrete subclasses of it can be instantiated.
 */
package com.js.xhz.bean;

public abstract class CheckMcodeBean extends BaseBean {
}
