// Stand-in for Smaato's network request: a body writes itself to the stream; a writes bytes.
package com.smaato.sdk.core.network;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class Request {
    public interface Body {
        void writeTo(OutputStream sink);
    }

    public static void a(OutputStream sink, byte[] bytes) {
        try {
            sink.write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
