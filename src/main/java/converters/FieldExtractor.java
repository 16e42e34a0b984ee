/*
 * Returns the payload's data array itself, not a copy; the request is not consulted.
 */
package converters;

import image.request.ImageRequest;

import sk.Payload;

public final class FieldExtractor implements Converter<Payload, byte[]> {
    @Override
    public final byte[] convert(Payload payload, ImageRequest request) {
        return payload.data;
    }    
}
