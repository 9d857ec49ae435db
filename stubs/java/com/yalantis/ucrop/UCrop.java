/*
 * Stand-in for uCrop (com.yalantis.ucrop.UCrop, not served by any registry here): instead of the
 * crop screen it cuts the centred square out of the source image, writes it to the output and
 * hands the result to the fragment's onActivityResult the way the crop screen would.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCrop {

    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_OUTPUT_IMAGE_WIDTH = "com.yalantis.ucrop.ImageWidth";
    public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = "com.yalantis.ucrop.ImageHeight";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    public static final int RESULT_ERROR = 96;
    private static final int MAX_SIZE = 1080;

    private final Uri source;
    private final Uri destination;
    private UCropImageEngine engine;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public void setImageEngine(UCropImageEngine engine) {
        this.engine = engine;
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    /**
     * Unlike uCrop, which opens its crop screen for the fragment and returns the result later,
     * this stub cuts the centred square at once in the image engine's callback and calls
     * onActivityResult itself, with no choice left to the user.
     */
    public void start(Context context, final Fragment fragment, final int requestCode) {
        engine.loadImage(context, source, MAX_SIZE, MAX_SIZE, new UCropImageEngine.OnCallbackListener<Bitmap>() {
            @Override
            public void onCall(Bitmap bitmap) {
                Intent data = new Intent();
                try {
                    if (bitmap == null) {
                        throw new IOException("cannot load " + source);
                    }
                    int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                    Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                            (bitmap.getHeight() - side) / 2, side, side);
                    File out = new File(destination.getPath());
                    if (options.outputDir != null) {
                        out = new File(options.outputDir, out.getName());
                    }
                    try (OutputStream os = new FileOutputStream(out)) {
                        square.compress(out.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG
                                : Bitmap.CompressFormat.JPEG, 90, os);
                    }
                    data.putExtra(EXTRA_OUTPUT_URI, Uri.fromFile(out));
                    data.putExtra(EXTRA_OUTPUT_IMAGE_WIDTH, side);
                    data.putExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, side);
                    fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
                } catch (IOException e) {
                    data.putExtra(EXTRA_ERROR, e);
                    fragment.onActivityResult(requestCode, RESULT_ERROR, data);
                }
            }
        });
    }

    public static class Options {
        private String outputDir;

        /**
         * uCrop uses this and the other empty setters below to shape its crop screen; the stub
         * shows no screen and ignores them.
         */
        public void setCircleDimmedLayer(boolean isCircle) {
        }

        public void setShowCropFrame(boolean show) {
        }

        public void setShowCropGrid(boolean show) {
        }

        public void setCropOutputPathDir(String dir) {
            outputDir = dir;
        }

        public void isCropDragSmoothToCenter(boolean smooth) {
        }
    }
}
