/*
 * Shows a grid of related games plus a download button for one game, sliding up over the detail
 * page. The data comes through the static gameBean and relativeGames fields, which are set before
 * launch and cleared in onDestroy. onCreate and onResume finish at once when either is null or the
 * list is empty. Two download listeners registered in initData refresh the button and the grid,
 * and both are removed in onDestroy.
 */
package com.cytabex.ppc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.prinorio.beans.GameBean;
import com.prinorio.download.AppManagerCenter;
import com.prinorio.download.UIDownLoadListener;
import com.prinorio.ui.adapter.GameDetailRelativeAdapter;
import com.prinorio.ui.widget.ProgressButton;
import com.prinorio.zeropone.R;

import java.util.ArrayList;

/**
 * @description: 详情页相关推荐游戏展示页Activity
 */
public class GameDetailRelativeActivity extends RootActivity {
    /**
     * Set by the caller before launching. Being static, they are empty after a process restart or
     * after an earlier instance's onDestroy.
     */
    public static GameBean gameBean;
    public static ArrayList<GameBean> relativeGames;

    private ProgressButton downloadBtn;
    private GridView gridView;
    private GameDetailRelativeAdapter adapter;
    private ImageView closeImg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamedetail_relative);

        if (gameBean == null || relativeGames == null || relativeGames.isEmpty()) {
            finish();
            return;
        }

        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on resume because the static fields can be cleared while this screen is in
        // the background.
        if (gameBean == null || relativeGames == null || relativeGames.isEmpty()) {
            finish();
            return;
        }
    }

    private void initView() {
        closeImg = findViewById(R.id.gamedetail_relative_close);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        gridView = findViewById(R.id.gamedetail_relative_grid);

        downloadBtn = findViewById(R.id.gamedetail_relative_download_btn);
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the tap to the ProgressButton's own click handling for the game set in
                // initData.
                downloadBtn.onClick();
            }
        });

        // Close finishes the activity, which plays the slide-down transition set in finish.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new GameDetailRelativeAdapter(this, "");
        adapter.setMyGameBeans(relativeGames);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item taps are resolved by the adapter from the position.
                adapter.onItemClick(position);
            }
        });
    }

    private void initData() {
        downloadBtn.setGameInfo(gameBean);

        // The first listener repaints the download button and the second refreshes the grid. Both
        // ignore the package name, so any download change triggers them.
        AppManagerCenter.setDownloadRefreshHandle(listener);
        AppManagerCenter.setDownloadRefreshHandle(refreshHanle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManagerCenter.removeDownloadRefreshHandle(listener);
        AppManagerCenter.removeDownloadRefreshHandle(refreshHanle);
        // Clearing the statics means the next launch needs fresh data; otherwise onCreate finishes
        // at once.
        gameBean = null;
        relativeGames = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every finish, so the screen always leaves with the slide-down animation.
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
    }

    @Override
    public String getActivityName() {
        return "GameDetailRelativeActivity";
    }

    @Override
    public void onBack(int type, int requestCode, int arg2, Object data) {

    }

    private UIDownLoadListener listener = new UIDownLoadListener() {
        @Override
        public void onRefreshUI(String pkgName) {
            downloadBtn.invalidate();
        }
    };

    private UIDownLoadListener refreshHanle = new UIDownLoadListener() {
        @Override
        public void onRefreshUI(String pkgName) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    };
}
