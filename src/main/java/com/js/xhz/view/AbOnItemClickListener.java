/*
 * A callback for an item click, given by the item's position index.
 */
package com.js.xhz.view;

public interface AbOnItemClickListener {
	void onClick(int position);
}
