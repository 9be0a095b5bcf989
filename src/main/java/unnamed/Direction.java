/*
 * Eight compass directions, listed counterclockwise starting from the top.
 */
package unnamed;

enum Direction { TOP, TOP_LEFT, LEFT, BOTTOM_LEFT, BOTTOM, BOTTOM_RIGHT, RIGHT, TOP_RIGHT }
