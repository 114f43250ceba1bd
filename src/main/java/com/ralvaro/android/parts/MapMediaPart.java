/*
 * Shows a map preview for a location as a clickable image, with an optional address line under it.
 * The coordinate constructor leaves the address hidden. The PFLocation constructor also keeps the
 * location so bind can list its levels. bind builds an image URL from the stored coordinates and
 * zoom, and loads it into the holder's image view.
 */
package com.ralvaro.android.parts;

import android.net.Uri;
import android.view.View;

import com.amazonaws.util.StringUtils;
import com.google.android.gms.maps.model.LatLng;
import com.ralvaro.android.model.PFLocation;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.viewholder.VhFeedBase;
import com.ralvaro.android.viewholder.VhFeedMap;

public class MapMediaPart extends BasicPart {
    int zoom = 11;
    double latitude;
    double longitude;
    /**
     * Null when built from raw coordinates; bind checks it to decide whether the address line
     * appears.
     */
    PFLocation location;

    public MapMediaPart(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.location = null;
    }

    /**
     * loc must be non-null because its coordinates are read straight away; keeping the reference
     * makes bind show the address line.
     */
    public MapMediaPart(PFLocation loc) {
        this.location = loc;
        this.latitude = loc.getLatitude();
        this.longitude = loc.getLongitude();
    }

    @Override
    public int getItemViewType() {
        // View-type code 4; bind casts the holder to VhFeedMap, so rows of this type must use that
        // holder.
        return 4;
    }

    @Override
    public void bind(VhFeedBase cvh) {
        VhFeedMap fmh = (VhFeedMap) cvh;

        // The marker uses the same coordinates as the center; zoom is always 11 since nothing
        // changes it.
        String mapUrl = StringOps.getMapImageUrl(new LatLng(latitude, longitude), zoom);
        fmh.image.setImageURI(Uri.parse(mapUrl));

        fmh.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CGLogger.i("Clicked on Map");
            }
        });

        if (location != null) {
            fmh.address.setVisibility(View.VISIBLE);
            // Joins the location's levels in list order with " > ", so levels X, Y, Z become "X >
            // Y > Z".
            String t = StringUtils.join(" > ", StringOps.listToArray(location.getLevels()));
            fmh.address.setText(t);
        } else {
            // Visibility is set in both branches so the address view always matches this part,
            // whatever state the holder was left in.
            fmh.address.setVisibility(View.GONE);
        }
    }
}
