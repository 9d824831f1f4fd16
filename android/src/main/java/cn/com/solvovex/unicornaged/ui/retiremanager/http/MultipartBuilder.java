package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import io.reactivex.Observer;

/**
 * Builds the multipart body of a file upload: one part "file" per file, the whole body reporting its
 * progress to the observer.
 */
public class MultipartBuilder {
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    public static MultipartBody filesToMultipartBody(List<File> files, final Observer<?> observer) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        final long contentLength = total;
        final long[] written = {0};
        for (File file : files) {
            final RequestBody fileBody = RequestBody.create(OCTET, file);
            RequestBody counting = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return fileBody.contentType();
                }

                @Override
                public long contentLength() throws IOException {
                    return fileBody.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    Sink forwarding = new ForwardingSink(sink) {
                        @Override
                        public void write(Buffer source, long byteCount) throws IOException {
                            super.write(source, byteCount);
                            written[0] += byteCount;
                            if (observer instanceof FileUploadObserver) {
                                ((FileUploadObserver<?>) observer).onProgressChange(written[0], contentLength);
                            }
                        }
                    };
                    BufferedSink buffered = Okio.buffer(forwarding);
                    fileBody.writeTo(buffered);
                    buffered.flush();
                }
            };
            builder.addFormDataPart("file", file.getName(), counting);
        }
        return builder.build();
    }
}
