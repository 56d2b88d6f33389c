package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Static utility class for parsing headers/metadata from image files.
 */
public final class d_2 {

  /**
   * Returns the orientation reported by the first parser that finds one, or -1.
   */
  public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
    if (is == null) {
      return -1;
    }

    // Wrap streams lacking mark support, so every parser can re-read from the start after reset.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    // 5 MiB mark limit
    is.mark(5242880);
    // An empty parser list returns -1. A parser reading past the 5 MiB mark may make reset throw
    // IOException.
    final int parserCount = parsers.size();
    int orientation = -1;
    for (int i = 0; i < parserCount; i++) {
      final ImageHeaderParser parser = parsers.get(i);
      try {
        orientation = parser.getOrientation(is, byteArrayPool);
      } finally {
        // Rewinds even when a parser throws, so the next parser sees the stream from its marked
        // start.
        is.reset();
      }

      // -1 means no orientation, so try the next parser. The first other value wins.
      if (orientation != -1) {
        break;
      }
    }

    return orientation;
  }

  /**
   * Retrieves the type of image contained in the given data.
   */
  public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    // 5 MiB mark limit
    is.mark(5242880);
    final int parserCount = parsers.size();
    for (int i = 0; i < parserCount; i++) {
      final ImageHeaderParser parser = parsers.get(i);
      try {
        final ImageHeaderParser.ImageType type = parser.getType(is);
        // UNKNOWN falls through to the next parser; the finally block rewinds before returning
        // too.
        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
          return type;
        }
      } finally {
        is.reset();
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }
}
