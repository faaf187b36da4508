/*
 * RequestBuilder subclass whose package-private constructor builds from another builder for a new
 * transcode type.
 */
package d.g.a;

import com.bumptech.glide.RequestBuilder;

public final class b_2<TranscodeType> extends RequestBuilder<TranscodeType> {
    b_2(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }
}
