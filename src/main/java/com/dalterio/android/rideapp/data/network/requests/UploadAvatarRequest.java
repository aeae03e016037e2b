/*
 * Turns an image URI into an upload body: Picasso loads and resizes the image, the bitmap is
 * compressed to JPEG, and the bytes are wrapped in an OkHttp RequestBody. Picasso's get() blocks,
 * so create must run off the main thread.
 */
package com.dalterio.android.rideapp.data.network.requests;

import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadAvatarRequest {
    /**
     * JPEG quality on Bitmap.compress's 0 to 100 scale.
     */
    private static final int BITMAP_QUALITY = 90;

    private static final int PICASSO_TARGET_WIDTH = 500;
    private static final int PICASSO_TARGET_HEIGHT = 500;
    private final Picasso picasso;

    public UploadAvatarRequest(Picasso picasso) {
        this.picasso = picasso;
    }

    public RequestBody create(Uri uri) throws IOException {
        // Note that it's core to call these in the background (doesn't matter if it's Rx or a sync network call)!
        Bitmap bitmap = picasso.load(uri).resize(PICASSO_TARGET_WIDTH, PICASSO_TARGET_HEIGHT).get();
        ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, BITMAP_QUALITY, bitmapStream);
        // The whole compressed image is held in memory as one byte array before it is wrapped.
        byte[] bitmapArray = bitmapStream.toByteArray();
        // The body's content type is declared as image/jpg to match the JPEG compression above.
        return RequestBody.create(MediaType.parse("image/jpg"), bitmapArray);
    }
}
