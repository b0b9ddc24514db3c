/*
 * Glide decoder that parses an input stream into an AndroidSVG document and ignores the requested
 * width and height.
 */
package com.zenletor.util;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public final class SvgDecoder implements ResourceDecoder<InputStream, SVG> {
  SvgDecoder() {}

  @Override
  public Resource<SVG> decode(InputStream source, int width, int height) throws IOException {
    try {
      SVG svg = SVG.getFromInputStream(source);
      return new SimpleResource<>(svg);
    } catch (SVGParseException e) {
      // Wrapping the parse error in IOException fits the interface's checked exception, so Glide
      // reports a malformed SVG as a failed load.
      throw new IOException("Cannot load SVG from stream", e);
    }
  }

  @Override
  public String getId() {
    return "SvgDecoder.com.zenletor.util";
  }
}
