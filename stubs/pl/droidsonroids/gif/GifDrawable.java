// Replacement for android-gif-drawable's GifDrawable (pl.droidsonroids.gif): the served library decodes only through
// Android native code, so this one reads the size from the GIF header and draws nothing.
package pl.droidsonroids.gif;

import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.DataInputStream;
import java.io.IOException;

public class GifDrawable extends Drawable {
    private final int mWidth;
    private final int mHeight;

    public GifDrawable(AssetFileDescriptor afd) throws IOException {
        byte[] header = new byte[10];
        DataInputStream in = new DataInputStream(afd.createInputStream());
        try {
            in.readFully(header);
        } finally {
            in.close();
        }
        if (header[0] != 'G' || header[1] != 'I' || header[2] != 'F') {
            throw new IOException("not a GIF");
        }
        mWidth = (header[6] & 0xff) | (header[7] & 0xff) << 8;
        mHeight = (header[8] & 0xff) | (header[9] & 0xff) << 8;
    }

    public void setLoopCount(int loopCount) {
    }

    public void setSpeed(float factor) {
    }

    @Override
    public int getIntrinsicWidth() { return mWidth; }

    @Override
    public int getIntrinsicHeight() { return mHeight; }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() { return PixelFormat.TRANSPARENT; }
}
