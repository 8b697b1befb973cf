/*
 * Holds the settings a propagation simulation is run with: a maximum number of access points, grid
 * steps along x, y and z, angular steps and bounds for azimuth and elevation, and the
 * per-access-point device constraints. Instances are made through the Lombok builder, whose
 * methods carry the "set" prefix. Each @Builder.Default field takes its value from the matching
 * static default method when the builder leaves it unset. Only the access point limit and the x
 * and y steps can change after building; their setters return this, so calls can be chained.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Getter
@Builder(setterPrefix = "set")
@ToString
@EqualsAndHashCode
@Accessors(chain = true)
public class Constraint implements Serializable {

    /**
     * Defaults to 4.
     */
    @Setter
    @Builder.Default
    private int maximumApDevices = defaultMaximumApDevices();

    /**
     * Defaults to 2 along each axis; x and y can be overwritten later through their setters, which
     * affects any holder of this same instance.
     */
    @Setter
    @Builder.Default
    private double spaceResolutionX = defaultSpaceResolutionX();

    @Setter
    @Builder.Default
    private double spaceResolutionY = defaultSpaceResolutionY();

    /**
     * Has no setter, so the z step is fixed once the object is built.
     */
    @Builder.Default
    private double spaceResolutionZ = defaultSpaceResolutionZ();

    /**
     * pas d'angle (45 degres)
     */
    @Builder.Default
    private double azimutResolution = defaultAzimutResolution();

    /**
     * Angle min 0° (radians)
     */
    @Builder.Default
    private double azimuthMin = defaultAzimuthMin();

    /**
     * Angle max 360° (radians)
     */
    @Builder.Default
    private double azimuthMax = defaultAzimuthMax();

    /**
     * pas d'angle (45 degres)
     */
    @Builder.Default
    private double elevationResolution = defaultElevationResolution();

    /**
     * Angle min 0° (radians)
     */
    @Builder.Default
    private double elevationMin = defaultElevationMin();

    /**
     * Angle max 360° (radians)
     */
    @Builder.Default
    private double elevationMax = defaultElevationMax();

    /**
     * Tableau contenant les données technologique et les canaux préférés/exclus par les points d'accès
     */
    @Builder.Default
    private List<ConstraintDevice> constraintDevices = defaultConstraintDevices();

    /**
     * With the defaults, an angular step of Math.PI / 4 over the range 0 to 2 * Math.PI gives 8
     * steps per full turn.
     */
    private static int defaultMaximumApDevices() {
        return 4;
    }

    private static double defaultSpaceResolutionX() {
        return 2;
    }

    private static double defaultSpaceResolutionY() {
        return 2;
    }

    private static double defaultSpaceResolutionZ() {
        return 2;
    }

    private static double defaultAzimutResolution() {
        return Math.PI / 4;
    }

    private static double defaultAzimuthMin() {
        return 0.0D;
    }

    private static double defaultAzimuthMax() {
        return 2 * Math.PI;
    }

    private static double defaultElevationResolution() {
        return Math.PI / 4;
    }

    private static double defaultElevationMin() {
        return 0.0D;
    }

    private static double defaultElevationMax() {
        return 2 * Math.PI;
    }

    /**
     * The builder calls this method for each build that leaves the list unset, so built instances
     * do not share one default list.
     */
    private static List<ConstraintDevice> defaultConstraintDevices() {
        return new ArrayList<>();
    }
}
