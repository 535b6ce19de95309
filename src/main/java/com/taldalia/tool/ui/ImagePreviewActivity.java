package com.taldalia.tool.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.io.InputStream;

/**
 * Shows the picked or captured image (extras originPath / originUri) before GalleryUtils uses it
 * (request code 1007). With enableCrop the edit button turns on a crop frame (square with
 * cropSquare; cropForce starts in crop mode without the edit button). OK returns RESULT_OK with
 * resultPath (the cropped image saved to the album) or the origin extras; cancel returns
 * RESULT_CANCELED with reopenGallery so the user can pick again.
 */
public class ImagePreviewActivity extends Activity {
    private static final String TAG = "ImagePreviewActivity";
    private static final int MAX_SIDE = 2048;

    private ZoomableImageView imageView;
    private CropOverlayView cropOverlay;
    private Bitmap bitmap;
    private boolean cropping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(id("sytool_activity_image_preview", "layout"));
        imageView = findViewById(id("sytool_preview_image", "id"));
        cropOverlay = findViewById(id("sytool_crop_overlay", "id"));
        View btnEdit = findViewById(id("sytool_btn_edit", "id"));
        boolean enableCrop = getIntent().getBooleanExtra("enableCrop", false);
        boolean cropForce = getIntent().getBooleanExtra("cropForce", false);
        cropOverlay.setFixedSquare(getIntent().getBooleanExtra("cropSquare", false));
        cropOverlay.setVisibility(View.GONE);

        bitmap = loadBitmap();
        if (bitmap == null) {
            Log.e(TAG, "cannot decode image");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);

        btnEdit.setVisibility(enableCrop && !cropForce ? View.VISIBLE : View.GONE);
        btnEdit.setOnClickListener(v -> startCrop());
        if (enableCrop && cropForce) {
            imageView.post(this::startCrop);
        }
        findViewById(id("sytool_btn_ok", "id")).setOnClickListener(v -> finishOk());
        findViewById(id("sytool_btn_cancel", "id")).setOnClickListener(v -> {
            setResult(RESULT_CANCELED, new Intent().putExtra("reopenGallery", true));
            finish();
        });
    }

    private int id(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    /** Decodes the origin uri, or the origin path when the uri can't be read. */
    private Bitmap decode(BitmapFactory.Options options) {
        String uri = getIntent().getStringExtra("originUri");
        String path = getIntent().getStringExtra("originPath");
        options.outWidth = 0;
        if (uri != null && uri.length() > 0) {
            try (InputStream in = getContentResolver().openInputStream(Uri.parse(uri))) {
                Bitmap result = BitmapFactory.decodeStream(in, null, options);
                if (result != null || options.outWidth > 0) {
                    return result;
                }
            } catch (Exception e) {
                Log.w(TAG, "open " + uri + ": " + e);
            }
        }
        return path == null ? null : BitmapFactory.decodeFile(path, options);
    }

    /** The origin image, sampled down so that its longer side is at most MAX_SIDE. */
    private Bitmap loadBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decode(options);
    }

    private void startCrop() {
        RectF bounds = imageView.getImageDisplayRect();
        if (cropping || bounds == null) {
            return;
        }
        cropping = true;
        cropOverlay.setVisibility(View.VISIBLE);
        cropOverlay.setLinkedImageView(imageView);
        cropOverlay.setImageBounds(bounds);
        imageView.setPanConstraintRect(cropOverlay.getCropRectInView());
        cropOverlay.markOriginalCropSize();
    }

    private void finishOk() {
        Intent data = new Intent();
        data.putExtra("originPath", getIntent().getStringExtra("originPath"));
        data.putExtra("originUri", getIntent().getStringExtra("originUri"));
        if (cropping) {
            Bitmap cropped = cropBitmap();
            Uri saved = cropped == null ? null : AlbumSaveUtil.saveBitmapToAlbum(this, cropped, Bitmap.CompressFormat.PNG, 100, "Games");
            if (saved != null) {
                data.putExtra("resultPath", saved.toString());
            } else {
                Log.e(TAG, "crop not saved, the original image is returned");
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** The part of the bitmap under the crop frame. */
    private Bitmap cropBitmap() {
        Matrix inverse = new Matrix();
        if (!imageView.getImageMatrix().invert(inverse)) {
            return null;
        }
        RectF rect = cropOverlay.getCropRectInView();
        inverse.mapRect(rect);
        int left = Math.max(0, Math.round(rect.left));
        int top = Math.max(0, Math.round(rect.top));
        int right = Math.min(bitmap.getWidth(), Math.round(rect.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(rect.bottom));
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }
}
