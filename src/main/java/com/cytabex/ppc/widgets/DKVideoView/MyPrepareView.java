package com.cytabex.ppc.widgets.DKVideoView;

import android.content.Context;

import xyz.doikki.videocontroller.component.PrepareView;

/**
 * Start screen of the detail page's video: the cover picture (R.id.thumb) and a play button,
 * from DKPlayer's PrepareView.
 */
public class MyPrepareView extends PrepareView {

    public MyPrepareView(Context context) {
        super(context);
    }
}
