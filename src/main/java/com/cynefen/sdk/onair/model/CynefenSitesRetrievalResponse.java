package com.cynefen.sdk.onair.model;

import java.util.List;

/**
 * Internal POJO object used to hold sites data.
 */
public class CynefenSitesRetrievalResponse {
	/**
	 * Same paged layout as the access point response: int fields default to 0 and data stays null
	 * until set, so callers must check it before iterating.
	 */
	private int count;
	private List<CynefenSite> data;
	private int offset;
	private int pageSize;

	/**
	 * @return the count of sites
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @return the sites data
	 */
	public List<CynefenSite> getData() {
		return data;
	}

	/**
	 * @return the sites offset
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * @return the page size of sites
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * @param count the sites count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @param data the sites to set
	 */
	public void setData(List<CynefenSite> data) {
		this.data = data;
	}

	/**
	 * @param offset the sites offset to set
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * @param pageSize the sites page size to set
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
