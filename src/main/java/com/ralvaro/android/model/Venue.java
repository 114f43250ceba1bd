package com.ralvaro.android.model;

/**
 * A place suggested near the user (from the venue search), ordered nearest first.
 */
public class Venue implements Comparable<Venue> {
    String name;
    int distance;

    /**
     * distance is in metres; it is shown as whole metres.
     */
    public Venue(String name, double distance) {
        this.name = name;
        // Rounded to the nearest metre: 12.5 gives 13 and 12.4 gives 12. Equal distances compare
        // as equal.
        this.distance = (int) Math.round(distance);
    }

    public String getName() {
        return name;
    }

    public int getDistance() {
        return distance;
    }

    @Override
    public int compareTo(Venue other) {
        return Integer.compare(distance, other.distance);
    }
}
