/*
 * Builds a new blur RenderEffect on each call, with equal horizontal and vertical radius and edge
 * pixels clamped. It requires API 31.
 */
package graphics;

import android.graphics.RenderEffect;
import android.graphics.Shader;

/** The platform's blur effect (API 31+) that censors media thumbnails until they are revealed. */
public final class RenderEffects {

    private RenderEffects() {
    }

    public static RenderEffect createBlur() {
        return RenderEffect.createBlurEffect(25f, 25f, Shader.TileMode.CLAMP);
    }
}
