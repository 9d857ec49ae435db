package com.prinorio.net.beans;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

/**
 * One page of a paged list: the index asked for or returned (from 1), its size and the number of
 * pages there are.
 */
public class Page {
	@TLVAttribute(tag = 10021001)
	private Integer pageIndex;

	@TLVAttribute(tag = 10021002)
	private Integer pageSize;

	@TLVAttribute(tag = 10021003)
	private Integer pageTotal;

	public Integer getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getPageTotal() {
		return pageTotal;
	}

	public void setPageTotal(Integer pageTotal) {
		this.pageTotal = pageTotal;
	}

	@Override
	public String toString() {
		return "Page{pageIndex=" + pageIndex + ", pageSize=" + pageSize + ", pageTotal=" + pageTotal + '}';
	}
}
