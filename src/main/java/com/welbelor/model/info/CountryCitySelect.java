package com.welbelor.model.info;

/**
 * A country, province, city or area from the region dictionary, with its sort key for the letter
 * index.
 */
public class CountryCitySelect {

	public String Name;// 名称
	public int ID;// 代码
	private String sortKey;

	public CountryCitySelect() {
	}

	public String getName() {
		return Name;
	}

	public int getID() {
		return ID;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

}
