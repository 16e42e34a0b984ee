/*
 * Writes a data object as JSON into an HTTP body whose content type is fixed to application/json
 * with UTF-8. When wrapperKey is set, the data is nested under that single key.
 */
package app.json;

import android.support.v4.media.b_2;

import http.HttpContentBase;
import http.MediaType;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import stream.JsonOutput;

public final class JsonHttpContent extends HttpContentBase {
    public final b_2 jsonFactory;
    public final Object data;
    public String wrapperKey;

    public JsonHttpContent(b_2 jsonFactory, Object data) {
        super("application/json; charset=UTF-8");
        this.jsonFactory = Objects.requireNonNull(jsonFactory);
        this.data = Objects.requireNonNull(data);
    }

    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        MediaType mediaType = this.mediaType;
        // When the media type or its charset is missing, bytes are written as ISO-8859-1 rather
        // than UTF-8.
        Charset charset = mediaType != null && mediaType.getCharset() != null ? mediaType.getCharset() : StandardCharsets.ISO_8859_1;
        JsonOutput jsonOutput = this.jsonFactory.r0(outputStream, charset);
        // With wrapperKey "user", the output becomes {"user": <data>} instead of the bare data.
        if (this.wrapperKey != null) {
            jsonOutput.writer.beginObject();
            String str = this.wrapperKey;
            jsonOutput.writer.name(str);
        }
        jsonOutput.serialize(this.data, false);
        if (this.wrapperKey != null) {
            jsonOutput.writer.endObject();
        }
        // Flush pushes buffered JSON into the stream before writeTo returns.
        jsonOutput.flush();
    }
}
