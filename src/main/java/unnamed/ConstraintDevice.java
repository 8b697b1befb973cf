/*
 * Describes the constraints placed on one access point: the channel numbers it prefers, the ones
 * it excludes, and the ChannelPlan technologies it may use. It has getters but no setters, so
 * values are fixed at build time. Lombok compares the arrays by content in equals and hashCode.
 */
package unnamed;

import java.io.Serializable;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Builder(setterPrefix = "set")
@ToString
@EqualsAndHashCode
public class ConstraintDevice implements Serializable {
    /**
     * Canaux préférés
     */
    @Getter
    @Builder.Default
    private int[] channelPrefered = defaultChannelPrefered();

    /**
     * Canaux exclus
     */
    @Getter
    @Builder.Default
    private int[] channelExclude = defaultChannelExclude();

    /**
     * Tableau contenant les différentes technologies wifi autorisés sur le point d'accès
     */
    @Getter
    @Builder.Default
    private ChannelPlan[] wifis = defaultWifis();

    /**
     * The channel arrays default to empty arrays rather than null.
     */
    private static int[] defaultChannelPrefered() {
        return new int[]{};
    }

    private static int[] defaultChannelExclude() {
        return new int[]{};
    }

    /**
     * Each build gets a new array holding these three 2400 plans.
     */
    private static ChannelPlan[] defaultWifis() {
        return new ChannelPlan[]{ChannelPlan.WiFi_802_11b_2400_20, ChannelPlan.WiFi_802_11g_2400_20, ChannelPlan.WiFi_802_11n_2400_20};
    }
}
