/*
 * Holds one page of reader commands together with count, offset and pageSize. Nothing here ties
 * count to the size of data or checks the paging values.
 */
package com.cynefen.sdk.onair.model;

import java.util.List;

/**
 * Represents a list of reader commands.
 */

public class CynefenListReaderCommandResponse {

    private int count;
    /**
     * Same as the default value: getData returns null until setData runs, so check before
     * iterating.
     */
    private List<CynefenReaderCommand> data = null;
    private int offset;
    private int pageSize;

    public int getCount() {
        return count;
    }

    public List<CynefenReaderCommand> getData() {
        return data;
    }

    public int getOffset() {
        return offset;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(List<CynefenReaderCommand> data) {
        this.data = data;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
