// Stands in for com.facebook.ads.Ad (Audience Network).
package com.facebook.ads;

public interface Ad {
}
