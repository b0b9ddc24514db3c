// Stand-in for Google Play services Maps (com.google.android.gms:play-services-maps):
// a circle drawn on a GoogleMap.
package com.google.android.gms.maps.model;

public final class Circle {
    /** What the owning map does when a circle is removed. */
    public interface Owner {
        void onRemoved(Circle circle);
    }

    private final Owner owner;
    private final LatLng center;
    private final double radius;
    private boolean visible = true;
    private boolean removed;

    /** Made by GoogleMap.addCircle; not for app code. */
    public Circle(Owner owner, CircleOptions options) {
        if (options.getCenter() == null) {
            throw new NullPointerException("center must not be null.");
        }
        this.owner = owner;
        this.center = options.getCenter();
        this.radius = options.getRadius();
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        if (owner != null) {
            owner.onRemoved(this);
        }
    }
}
