/*
 * Loads TrueType fonts from the app's assets and caches each in a static map, so views asking for
 * the same font share one Typeface per normalized path.
 */
package com.ralvaro.android.widget.customtypeface;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public final class CGCustomTypeface {
	
	// loaded typefaces, keyed by asset path
	private static HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();
	
    public static Typeface getTypeface(Context context, String name) {
    	
    	// Normalizes short names: Bold becomes fonts/Bold.ttf, while fonts/Bold.ttf passes through
    	// unchanged.
    	if(!name.contains("fonts/"))
    		name = "fonts/" + name;
    	
    	if(!name.contains(".ttf"))
    		name += ".ttf";

    	Typeface typeface;
    	
    	// On a miss, the font is created from assets and stored under the normalized path, so
    	// later calls skip the asset load.
    	if (typefaces.containsKey(name))
    		typeface = typefaces.get(name);
    	else {
    		typeface = Typeface.createFromAsset(context.getAssets(), name);
    		typefaces.put(name, typeface);
    	}

        return typeface;   
    }
}
