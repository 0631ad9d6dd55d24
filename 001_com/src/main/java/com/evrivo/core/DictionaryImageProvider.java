/*
 * Serves dictionary word images as streams. The number before the first underscore selects the
 * image, and a null image yields a null stream. A malformed number is printed and also yields
 * null.
 */
package com.evrivo.core;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Provides dictionary word images by a key of the form
 * {@code index} or {@code index_x_y}.
 */
final class DictionaryImageProvider implements IResourceProvider {

  final Dictionary dictionary;

  DictionaryImageProvider(Dictionary dictionary) {
    this.dictionary = dictionary;
  }

  @Override
  public InputStream getResourceStream(String key) {
    try {
      String[] keys = key.split("_");

      byte[] data = dictionary.getWordImage(Integer.parseInt(keys[0]));
      if (Utils.isXmlData(data)) {
        // Only XML image data whose key carries two more numbers is rasterized. For example,
        // "12_100_80" rasterizes image 12 with x 100 and y 80, while "12" returns the raw bytes.
        if (keys.length > 2) {
          int x = Integer.parseInt(keys[1]);
          int y = Integer.parseInt(keys[2]);
          data = Dictionary.rasterizeSvg(dictionary, data, x, y);
        }
      }
      return data != null ? new ByteArrayInputStream(data) : null;

    } catch (NumberFormatException ex) {
      ex.printStackTrace();
      return null;
    }
  }

  @Override
  public String getMimeType() {
    return "image/jpg";
  }

}
