/*
 * Turns the permission groups passed in the intent into one block of text and shows it in the
 * form.
 */
package com.cytabex.ppc.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinorio.beans.PermissionCategoryBean;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.zeropone.R;

import java.util.ArrayList;

/** The permissions the game asks for ("GAME_PERMISSION"), group by group. */
public class PermissionListActivity extends FormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<PermissionCategoryBean> groups =
				(ArrayList<PermissionCategoryBean>) getIntent().getSerializableExtra(UIUtils.GAME_PERMISSION);
		StringBuilder text = new StringBuilder();
		// Missing groups give empty text, and a group with no permission list adds only its name
		// line. Example: a group Storage with read and write gives the name, then read and write
		// on their own lines, then a blank line.
		if (groups != null) {
			for (PermissionCategoryBean group : groups) {
				text.append(group.categoryName).append('\n');
				if (group.permissions != null) {
					text.append(TextUtils.join("\n", group.permissions)).append("\n\n");
				}
			}
		}
		initForm(R.string.panel_about_permission, text, 0, 0, false, 0);
	}
}
