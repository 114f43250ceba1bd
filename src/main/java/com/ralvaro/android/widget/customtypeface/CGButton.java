/*
 * A Button that reads an optional typeface attribute from its XML and applies the matching asset
 * font through CGCustomTypeface.
 */
package com.ralvaro.android.widget.customtypeface;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CGButton extends Button  {

	public CGButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are matched by raw name, and the loop breaks after the first one named
		// typeface, so any later one is ignored.
		int count = attrs.getAttributeCount();
		for (int idx = 0; idx < count; ++idx) {
			if (attrs.getAttributeName(idx).equals("typeface")) {
				String typefaceString = attrs.getAttributeValue(idx);
				
				// Skipped in the layout editor preview; if the font fails to load, the trace is
				// printed and the default typeface stays.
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
