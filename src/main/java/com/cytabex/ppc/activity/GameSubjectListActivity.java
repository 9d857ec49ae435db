/*
 * Reuses the parent's paging and refresh flow but swaps in a GameSubjectNetsrc and its own
 * ArrayAdapter of GameListItemBean rows, each showing the item's nickname and image. The parent's
 * adapter stays null, so its download-handle calls on resume and pause are skipped.
 */
package com.cytabex.ppc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinorio.beans.GameListItemBean;
import com.prinorio.net.datasource.base.SimpleGamePageNetSource;
import com.prinorio.net.datasource.gamesubject.GameSubjectNetsrc;
import com.prinorio.picmgr.BitmapMgr;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;

import java.util.ArrayList;

/** The subjects of SUBJECT_LISTCODE, page by page; a tap opens the subject. */
public class GameSubjectListActivity extends GameListActivity {
	public static final String SUBJECT_LISTCODE = "subject_listcode";
	private ArrayAdapter<GameListItemBean> adapter;

	@Override
	protected String listTitle() {
		return getString(R.string.scr_subjects);
	}

	@Override
	protected SimpleGamePageNetSource createSource() {
		return new GameSubjectNetsrc(getIntent().getStringExtra(SUBJECT_LISTCODE));
	}

	@Override
	protected void initList() {
		adapter = new ArrayAdapter<GameListItemBean>(this, R.layout.scr_subject_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled row views are reused; only new ones are inflated.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.scr_subject_item, parent, false);
				}
				GameListItemBean item = getItem(position);
				((TextView) convertView.findViewById(R.id.title_tv)).setText(item.itemNickName);
				BitmapMgr.loadBitmap((ImageView) convertView.findViewById(R.id.topic_iv), item.itemImg);
				return convertView;
			}
		};
		xlv.setAdapter(adapter);
		// The header count is subtracted as in the parent; unlike the parent, no long-press
		// handler is set.
		xlv.setOnItemClickListener((parent, view, position, id) ->
				UIUtils.onClickGameListItem(adapter.getItem(position - xlv.getHeaderViewsCount())));
	}

	@Override
	protected void showItems(ArrayList<GameListItemBean> items, boolean replace) {
		if (replace) {
			adapter.clear();
		}
		// Every item is added, including those without a game, which the parent would skip.
		adapter.addAll(items);
	}
}
