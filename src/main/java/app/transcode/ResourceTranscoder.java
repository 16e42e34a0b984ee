/*
 * Converts a decoded resource of type Z into a decoded resource of type R.
 */
package app.transcode;

import engine.DecodedResource;

import load.LoadOptions;

public interface ResourceTranscoder<Z, R> {
    DecodedResource<R> transcode(DecodedResource<Z> resource, LoadOptions options);
}
