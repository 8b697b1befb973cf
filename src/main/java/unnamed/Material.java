package unnamed;

import java.io.Serializable;

/**
 * The materials that walls and slabs can be made of, each identified by a code.
 */
public enum Material implements Serializable {
    GLASS_WINDOW(0),
    WOODEN_DOOR(1),
    BRICK_WALL_105(2),
    BRICK_WALL_220(3),
    PLASTER_BA13(4),
    PLASTER(5),
    CONCRETE_150(6),
    CONCRETE_200(7),
    REINFORCED_CONCRETE(8),
    CONCRETE_SLAB(9),
    WOODEN_SLAB(10);

    /**
     * Holds the numeric code, not a physical thickness; defaultThickness gives that.
     */
    private int thickness;

    Material(int thickness) {
        this.thickness = thickness;
    }

    /**
     * Get the numeric code of the material.
     */
    public int getThickness() {
        return thickness;
    }

    /**
     * Create a new instance of the material based on a specified code.
     *
     * @param code The code for the material to create; unknown codes give CONCRETE_150.
     */
    public static Material fromCode(int code) {
        Material mat;
        switch (code) {
            case 0:
                mat = GLASS_WINDOW;
                break;
            case 1:
                mat = WOODEN_DOOR;
                break;
            case 2:
                mat = BRICK_WALL_105;
                break;
            case 3:
                mat = BRICK_WALL_220;
                break;
            case 4:
                mat = PLASTER_BA13;
                break;
            case 5:
                mat = PLASTER;
                break;
            case 6:
            // Code 6 and any unknown code both give CONCRETE_150.
            default:
                mat = Material.CONCRETE_150;
                break;
            case 7:
                mat = CONCRETE_200;
                break;
            case 8:
                mat = REINFORCED_CONCRETE;
                break;
            case 9:
                mat = CONCRETE_SLAB;
                break;
            case 10:
                mat = WOODEN_SLAB;
                break;
        }
        return mat;
    }

    /**
     * Compute the default thickness for a given material code.
     *
     * @param code The code used to for the material.
     * @return The default thickness of the material with the specified code.
     */
    public static double defaultThickness(int code) {
        double thickness;
        // Every case including default assigns, so this initial value is never returned; unknown
        // codes give 0.
        thickness = 35d;
        switch (code) {
            case 0:
                thickness = 3.0d;
                break;
            case 1:
                thickness = 3.0d;
                break;
            case 2:
                thickness = 4.0d;
                break;
            case 3:
                thickness = 8.0d;
                break;
            case 4:
                thickness = 3.0d;
                break;
            case 5:
                thickness = 4.0d;
                break;
            case 6:
                thickness = 15d;
                break;
            case 7:
                thickness = 20d;
                break;
            case 8:
                thickness = 35d;
                break;
            case 9:
                thickness = 35d;
                break;
            case 10:
                thickness = 10d;
                break;
            default:
                thickness = 0d;
                break;
        }
        return thickness;
    }
}
