/*
 * Decodes animated WebP data, and animated AVIF data on API 31 and above, from a ByteBuffer or an
 * InputStream into an AnimatedImageDrawable wrapped as a Glide Resource. Each factory wraps one
 * shared core object, which holds the header parsers and array pool, in a nested ResourceDecoder
 * adapter. The adapter's handles() asks the core to detect the image type from the header, and its
 * decode() turns the input into an ImageDecoder.Source and passes it to the core's decode. A
 * decode that yields any drawable other than an AnimatedImageDrawable fails with an IOException,
 * not a static result.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.Util;

public final class AnimatedImageDecoder {
    /**
     * Header parsers that ImageHeaderParserUtils asks for the image type in both the stream and
     * the buffer checks.
     */
    private final List<ImageHeaderParser> parsers;
    /**
     * Array pool that is passed only to the stream type check; the buffer check reads the header
     * without it.
     */
    private final ArrayPool bitmapPool;

    /**
     * Private, so instances exist only inside the decoders that the two factories return.
     */
    private AnimatedImageDecoder(List<ImageHeaderParser> parsers, ArrayPool bitmapPool) {
        this.parsers = parsers;
        this.bitmapPool = bitmapPool;
    }

    /**
     * Builds the decoder Glide uses for ByteBuffer input; the core passed in is owned by that
     * decoder alone.
     */
    public static ResourceDecoder<ByteBuffer, Drawable> createBufferDecoder(List<ImageHeaderParser> parsers, ArrayPool bitmapPool) {
        return new BufferAnimatedDecoder(new AnimatedImageDecoder(parsers, bitmapPool));
    }

    /**
     * Any type other than these two, including static images and unknown data, returns false, so
     * handles() declines the source.
     */
    private boolean isAnimatedType(ImageHeaderParser.ImageType type) {
        if (type == ImageHeaderParser.ImageType.ANIMATED_WEBP) {
            return true;
        }
        // ANIMATED_AVIF counts only when SDK_INT is at least 31; on lower levels such data is
        // reported as not animated.
        return Build.VERSION.SDK_INT >= 31 && type == ImageHeaderParser.ImageType.ANIMATED_AVIF;
    }

    public static ResourceDecoder<InputStream, Drawable> createStreamDecoder(List<ImageHeaderParser> parsers, ArrayPool bitmapPool) {
        return new StreamAnimatedDecoder(new AnimatedImageDecoder(parsers, bitmapPool));
    }

    /**
     * Glide's DefaultOnHeaderDecodedListener receives the requested width, height and options and
     * applies them when ImageDecoder reports the header.
     */
    Resource<Drawable> decode(ImageDecoder.Source source, int width, int height, Options options) throws IOException {
        Drawable drawable = ImageDecoder.decodeDrawable(source, new DefaultOnHeaderDecodedListener(width, height, options));
        if (drawable instanceof AnimatedImageDrawable) {
            return new AnimatedDrawableResource((AnimatedImageDrawable) drawable);
        }
        // The exception message includes the drawable's string form, which helps show what
        // ImageDecoder produced instead.
        throw new IOException("Received unexpected drawable type for animated image, failing: " + drawable);
    }

    /**
     * Stream variant of the type check; it uses the array pool while the header is read.
     */
    boolean isAnimatedStream(InputStream is) throws IOException {
        return isAnimatedType(ImageHeaderParserUtils.getType(parsers, is, bitmapPool));
    }

    boolean isAnimatedBuffer(ByteBuffer buffer) throws IOException {
        return isAnimatedType(ImageHeaderParserUtils.getType(parsers, buffer));
    }

    /**
     * Adapts the core to InputStream input for Glide's decoder registry.
     */
    private static final class StreamAnimatedDecoder implements ResourceDecoder<InputStream, Drawable> {
        private final AnimatedImageDecoder decoder;

        StreamAnimatedDecoder(AnimatedImageDecoder delegate) {
            this.decoder = delegate;
        }

        @Override
        public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
            return isAnimated(source, options);
        }

        @Override
        public Resource<Drawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
            return decodeStream(source, width, height, options);
        }

        public Resource<Drawable> decodeStream(InputStream source, int width, int height, Options options) throws IOException {
            // The whole stream is read into a ByteBuffer first, because the source is built from a
            // buffer here.
            ImageDecoder.Source imageSource = ImageDecoder.createSource(ByteBufferUtil.fromStream(source));
            return decoder.decode(imageSource, width, height, options);
        }

        public boolean isAnimated(InputStream source, Options options) throws IOException {
            return decoder.isAnimatedStream(source);
        }
    }

    /**
     * Adapts the core to ByteBuffer input; the buffer goes straight to ImageDecoder without a copy
     * in this code.
     */
    private static final class BufferAnimatedDecoder implements ResourceDecoder<ByteBuffer, Drawable> {
        private final AnimatedImageDecoder decoder;

        BufferAnimatedDecoder(AnimatedImageDecoder delegate) {
            this.decoder = delegate;
        }

        @Override
        public boolean handles(@NonNull ByteBuffer source, @NonNull Options options) throws IOException {
            return isAnimated(source, options);
        }

        @Override
        public Resource<Drawable> decode(@NonNull ByteBuffer source, int width, int height, @NonNull Options options) throws IOException {
            return decodeBuffer(source, width, height, options);
        }

        public Resource<Drawable> decodeBuffer(ByteBuffer source, int width, int height, Options options) throws IOException {
            ImageDecoder.Source imageSource = ImageDecoder.createSource(source);
            return decoder.decode(imageSource, width, height, options);
        }

        public boolean isAnimated(ByteBuffer source, Options options) throws IOException {
            return decoder.isAnimatedBuffer(source);
        }
    }

    /**
     * Holds the decoded animated drawable for Glide's resource bookkeeping.
     */
    private static final class AnimatedDrawableResource implements Resource<Drawable> {
        private final AnimatedImageDrawable drawable;

        AnimatedDrawableResource(AnimatedImageDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public Class<Drawable> getResourceClass() {
            return Drawable.class;
        }

        @Override
        public Drawable get() {
            // Returns the same drawable instance on each call, unlike DrawableResource, which
            // hands out a new copy per call.
            return drawable;
        }

        @Override
        public int getSize() {
            // The size is width × height × bytes per ARGB_8888 pixel × 2. For example, a 100×50
            // image gives 100 × 50 × 4 × 2 = 40,000 bytes.
            return drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * Util.getBytesPerPixel(Bitmap.Config.ARGB_8888) * 2;
        }

        @Override
        public void recycle() {
            // Recycling only stops the animation and drops its callbacks, so a recycled drawable
            // should not be shown again.
            drawable.stop();
            drawable.clearAnimationCallbacks();
        }
    }
}
