/*
 * An EditText that looks for a typeface attribute in its XML and, outside edit mode, sets the font
 * loaded by CGCustomTypeface.
 */
package com.ralvaro.android.widget.customtypeface;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class CGEditText extends EditText {

	public CGEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		int count = attrs.getAttributeCount();
		for (int idx = 0; idx < count; ++idx) {
			// Only the first attribute named typeface is used; the break stops the scan once it is
			// handled.
			if (attrs.getAttributeName(idx).equals("typeface")) {
				String typefaceString = attrs.getAttributeValue(idx);
				
				// Asset fonts are not loaded in the layout editor, and a runtime failure only
				// prints a trace and keeps the default font.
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
