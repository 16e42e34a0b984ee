/*
 * Wraps the byte array in a ByteBuffer that shares its storage; the request is not consulted.
 */
package converters;

import image.request.ImageRequest;

import java.nio.ByteBuffer;

public final class ByteBufferWrapper implements Converter<byte[], ByteBuffer> {
    @Override
    public final ByteBuffer convert(byte[] data, ImageRequest request) {
        return ByteBuffer.wrap(data);
    }    
}
