/*
 * Lists, page by page, the games tagged with the intent's tag. The tag is both the title and the
 * query, sent as the tag list type.
 */
package com.cytabex.ppc.activity;

import com.prinorio.net.datasource.base.SimpleGamePageNetSource;
import com.prinorio.ui.util.UIUtils;

/** The games carrying the tag "app_tag", page by page. */
public class SearchTagAppListActivity extends GameListActivity {

	@Override
	protected String listTitle() {
		return getIntent().getStringExtra(UIUtils.APP_TAG);
	}

	@Override
	protected SimpleGamePageNetSource createSource() {
		return new SimpleGamePageNetSource(listTitle(), (byte) SimpleGamePageNetSource.LIST_TAG_TYPE);
	}
}
