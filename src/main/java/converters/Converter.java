/*
 * Generic conversion from a T to a V, given an ImageRequest alongside.
 */
package converters;

import image.request.ImageRequest;

public interface Converter<T, V> {
    V convert(T element, ImageRequest request);
}
