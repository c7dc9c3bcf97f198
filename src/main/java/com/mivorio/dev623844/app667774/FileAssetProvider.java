/*
 * Serves files from the app's assets through content URIs, reporting every file as a JPEG image.
 * The URI path without its leading slash is the asset name, opened through the AssetManager that
 * onCreate fetches, so onCreate must run before any open or query. Opening returns the asset's
 * file descriptor or throws FileNotFoundException with a localized message naming the URI. Query
 * returns one row of name, type, data and, when known, size, while insert, update and delete
 * change nothing.
 */
package com.mivorio.dev623844.app667774;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
  private AssetManager assets;

  private static String buildErrorMessage(Uri file) {
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, file);
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return "image/jpeg";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public boolean onCreate() {
    assets = getContext().getAssets();

    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    // A URI whose path is /img/a.jpg gives the asset name img/a.jpg.
    String file = uri.getPath().substring(1);
    if (file == null) {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }

    // openFd works only on assets stored uncompressed in the package; any IOException it throws is
    // reported as a missing file.
    try {
      // if we can't find it then just return the file not found
      return assets.openFd(file);
    } catch (IOException e) {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) {
    return null;
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
    String file = uri.getPath().substring(1);
    if (file == null) {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }

    try {
      // if we can't find it then just return the file not found
      return assets.openFd(file);
    } catch (IOException e) {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    String file = uri.getPath().substring(1);
    // Zero doubles as unknown, so both an empty asset and a failed open leave the size column out
    // of the cursor.
    long fileSize = 0;
    if (file != null) {
      try {
        AssetFileDescriptor afd = assets.openFd(file);
        if (afd != null) {
          fileSize = afd.getLength();
          // Only the length is needed, so the descriptor is closed straight after reading it.
          afd.close();
        }
      } catch (IOException e) {
        // size stays unknown; the size column is left out below
      }
    }

    String[] columns = fileSize == 0 ? new String[] { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA }
             : new String[] { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
    MatrixCursor cursor = new MatrixCursor(columns);
    // Display name and data both hold the last path segment, for example a.jpg for the path
    // /img/a.jpg.
    cursor.addRow(fileSize == 0 ? new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() }
             : new Object[] { uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment() });

    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
