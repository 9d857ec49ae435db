package com.cytabex.ppc.activity;

import com.prinorio.net.datasource.base.SimpleGamePageNetSource;

/** The games found for "key_word", searched as list tag "type". */
public class SearchKeyWordActivity extends GameListActivity {

	@Override
	protected String listTitle() {
		return getIntent().getStringExtra("key_word");
	}

	@Override
	protected SimpleGamePageNetSource createSource() {
		return new SimpleGamePageNetSource(listTitle(),
				getIntent().getByteExtra("type", (byte) SimpleGamePageNetSource.LIST_TAG_TYPE));
	}
}
