package name.belvilia.andutil.graphics.textures;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Many textures packed in one image, kept in a raw resource and loaded as one GL texture. Entry i
 * of the layout owns coords[8 * i .. 8 * i + 7], the texture coordinates of its four corners in
 * 16.16 fixed point (65536 is the whole image) in the order (x0,y0), (x0,y1), (x1,y0), (x1,y1),
 * where y0 is the entry's top row in the image; and widthFP[i] and heightFP[i], its size when
 * drawn, in GL units.
 */
public class Atlas {

    public final int[] coords;
    public final int[] widthFP;
    public final int[] heightFP;
    /**
     * Trim offsets: where an entry was cut down to its visible part, how far that part sits from
     * the bottom left of the full texture. Null when the layout has none.
     */
    public final int[] xOffsetFP;
    public final int[] yOffsetFP;

    private final int mRawResource;
    private int mTextureName;

    public Atlas(int rawResource, int[] coords, int[] widthFP, int[] heightFP, int[] xOffsetFP,
            int[] yOffsetFP) {
        mRawResource = rawResource;
        this.coords = coords;
        this.widthFP = widthFP;
        this.heightFP = heightFP;
        this.xOffsetFP = xOffsetFP;
        this.yOffsetFP = yOffsetFP;
    }

    /**
     * Decodes the raw image and loads it as a GL texture of the current context. Runs on the GL
     * thread, again for every new context.
     */
    public void load(GL10 gl, Resources resources) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Raw images must keep their size: a texture side must stay a power of two.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, mRawResource, options);

        int[] names = new int[1];
        gl.glGenTextures(1, names, 0);
        mTextureName = names[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureName);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
    }

    public void bind(GL10 gl) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureName);
    }
}
