package unnamed;

import java.io.Serializable;

/**
 * The type of a wall segment.
 */
public enum WallType implements Serializable {
    /**
     * Wall.
     */
    WALL(0),
    /**
     * Door.
     */
    DOOR(1),
    /**
     * Windows.
     */
    WINDOW(2);

    /**
     * The color for a wall (black).
     */
    public static int WALL_COLOR = 0xFF000000;
    /**
     * The color for a door.
     */
    public static int DOOR_COLOR = 0xFFF700FF;
    /**
     * The color for a window (blue).
     */
    public static int WINDOW_COLOR = 0xFF00C4FF;
    private int code;

    WallType(int code) {
        this.code = code;
    }

    /**
     * Get the unique identifier for this type of wall.
     *
     * @return A integer value.
     */
    public int getCode() {
        return code;
    }

    /**
     * Get the wall type represented by this code.
     *
     * @param code The code you want to retrieve the wall type of.
     * @return The type of wall represented by this code.
     */
    public static WallType fromCode(int code) {
        // Unknown codes fall back to WALL.
        WallType result = WALL;
        switch (code) {
            case 0:
                result = WALL;
                break;
            case 1:
                result = DOOR;
                break;
            case 2:
                result = WINDOW;
                break;
        }
        return result;
    }
}
