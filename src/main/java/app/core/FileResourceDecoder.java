/*
 * Glide decoder that casts any source to File and wraps it unchanged in a FileResource; the result
 * does not depend on width, height or options.
 */
package app.core;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

import java.io.File;

/**
 * A {@link Decoder} that wraps a File in a {@link FileHolder}.
 */
public class FileResourceDecoder implements ResourceDecoder {

  @Override
  public Resource decode(
      Object o, int width, int height, Options options) {

    // A source that is not a File throws ClassCastException here.
    return decodeFile((File) o, width, height, options);
  }

  public Resource decodeFile(
      File source, int width, int height, Options options) {
    return new FileResource(source);
  }

  @Override
  public boolean handles(
      Object o, Options options) {
    // Reports true for every File; a non-File source fails the cast before handlesFile runs.
    return handlesFile((File) o, options);
  }

  public boolean handlesFile(
      File file, Options options) {
    return true;
  }
}
