package com.cytabex.ppc.widgets.DKVideoView;

import android.content.Context;

import xyz.doikki.videocontroller.component.VodControlView;

/**
 * Bottom bar of the detail page's video (play/pause, times, seek bar), from DKPlayer's
 * VodControlView.
 */
public class MyVodControlView extends VodControlView {

    public MyVodControlView(Context context) {
        super(context);
    }
}
