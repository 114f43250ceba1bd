// Host fix for Robolectric: appcompat 23.2.1 wraps every activity's Resources in TintResources, whose
// Resources constructor takes ClassLoader.getSystemClassLoader(). On a device that loader holds the
// framework; on the JVM it would load a second, foreign copy of drawable classes such as
// ProgressBar's AnimationScaleListDrawable. Drawable classes are loaded by the sandbox instead.
package com.ralvaro.stub;

import android.content.res.Resources;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(DrawableInflater.class)
public class ShadowDrawableInflater {

    @RealObject
    private DrawableInflater realInflater;

    @Implementation
    protected void __constructor__(Resources res, ClassLoader classLoader) {
        // The classLoader argument is ignored here; Android's DrawableInflater loads custom
        // drawable classes through the loader it is given.
        Shadow.invokeConstructor(DrawableInflater.class, realInflater,
                ClassParameter.from(Resources.class, res),
                ClassParameter.from(ClassLoader.class, DrawableInflater.class.getClassLoader()));
    }
}
