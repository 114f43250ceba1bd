/*
 * Holds static helpers for strings and URLs: null and blank checks, an email regex, rewriting
 * media URLs to plain http or onto the configured media host, list and array conversion, an MD5
 * hex digest, view id generation and slugging Turkish text. The media-host and static-map helpers
 * read base strings from app resources through the PFApplication singleton, so they work only once
 * that instance exists. Several URL helpers cut at the last '/' or the last '.' anywhere in the
 * string and throw StringIndexOutOfBoundsException when the needed character is missing.
 */
package com.ralvaro.android.toolbox;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.ralvaro.android.R;
import com.ralvaro.android.app.PFApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringOps {

    public static String testAndReturn(String testStr) {
        if (testStr == null)
            return "";
        else
            return testStr;
    }

    public static boolean isNullorEmpty(String testStr)
    {
        // Whitespace-only input and the literal text "null" in any letter case count as empty, for
        // example "  NULL ".
        if (testStr == null || testStr.trim().length() == 0 || testStr.trim().equalsIgnoreCase("null"))
            return true;
        else
            return false;

    }

    public static String getStringResource(Context context, int id)
    {
        return context.getResources().getString(id);
    }


    public static String[] getStringArrayResource(Context context, int id)
    {
        return context.getResources().getStringArray(id);
    }


    public static boolean checkifValidEmail(String email)
    {


        // Compile regular expression
        Pattern pattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                        "\\@" +
                        "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                        "(" +
                        "\\." +
                        "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                        ")+"
        );
        Matcher matcher = pattern.matcher(email);

        return matcher.matches();
    }




    public static boolean isValidThumbnail(String thumbnail)
    {
        // Extensions are matched anywhere in the string, not only at its end, so "x.png?v=2" also
        // passes.
        return (!isNullorEmpty(thumbnail) && (thumbnail.contains(".jpg") ||
                thumbnail.contains(".jpeg") ||
                thumbnail.contains(".png")
        ));
    }
    public static String excludeExtension(String URL)
    {
        // Cuts at the last '.' anywhere in the string and throws when there is none.
        return URL.substring(0, URL.lastIndexOf('.'));

    }
    public static String getExtensionFromUrl(String URL)
    {
        // The result keeps the dot, for example ".png".
        String extension = URL.substring(URL.lastIndexOf('.'), URL.length());
        return (extension);
    }

    public static String getMapImageUrl( LatLng location, int zoomlevel)
    {
        StringBuilder builder = new StringBuilder();
        // the static map service: config.xml's static_map_url
        builder.append(PFApplication.getInstance().getString(R.string.static_map_url));
        builder.append("?size=600x240&maptype=roadmap&zoom=");
        builder.append(zoomlevel);
        builder.append("&center="); builder.append(location.latitude);
        builder.append(","); builder.append(location.longitude);
        // %7C is the URL-encoded '|' that separates the marker style from the marker's
        // coordinates.
        builder.append("&markers=color:red%7C");
        builder.append(location.latitude); builder.append(",");
        builder.append(location.longitude);
        return (builder.toString());
    }
    public static String fixUrl(String url)
    {
        return url.replace("\\","").replace("\"","");
    }


    public static String swapHttpsWithHttp(String urlString)
    {
        if (urlString.contains("https://"))
        {
            String extraString =urlString.substring(8, urlString.length());
            urlString = "http://" + extraString;
        }
        return urlString;
    }

    public static String getImageLink(String url, boolean isThumb)
    {
        String fixedUrl = fixUrl(url);
        if (fixedUrl.contains("https://"))
        {
            String extraString =fixedUrl.substring(8, fixedUrl.length());
            fixedUrl = "http://" + extraString;
        }
        else
            fixedUrl = "http://" + fixedUrl;

        // Thumbnail links lose their extension through excludeExtension.
        if (isThumb) fixedUrl = excludeExtension(fixedUrl);
        return fixedUrl;
    }


    /** The media host (config.xml's media_base_url), ending in a slash. */
    public static String getMediaBaseUrl()
    {
        return PFApplication.getInstance().getString(R.string.media_base_url);
    }

    public static String getCloudfrontLink(String url)
    {
        String fixedUrl = fixUrl(url);

        int lastSlash = fixedUrl.lastIndexOf('/');
        // Only the file name after the last '/' is kept, so "a/b/c.jpg" becomes the media base
        // plus "c.jpg".
        String imageFileName = fixedUrl.substring(lastSlash+1);
        fixedUrl = getMediaBaseUrl() + imageFileName;
        return fixedUrl;
    }


    public static String getCloudfrontVideoLink(String videoUrl)
    {
        int lastSlash = videoUrl.lastIndexOf('/');
        int lastExt = videoUrl.lastIndexOf('.');

        String videoFileName = videoUrl.substring(lastSlash+1, lastExt);
        String ext = videoUrl.substring(lastExt);
        // "x/clip.mp4" becomes the media base plus "clip-640x480.mp4"; it throws when the last '.'
        // comes before the last '/' or is missing.
        videoFileName += "-640x480";

        return getMediaBaseUrl() + videoFileName + ext;
    }


    public static String getCloudfrontResizeLink(String imageUrl, String target)
    {
        int lastSlash = imageUrl.lastIndexOf('/');
        int lastExt = imageUrl.lastIndexOf('.');

        String cloudfrontUrl = getMediaBaseUrl() + "default.png";
        try {
            String fileName = imageUrl.substring(lastSlash+1, lastExt);
            String ext = imageUrl.substring(lastExt);
            // target is inserted before the extension, so "x/pic.jpg" with "-200" gives
            // "pic-200.jpg" on the media host.
            fileName += target;

            cloudfrontUrl = getMediaBaseUrl() + fileName + ext;
        }
        catch (StringIndexOutOfBoundsException e)
        {

        }
        return cloudfrontUrl;
    }


    public static String getS3ImageLink(String url, String v)
    {
        String fixedUrl = fixUrl(url);
        if (fixedUrl.contains("https://"))
        {
            String extraString =fixedUrl.substring(8, fixedUrl.length());
            fixedUrl = "http://" + extraString;
        }
        else
            fixedUrl = "http://" + fixedUrl;
        // v is inserted before the extension, which comes from the last '.' of the already
        // rewritten URL.
        fixedUrl = excludeExtension(fixedUrl) + v + getExtensionFromUrl(fixedUrl);

        return fixedUrl;
    }


    public static String[] listToArray(List<String> list)
    {
        // A null list gives an empty array.
        String[] array = new String[list == null ? 0 : list.size()];
        if (list != null)
            for (int index = 0; index < list.size(); index++)
            {
                array[index] = list.get(index);
            }
        return array;
    }

    public static List<String> arrayToList(String[] array)
    {
        // A fresh ArrayList is returned, so callers may modify it, and a null array gives an empty
        // list.
        List<String> list = new ArrayList<String>();
        if (array != null)
            for (String item : array)
            {
                list.add(item);
            }
        return list;
    }

    public static String getMixPanelString(String event)
    {
        return "Android " + event;
    }



    public static String ellipsify(String text, int length) {
        String result = text;
        if (result.length() > length) {
            // length must be at least 3 or substring throws; "abcdefgh" with length 6 gives
            // "abc...", exactly 6 characters long.
            result = text.substring(0, length - 3) + "...";
        }
        return result;
    }


    public static boolean isURL(String URL)
    {
        return (URL.contains("http:/") || URL.contains("https:/"));
    }

    public static String MD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes according to
            // that charset.
            byte[] array = md.digest(text.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing with 0x100 forces three hex digits, and substring(1,3) keeps the last
                // two, so byte 0x0A gives "10a" and then "0a". The result is always 32 characters
                // long.
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    public static String addHttp(String url)
    {
        // Blank, null or "null" input is returned as is.
        if (!StringOps.isNullorEmpty(url) && !url.contains("http://") && !url.contains("https://"))
            url = "http://" + url;
        return url;
    }


    public static String ripHttp(String url)
    {
        if (!StringOps.isNullorEmpty(url) )
        {
            if (url.contains("https://"))
            {
                // Dropping 8 or 7 characters assumes the scheme sits at the start of the string.
                url =  url.substring(8);
            }
            else if (url.contains("http://"))
            {
                url =  url.substring(7);
            }

        }
        return url;
    }



    private final static AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    public static int generateViewId() {
        for (;;) {
            // If another thread changes the counter between get and compareAndSet, the loop
            // retries, so each id is handed out once per cycle.
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            // Ids run from 1 to 0x00FFFFFF and then wrap back to 1, so 0 is never returned.
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }


    /**
     * Replace all special turkish characters in the given input with it's corresponding
     * english characters and drop all spaces.
     */
    private static String swapTurkishWithEnglish(String name)
    {
        String result = "";
        // Only the listed Turkish letters are lowercased; other letters keep their case and
        // punctuation passes through unchanged. For example, "Şişli Çarşı" becomes "sislicarsi".
        for (int i = 0; i < name.length(); i++) {
            Character c = name.charAt(i);
            switch (c) {
                case 'ö':
                case 'Ö':
                    result += "o";
                    break;
                case 'ü':
                case 'Ü':
                    result += "u";
                    break;
                case 'ğ':
                case 'Ğ':
                    result += "g";
                    break;
                case 'ı':
                case 'İ':
                    result += "i";
                    break;
                case 'ş':
                case 'Ş':
                    result += "s";
                    break;
                case 'ç':
                case 'Ç':
                    result += "c";
                    break;
                case ' ':
                    break;
                default:
                    result += c;
            }
        }


        return result;

    }

    public static String getSlugName(String name)
    {
        return swapTurkishWithEnglish(name);
    }

}
