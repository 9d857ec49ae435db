package com.prinorio.beans;

import com.prinorio.net.beans.Page;

/**
 * Paging state of a list: the last page received (0 before the first) and how many there are.
 */
public class PageBean {
	public int pageIndex = 0;
	public int pageSize = 10;
	public int pageTotal = 0;

	public void reset() {
		pageIndex = 0;
		pageTotal = 0;
	}

	public void setPage(Page page) {
		if (page == null)
			return;
		if (page.getPageIndex() != null)
			pageIndex = page.getPageIndex();
		if (page.getPageSize() != null)
			pageSize = page.getPageSize();
		if (page.getPageTotal() != null)
			pageTotal = page.getPageTotal();
	}

	public boolean hasNext() {
		return pageIndex < pageTotal;
	}

	public int getCurrentPage() {
		return pageIndex;
	}

	public static Page convertToNetPage(PageBean bean) {
		Page page = new Page();
		page.setPageIndex(bean.pageIndex);
		page.setPageSize(bean.pageSize);
		return page;
	}
}
