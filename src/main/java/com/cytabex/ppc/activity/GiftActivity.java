package com.cytabex.ppc.activity;

import android.os.Bundle;

import com.prinorio.beans.GameGiftBean;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.util.JoloDateUtils;
import com.prinorio.zeropone.R;

/** The gift handed over in "gift_data": what it holds, how many are left, until when; else its code. */
public class GiftActivity extends FormActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameGiftBean gift = (GameGiftBean) getIntent().getSerializableExtra(UIUtils.GIFTS_DATA);
		String text = gift == null ? getIntent().getStringExtra(UIUtils.GIFTS_GAMEGIFTCODE)
				: getString(R.string.scr_gift, gift.giftName, gift.giftContent, gift.giftRemainNum,
						JoloDateUtils.getTimeYMD(gift.giftEndTime));
		initForm(R.string.game_gifts, text, 0, 0, false, 0);
	}
}
