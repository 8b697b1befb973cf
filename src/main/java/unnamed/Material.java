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
     * The numeric code of the material, as stored.
     */
    private int code;

    Material(int code) {
        this.code = code;
    }

    /**
     * Get the numeric code of the material.
     */
    public int getCode() {
        return code;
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
     * Compute the default attenuation for a given material code.
     *
     * @param code The code used to for the material.
     * @return The default attenuation of the material with the specified code.
     */
    public static double defaultAttenuation(int code) {
        double attenuation;
        // Every case including default assigns, so this initial value is never returned; unknown
        // codes give 0.
        attenuation = 35d;
        switch (code) {
            case 0:
                attenuation = 3.0d;
                break;
            case 1:
                attenuation = 3.0d;
                break;
            case 2:
                attenuation = 4.0d;
                break;
            case 3:
                attenuation = 8.0d;
                break;
            case 4:
                attenuation = 3.0d;
                break;
            case 5:
                attenuation = 4.0d;
                break;
            case 6:
                attenuation = 15d;
                break;
            case 7:
                attenuation = 20d;
                break;
            case 8:
                attenuation = 35d;
                break;
            case 9:
                attenuation = 35d;
                break;
            case 10:
                attenuation = 10d;
                break;
            default:
                attenuation = 0d;
                break;
        }
        return attenuation;
    }
}
