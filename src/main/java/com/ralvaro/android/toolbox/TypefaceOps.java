/*
 * Loads one of three bundled Roboto font files from the app's assets and applies it to text views.
 * A font code other than the three constants falls back to Regular. Each call creates a new
 * Typeface from the assets, with no caching.
 */
package com.ralvaro.android.toolbox;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class TypefaceOps {

    public static final int BOLD = 1;
    public static final int REGULAR = 2;
    public static final int LIGHT = 3;


    /**
     * These files must exist under assets/fonts, or createFromAsset fails.
     */
    public static final String BOLD_NAME = "Roboto-Bold.ttf";
    public static final String REGULAR_NAME = "Roboto-Regular.ttf";
    public static final String LIGHT_NAME = "Roboto-Light.ttf";
    public static final String BOLD_PATH = "fonts/" + BOLD_NAME;
    public static final String REGULAR_PATH = "fonts/" + REGULAR_NAME;
    public static final String LIGHT_PATH = "fonts/" + LIGHT_NAME;



    public static Typeface getTypeface(int font, Context context)
    {
        String path = REGULAR_PATH;
        switch(font)
        {
            case BOLD:
                path = BOLD_PATH;
                break;
            case REGULAR:
                path = REGULAR_PATH;
                break;
            case LIGHT:
                path = LIGHT_PATH;
                break;
        }


        return Typeface.createFromAsset(context.getAssets(), path);
    }

    public static void setTypeface(int font, Context context, View... args)
    {
        String path = REGULAR_PATH;
        switch(font)
        {
            case BOLD:
                path = BOLD_PATH;
                break;
            case REGULAR:
                path = REGULAR_PATH;
                break;
            case LIGHT:
                path = LIGHT_PATH;
                break;
        }



        // A single Typeface is created and shared by all the given views.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), path);
        for (View view : args)
        {
            // Button and EditText both extend TextView, so this first check covers them; views of
            // any other type are left unchanged.
            if (view instanceof TextView)
                ((TextView)view).setTypeface(typeface);
            else if (view instanceof Button)
                ((Button)view).setTypeface(typeface);
            else if (view instanceof EditText)
                ((EditText)view).setTypeface(typeface);
        }
    }


}
