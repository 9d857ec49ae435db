package com.prinorio.ui.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytabex.ppc.activity.RootActivity;
import com.prinorio.beans.GameGiftBean;
import com.prinorio.ui.datamgr.GameDetailPagerManager;
import com.prinorio.ui.datamgr.StandInServerTest;
import com.prinorio.zeropone.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class PagersTest extends StandInServerTest {

    public static class Host extends RootActivity {
        @Override
        public String getActivityName() {
            return "Host";
        }

        @Override
        public void onBack(int code, int arg1, int arg2, Object data) {
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void giftPageShowsTheGiftsOfTheGame() throws Exception {
        new GameDetailPagerManager(callBack, "g001").doGiftRequest();
        Object[] answer = next();
        assertEquals(1, answer[0]);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        GameDatailGiftPager pager = new GameDatailGiftPager(host, (ArrayList<GameGiftBean>) answer[1]);
        pager.setHasBackgroundPic(1);
        View page = pager.getView();
        assertSame(page, pager.getView());
        ListAdapter gifts = ((ListView) page.findViewById(R.id.gift_panel_lv)).getAdapter();
        assertEquals(2, gifts.getCount());
        View row = gifts.getView(0, null, null);
        TextView name = row.findViewById(R.id.gift_name_tv);
        assertEquals("星海新手礼包", name.getText().toString());
        assertEquals(0xFFFFFFFF, name.getCurrentTextColor());
        assertEquals("金币x1000，加速卡x2", ((TextView) row.findViewById(R.id.gift_content_tv)).getText().toString());
        assertEquals("320 left", ((TextView) row.findViewById(R.id.gift_remain_tv)).getText().toString());
    }
}
