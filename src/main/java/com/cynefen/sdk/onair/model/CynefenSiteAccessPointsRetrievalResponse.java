package com.cynefen.sdk.onair.model;

import java.util.List;

/**
 * Internal POJO object used to hold site access point data.
 */
@SuppressWarnings("unused")
public class CynefenSiteAccessPointsRetrievalResponse {
	/**
	 * One page of a paged result: count, offset and pageSize are plain ints that default to 0, and
	 * data stays null until set, so an empty or missing page gives a null list, not an empty one.
	 */
	private int count;
	private List<CynefenAccessPoint> data;
	private int offset;
	private int pageSize;

	/**
	 * @return the count of site access points
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @return the site access points data
	 */
	public List<CynefenAccessPoint> getData() {
		return data;
	}

	/**
	 * @return the site access points offset
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * @return the page size of site access points
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * @param count the site access point count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @param data the site access points to set
	 */
	public void setData(List<CynefenAccessPoint> data) {
		this.data = data;
	}

	/**
	 * @param offset the site access points offset to set
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * @param pageSize the site access point page size to set
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
