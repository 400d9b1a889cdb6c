/* Stand-in for the BlurView library (a renderer is not rebuilt): a blur algorithm that does nothing. */
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur {
    public RenderScriptBlur(Context context) {
    }
}
