package com.fenrenor.drawart;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * No GPU under Robolectric: lets libGDX's Android backend take OpenGL ES 2.0 as present.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
