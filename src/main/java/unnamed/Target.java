/*
 * The three thresholds a solver checks scenarios against: a minimum cell power, a minimum cell
 * throughput, and a minimum coverage percentage. The builder sets each one independently, and
 * build fills any value left unset from the private default methods.
 */
package unnamed;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class Target implements Serializable{
    /**
     * Package-private, so code outside the package has to go through builder().
     */
    Target(double powerMini, double throughputMini, double coverageMini) {
        this.powerMini = powerMini;
        this.throughputMini = throughputMini;
        this.coverageMini = coverageMini;
    }

    public static TargetBuilder builder() {
        return new TargetBuilder();
    }

    public static class TargetBuilder {
        /**
         * Each flag records that a setter was called. This keeps an explicit 0 apart from an unset
         * value, which would also read as 0.
         */
        private boolean powerMini$set;
        private double powerMini;
        private boolean throughputMini$set;
        private double throughputMini;
        private boolean coverageMini$set;
        private double coverageMini;
        TargetBuilder() {
        }
        public Target.TargetBuilder powerMini( double powerMini) {
            this.powerMini = powerMini;
            this.powerMini$set = true;
            return this;
        }
        /**
         * Example: Target.builder().powerMini(-70).build() gives powerMini -70, throughputMini 10
         * and coverageMini 50.
         */
        public Target build() {
            double powerMini = this.powerMini;
            if (!this.powerMini$set)
                powerMini = Target.defaultPowerMini();

            double throughputMini = this.throughputMini;
            if (!this.throughputMini$set)
                throughputMini = Target.defaultThroughputMini();

            double coverageMini = this.coverageMini;
            if (!this.coverageMini$set)
                coverageMini = Target.defaultCoverageMini();

            return new Target(powerMini, throughputMini, coverageMini);
        }
        public Target.TargetBuilder throughputMini( double throughputMini) {
            this.throughputMini = throughputMini;
            this.throughputMini$set = true;
            return this;
        }
        public Target.TargetBuilder coverageMini( double coverageMini) {
            this.coverageMini = coverageMini;
            this.coverageMini$set = true;
            return this;
        }
        public String toString() {
            return "Target.TargetBuilder(powerMini=" + this.powerMini + ", throughputMini=" + this.throughputMini + ", coverageMini=" + this.coverageMini + ")";
        }
    }

    private double powerMini;

    public double getPowerMini() {
        return this.powerMini;
    }

    //Minimum throughput
    private double throughputMini;

    public double getThroughputMini() {
        return this.throughputMini;
    }

    // Minimum coverage / AIRE DE COUVERTURE
    private double coverageMini;

    /**
     * BasicTactSolver compares this against powerArea and throughputArea, both on the 0 to 100
     * scale.
     */
    public double getCoverageMini() {
        return this.coverageMini;
    }

    /**
     * BasicTactSolver compares power map cells against this with >=, so a cell at exactly -80
     * counts.
     */
    private static double defaultPowerMini(){
        return -80d;
    }

    private static double defaultThroughputMini(){
        return 10d;
    }

    private static double defaultCoverageMini(){
        return 50d;
    }
}
