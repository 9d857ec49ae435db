/*
 * Fetches a game list one page at a time. getRequest asks for the page after the one held in the
 * PageBean. parseResp updates that PageBean from the response's Page and wraps the items in a
 * GameTypeData. Because the PageBean persists across calls, each response carrying a Page moves
 * the next request forward, and reset or setPage changes where paging resumes.
 */
package com.prinorio.net.datasource.base;

import android.text.TextUtils;

import com.prinorio.beans.PageBean;
import com.prinorio.net.AbstractNetSource;
import com.prinorio.net.beans.GameList;
import com.prinorio.net.beans.Page;
import com.prinorio.net.beans.req.GetGameListReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.net.beans.resp.GetGameListResp;

import java.util.UUID;

public class SimpleGamePageNetSource extends
		AbstractNetSource<GameTypeData, GetGameListReq, GetGameListResp> {
	private String listCode = null;

	public static final int LIST_TAG_TYPE = 1;

	private PageBean page = new PageBean();

	public SimpleGamePageNetSource(String listCode) {
		this(listCode, (byte) 0);
	}

	/**
	 * A null or empty listCode returns before either field is assigned, leaving listCode null and
	 * the list tag 0.
	 */
	public SimpleGamePageNetSource(String listCode, byte lisTag) {
		if (TextUtils.isEmpty(listCode))
			return;
		this.listCode = listCode;
		this.requestListTag = lisTag;
	}

	public void reset() {
		page.reset();
	}

	/**
	 * Sent as the list tag on every request. The one-argument constructor leaves it at 0.
	 */
	private byte requestListTag = 0;

	@Override
	protected GameTypeData parseResp(GetGameListResp resp) {
		GameTypeData ret = new GameTypeData(listCode);
		GameList list = resp.getGameList();
		Page netPage = resp.getPage();
		// When the response has no Page, the stored page is unchanged, so the next request asks
		// for the same index again.
		if (netPage != null)
			this.page.setPage(netPage);
		ret.setPreorderGame(resp.getSwtichSubcribeGame());
		ret.setGameTypes(list);
		return ret;
	}

	@Override
	protected GetGameListReq getRequest() {
		GetGameListReq req = new GetGameListReq();
		Page netPage = PageBean.convertToNetPage(page);
		// Asks for the page after the stored one. For example, a stored pageIndex of 2 produces a
		// request for page 3.
		netPage.setPageIndex(this.page.pageIndex + 1);
		req.setPage(netPage);
		// Each request gets a fresh random UUID.
		req.setIdentification(UUID.randomUUID());
		req.setListCode(listCode);
		req.setListTag(requestListTag);
		return req;
	}

	@Override
	protected Class<? extends BaseResp> getRespClass() {
		return GetGameListResp.class;
	}

	public void setPage(PageBean page) {
		this.page = page;
	}

	public PageBean getPage() {
		return page;
	}

	public boolean hasNextPage() {
		return page.hasNext();
	}


	@Override
	public String getUrl() {
		return "http://gis.example/getgamelist";
	}

	public int getCurrentPage() {
		return page.getCurrentPage();
	}
}
