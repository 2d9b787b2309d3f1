package com.js.xhz.tracker;

/** Holds the value of the last tracked click. */
public class ClickTracker {

	private static final ClickTracker instance = new ClickTracker();
	private String value;

	public static ClickTracker getInstance() {
		return instance;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
