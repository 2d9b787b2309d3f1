/*
 * Holds a list of CollectBean entries that stays null until set.
 */
package com.js.xhz.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/**
 * 我的收藏列表
 */
public class MyCollectBean extends BaseBean {
	/**
	 * Maps the JSON key list onto collectBeans; without the annotation fastjson would look for a
	 * key named collectBeans and leave this field null.
	 */
	@JSONField(name = "list")
	private List<CollectBean> collectBeans;

	public List<CollectBean> getCollectBeans() {
		return collectBeans;
	}

	public void setCollectBeans(List<CollectBean> collectBeans) {
		this.collectBeans = collectBeans;
	}
}
