/*
 * A TextView that applies an asset font named by its typeface XML attribute, loading it through
 * the shared CGCustomTypeface cache.
 */
package com.ralvaro.android.widget.customtypeface;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CGTextView extends TextView {

	public CGTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int count = attrs.getAttributeCount();
		for (int idx = 0; idx < count; ++idx) {
			// Matching is by plain attribute name, so the first typeface entry wins and the loop
			// ends there.
			if (attrs.getAttributeName(idx).equals("typeface")) {
				String typefaceString = attrs.getAttributeValue(idx);
				
				// Editor previews keep the default font; at run time a failed load is caught and
				// printed rather than breaking inflation.
				if (!isInEditMode()) {
					try {
						Typeface typeface = CGCustomTypeface.getTypeface(context, typefaceString);
						setTypeface(typeface);
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
				
				break;
			}
		}
	}

}
