/*
 * Opens the album-art entry for an album ID through the content resolver and decodes it with
 * BitmapFactory, closing the descriptor on every path.
 */
package com.prironor.photopicker.utils;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;

/**
 * Loads the cover art MediaStore keeps for an album.
 */
public class ThumbnailLoader {

    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    /**
     * Returns null when the album has no art or it cannot be read.
     */
    public static Bitmap loadAlbumArt(Context context, int albumId) {
        ParcelFileDescriptor pfd = null;
        try {
            Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
            pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            if (pfd == null) {
                return null;
            }
            FileDescriptor fd = pfd.getFileDescriptor();
            return BitmapFactory.decodeFileDescriptor(fd);
        } catch (Throwable e) {
            return null;
        } finally {
            if (pfd != null) {
                try {
                    // Close failures are ignored; the decoded bitmap is already in hand.
                    pfd.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
