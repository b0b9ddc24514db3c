/* Stand-in for TourGuide's Pointer (see TourGuide.java): the app passes none. */
package tourguide.tourguide;

public class Pointer {
}
