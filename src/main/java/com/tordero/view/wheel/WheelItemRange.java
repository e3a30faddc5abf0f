package com.tordero.view.wheel;

/**
 * Wheel item range info
 *
 */
public class WheelItemRange {

    /**
     * Start item index
     */
    private int start = 0;

    /**
     * Items count
     */
    private int count = 0;


    /**
     * Default constructor
     */
    public WheelItemRange() {
        this(0, 0);
    }

    /**
     * Constructor
     *
     * @param start the start item index
     * @param count the items count
     */
    public WheelItemRange(int start, int count) {
        this.start = start;
        this.count = count;
    }

    /**
     * Gets start item index
     *
     * @return the start item index
     */
    public int getStart() {
        return start;
    }

    /**
     * Gets last item index
     *
     * @return the last item index
     */
    public int getEnd() {
        // With count 0 the end is start minus 1, so contains is false for every index.
        return getStart() + getCount() - 1;
    }

    /**
     * Gets items count
     *
     * @return the items count
     */
    public int getCount() {
        return count;
    }

    /**
     * Check whether item index is contained in range
     *
     * @param index item index
     * @return true if item index is contained in range
     */
    public boolean contains(int index) {
        // Both ends are inclusive: start 3 with count 5 contains 3 through 7.
        return index >= getStart() && index <= getEnd();
    }
}
