package com.prinorio.ui.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.cytabex.ppc.activity.RootActivity;
import com.prinorio.ui.datamgr.DataManagerCallBack;
import com.prinorio.zeropone.R;

/**
 * One page of a paged screen. Its view is built on the first getView(): onCreateView, then
 * onActivityCreated. A page that asked for it (setNeedAddWaitingView(true)) has its own waiting
 * view over its content; showWaiting/hideWaiting may be called before the view exists.
 */
public abstract class BasePager implements DataManagerCallBack {

    protected RootActivity activity;
    protected Context ctx;

    private View rootView;
    private View contentView;
    private View waitView;
    private boolean needAddWaitingView;
    private boolean waiting;

    public BasePager(RootActivity activity) {
        this.activity = activity;
        this.ctx = activity;
    }

    public abstract View onCreateView();

    public abstract void onActivityCreated();

    public abstract void loadData();

    public abstract String getPageName();

    public View getView() {
        if (rootView == null) {
            contentView = onCreateView();
            if (needAddWaitingView) {
                FrameLayout root = new FrameLayout(activity);
                root.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                waitView = LayoutInflater.from(activity).inflate(R.layout.activity_inner_waiting, root, false);
                root.addView(waitView);
                rootView = root;
                updateWaiting();
            } else {
                rootView = contentView;
            }
            onActivityCreated();
        }
        return rootView;
    }

    public void setNeedAddWaitingView(boolean needAddWaitingView) {
        this.needAddWaitingView = needAddWaitingView;
    }

    public void showWaiting() {
        waiting = true;
        updateWaiting();
    }

    public void hideWaiting() {
        waiting = false;
        updateWaiting();
    }

    private void updateWaiting() {
        if (waitView == null) {
            return;
        }
        waitView.setVisibility(waiting ? View.VISIBLE : View.GONE);
        contentView.setVisibility(waiting ? View.GONE : View.VISIBLE);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void showDialog(DialogFragment dialog, String tag) {
        activity.showDialog(dialog, tag);
    }

    /** The positive answer of a dialog this page showed, when the host passes it on. */
    public void doPositiveClick(String tag, Object data) {
    }
}
