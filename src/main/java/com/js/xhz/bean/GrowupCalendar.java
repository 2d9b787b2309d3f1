/*
 * Pairs one day string with its calendar items. Because GrowupCalendarItem is Serializable too, a
 * day and its items can be serialized together when the list type allows it.
 */
package com.js.xhz.bean;

import java.io.Serializable;
import java.util.List;

public class GrowupCalendar implements Serializable {
	private String day;
	private List<GrowupCalendarItem> list;

	public String getDay() {
		return day;
	}

	public List<GrowupCalendarItem> getList() {
		return list;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setList(List<GrowupCalendarItem> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "GrowupCalendar [day=" + day + ", list=" + list + "]";
	}

}
