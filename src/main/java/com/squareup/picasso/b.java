/*
 * Serves image requests whose URI has the file scheme and android_asset as its first path segment.
 * It strips the asset prefix and decodes the named file from the app's AssetManager into a Bitmap
 * reported as loaded from disk. When the options call for it, the decoding helper reads the asset
 * twice.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * A {@link RequestHandler} for loading assets from an APK.
 */
class b extends RequestHandler {
  private static final int a = "file:///android_asset/".length();

  private final AssetManager b;

  public b(Context context) {
    this.b = context.getAssets();
  }

  @Override public boolean a(Request data) {
    Uri uri = data.uri;
    return "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty()
        && "android_asset".equals(uri.getPathSegments().get(0));
  }

  @Override public Result b(Request request) throws IOException {
    String filePath = request.uri.toString().substring(a);
    Bitmap bitmap = a(request, filePath);
    return new Result(bitmap, Picasso.LoadedFrom.DISK);
  }

  Bitmap a(Request data, String filePath) throws IOException {
    BitmapFactory.Options options = createBitmapOptions(data);
    if (requiresInSampleSize(options)) {
      InputStream is = null;
      try {
        is = b.open(filePath);
        BitmapFactory.decodeStream(is, null, options);
      } finally {
        Utils.closeQuietly(is);
      }
      // The sample size is worked out from the request's target width and height after the first
      // pass has filled the options.
      calculateInSampleSize(data.targetWidth, data.targetHeight, options, data);
    }
    // The asset is opened again because the earlier pass consumed and closed its stream.
    InputStream is = b.open(filePath);
    try {
      return BitmapFactory.decodeStream(is, null, options);
    } finally {
      Utils.closeQuietly(is);
    }
  }
}
