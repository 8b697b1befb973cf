/*
 * Computes a per-cell signal map for the current level of a building plan. setFloorPlan turns
 * walls and devices into cells, widens and shifts the extents, and gives every transmitter a
 * signal matrix from path loss, antenna gain and a wall-loss matrix. The wall loss draws each wall
 * and, with ray walks and a flood fill, marks the region behind it as seen from the transmitter.
 * computeMatrix combines each level's transmitters, adds the neighbouring levels after floor
 * attenuation, crops to the map bounds and, under SINR, converts to throughput. The inherited
 * flags enabled and updated choose between a full rebuild and refreshing only currentLevel's
 * transmitters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Builds a coverage heat map for one storey in grid cells. Walls and transmitters are converted
 * from plan units to cells by dividing by the map config's cell size and rounding up, then shifted so
 * the smallest coordinate is the origin.
 */
public class SignalCoverageRenderer extends Optimizer {

    /**
     * Thermal noise of a 20 MHz channel (dBm) and that channel's width (MHz).
     */
    private static final double NOISE_FLOOR = -95.0d;

    private static final double CHANNEL_WIDTH = 20.0d;

    /**
     * The map config's own rectangle in shifted cells. source is the top-left corner and target
     * the bottom-right; computeMatrix crops to it and toThroughput offsets its lookups by source.
     */
    private Link bounds;

    /**
     * The initial extents are the map config's, in unshifted cells, before walls and transmitters
     * widen them; boundsChanged compares each new plan against them.
     */
    private int initialMaxY;

    private int initialMaxX;

    /**
     * Rebuilt at the end of every setFloorPlan as (maxX + 1) by (maxY + 1) cells, so maxX and maxY
     * are the last valid column and row.
     */
    private CoverageGrid grid;

    private SignalMatrix currentMatrix;

    /**
     * One segment list per plan level, in getLevels order; after a full rebuild the end points are
     * in shifted cells.
     */
    private List<List<LineSegment>> wallsByFloor;

    private BuildingPlan plan;

    /**
     * minX and minY keep the unshifted minimum that becomes originX and originY; maxX and maxY are
     * later shifted by that origin.
     */
    private int minX, minY;

    private int maxX, maxY;

    private int initialMinX, initialMinY;

    double referenceDistance = 1.0;

    /**
     * computeSignal passes antennaGain times 10, together with antennaOffset, to MatrixBuilder.
     */
    private double antennaGain = 2.0;

    private double antennaOffset = 0.0d;

    /**
     * Indexed by level, level 0 first. Each transmitter keeps its matrices, which
     * replaceTransmitters carries over for unchanged devices.
     */
    private List<List<Transmitter>> transmittersByFloor = new ArrayList<>();

    private List<Object> objects = new ArrayList<>();

    /**
     * One combined signal matrix per level; a level without transmitters holds null.
     */
    private List<SignalMatrix> floorMatrices = new ArrayList<>();

    // true when the map bounds differ from the previous ones
    private boolean boundsChanged = false;

    private int frameCount = 0;

    /**
     * Converts the plan to cells and leaves bounds, grid and every transmitter's signal matrix
     * ready for computeMatrix.
     */
    @Override
    public void setFloorPlan(BuildingPlan plan) {
        this.plan = plan;
        // The map config's cell size becomes the grid scale for every later conversion, so it must be
        // set before any ceil(value / cellSize) below.
        cellSize = this.plan.getMapConfig().getCellSize();

        currentMatrix = null;

        // Example: cell size 0.5, map minX 1.2 and width 10 give minGridX = ceil(2.4) = 3 and
        // maxGridX = ceil(20) + 3 = 23.
        int minGridX = (int) Math.ceil(plan.getMapConfig().getMinX() / cellSize);
        int minGridY = (int) Math.ceil(plan.getMapConfig().getMinY() / cellSize);

        int maxGridX = (int) Math.ceil(plan.getMapConfig().getWidth() / cellSize) + minGridX;
        int maxGridY = (int) Math.ceil(plan.getMapConfig().getHeight() / cellSize) + minGridY;

        // Stored in the field because computeCombinedMatrix reads it later to decide whether all
        // floor matrices are rebuilt.
        boundsChanged = boundsChanged(minGridX, minGridY, maxGridX, maxGridY);

        // A full rebuild runs on first use or when the map extents change. Otherwise, unless
        // already updated, only the transmitters of the current level are rebuilt.
        if (!enabled || boundsChanged) {
            // Extents start at the map config's and are only widened afterwards.
            initialMinX = minGridX;
            minX = initialMinX;
            initialMinY = minGridY;
            minY = initialMinY;
            initialMaxX = maxGridX;
            maxX = initialMaxX;
            initialMaxY = maxGridY;
            maxY = initialMaxY;

            buildWalls();
            buildTransmitters();

            // Must follow both builders, since it widens the extents over their unshifted cells.
            computeExtents();
            bounds = new Link();
            // bounds uses the map config's rectangle, not the widened extents, so cells added for
            // walls or devices outside the map are cropped later. Its target is one ceiling of the
            // sum; e.g. minX 0.3 and width 0.3 with cell size 1 give target x 1 but maxGridX 2.
            bounds.source = new GridPoint((int) Math.ceil(plan.getMapConfig().getMinX() / cellSize), (int) Math.ceil(plan.getMapConfig().getMinY() / cellSize));
            bounds.target = new GridPoint((int) Math.ceil((plan.getMapConfig().getMinX() + plan.getMapConfig().getWidth()) / cellSize), (int) Math.ceil((plan.getMapConfig().getMinY() + plan.getMapConfig().getHeight()) / cellSize));
        } else {
            if (!updated) {
                // These positions come back already shifted by the current origin, so they can be
                // matched against the stored transmitters.
                List<Transmitter> floorTransmitters = buildFloorTransmitters();
                // Matched transmitters keep their signal matrix, so the loop at the end of this
                // method skips them.
                replaceTransmitters(floorTransmitters);
                // offsetTransmitters and the two additions move transmitters and maxX, maxY back
                // to unshifted cells, the frame minX and minY are in, so the extents can be
                // widened consistently.
                offsetTransmitters();
                maxX += this.originX;
                maxY += this.originY;
                computeTransmitterExtents();
                // A transmitter outside the previous extents changes the grid that the walls,
                // bounds and kept matrices were built for, so the plan is rebuilt in full.
                if (maxX - minX + 1 != grid.width || maxY - minY + 1 != grid.height) {
                    // Clearing enabled sends the recursive call down the full-rebuild branch; the
                    // return stops this call from shifting a second time.
                    enabled = false;
                    setFloorPlan(plan);
                    return;
                }
            }
        }

        // originX and originY are the grid origin offset (the minimum x and y cell).
        // Every shift below subtracts them.
        if (originX != minX) originX = minX;
        if (originY != minY) originY = minY;

        if (!enabled || boundsChanged) {
            shiftWalls();
            shiftTransmitters();

            // bounds was built from unshifted cells, so it moves by the same origin as walls and
            // transmitters.
            bounds.source.x = bounds.source.x - originX;
            bounds.source.y = bounds.source.y - originY;
            bounds.target.x = bounds.target.x - originX;
            bounds.target.y = bounds.target.y - originY;

            // Only the source corner is clamped at zero. The target corner may still be negative
            // if the map lies entirely left of or above the origin.
            bounds.source.x = bounds.source.x >= 0 ? bounds.source.x : 0;
            bounds.source.y = bounds.source.y >= 0 ? bounds.source.y : 0;

            // Example: extents -3 to 20 give originX -3 and maxX 23, so the grid is 24 cells wide.
            maxX = maxX - originX;
            maxY = maxY - originY;
        } else {
            if (!updated) {
                // Walls and bounds are still shifted from the earlier full rebuild; only
                // transmitters and maxX, maxY move back to the shifted frame.
                shiftTransmitters();
                maxX = maxX - originX;
                maxY = maxY - originY;
            }
        }

        // The three-argument constructor leaves layers at zero.
        grid = new CoverageGrid(maxX + 1, maxY + 1, cellSize);

        // Only transmitters without a signal matrix are computed, so after an incremental update
        // only new or changed devices cost a wall trace.
        for (List<Transmitter> floorTransmitters: transmittersByFloor) {
            for (Transmitter transmitter: floorTransmitters) {
                if (transmitter.signalMatrix == null) {
                    computeTransmitter(transmitter);
                }
            }
        }
    }

    /**
     * The parameters shadow the fields, hence the this. on the stored side of each comparison.
     */
    private boolean boundsChanged(int initialMinX, int initialMinY, int initialMaxX, int initialMaxY) {
        return initialMinX != this.initialMinX || initialMinY != this.initialMinY
                || initialMaxX != this.initialMaxX || initialMaxY != this.initialMaxY;
    }

    /**
     * Reverses shiftTransmitters by adding the current origin back.
     */
    private void offsetTransmitters() {
        for (List<Transmitter> floorTransmitters: transmittersByFloor) {
            for (Transmitter transmitter: floorTransmitters) {
                transmitter.position.x += this.originX;
                transmitter.position.y += this.originY;
            }
        }
    }

    /**
     * Widens the map extents so that every wall end point and transmitter position falls inside
     * the grid. For example, a wall ending at x = -3 lowers minX to -3.
     */
    private void computeExtents() {
        for (List<LineSegment> floorSegment: wallsByFloor) {
            for (LineSegment segment: floorSegment) {
                minX = segment.getStartX() < minX ? segment.getStartX() : minX;
                minX = segment.getEndX() < minX ? segment.getEndX() : minX;
                maxX = segment.getStartX() > maxX ? segment.getStartX() : maxX;
                maxX = segment.getEndX() > maxX ? segment.getEndX() : maxX;

                minY = segment.getStartY() < minY ? segment.getStartY() : minY;
                minY = segment.getEndY() < minY ? segment.getEndY() : minY;
                maxY = segment.getStartY() > maxY ? segment.getStartY() : maxY;
                maxY = segment.getEndY() > maxY ? segment.getEndY() : maxY;
            }
        }

        for (List<Transmitter> floorTransmitters: transmittersByFloor) {
            for (Transmitter transmitter: floorTransmitters) {
                minX = transmitter.position.x < minX ? transmitter.position.x : minX;
                maxX = transmitter.position.x > maxX ? transmitter.position.x : maxX;

                minY = transmitter.position.y < minY ? transmitter.position.y : minY;
                maxY = transmitter.position.y > maxY ? transmitter.position.y : maxY;
            }
        }
    }

    /**
     * Same widening as computeExtents over transmitters only, for the incremental path where walls
     * are unchanged; it only ever widens, so extents from the last full rebuild persist.
     */
    private void computeTransmitterExtents() {
        for (List<Transmitter> floorTransmitters: transmittersByFloor) {
            for (Transmitter transmitter: floorTransmitters) {
                minX = transmitter.position.x < minX ? transmitter.position.x : minX;
                maxX = transmitter.position.x > maxX ? transmitter.position.x : maxX;

                minY = transmitter.position.y < minY ? transmitter.position.y : minY;
                maxY = transmitter.position.y > maxY ? transmitter.position.y : maxY;
            }
        }
    }

    /**
     * Called once per full rebuild, right after originX and originY are set.
     */
    private void shiftWalls() {
        for (List<LineSegment> floorSegment: wallsByFloor) {
            for (LineSegment segment: floorSegment) {
                segment.getStart().x -= originX;
                segment.getStart().y -= originY;
                segment.getEnd().x -= originX;
                segment.getEnd().y -= originY;
            }
        }
    }

    /**
     * Subtracts the origin in place; on the incremental path it undoes offsetTransmitters.
     */
    private void shiftTransmitters() {
        for (List<Transmitter> floorTransmitters: transmittersByFloor) {
            for (Transmitter transmitter: floorTransmitters) {
                transmitter.position.x -= this.originX;
                transmitter.position.y -= this.originY;
            }
        }
    }

    /**
     * Each end point is divided by cellSize and rounded up; e.g. x1 = 2.1 with cell size 0.5 gives
     * ceil(4.2) = 5. A wall's weight is the default attenuation of its material code.
     */
    private void buildWalls() {
        List<LineSegment> segments;

        wallsByFloor = new ArrayList<>();
        for (PlanLevel item: plan.getLevels()) {
            segments = new ArrayList<>();
            for (PlanWall segment: plan.findLevel(item.getLevel()).getSegmentItems()) {
                segments.add(new LineSegment(
                            new GridPoint((int) Math.ceil(toGridX(segment.getX1(), cellSize)), (int) Math.ceil(toGridY(segment.getY1(), cellSize))),
                            new GridPoint((int) Math.ceil(toGridX(segment.getX2(), cellSize)), (int) Math.ceil(toGridY(segment.getY2(), cellSize))),
                            Material.defaultAttenuation(segment.getMaterial().getCode()))
                );
            }
            wallsByFloor.add(segments);
        }
    }

    /**
     * Scans every device once per level index 0 to levels - 1, so list index equals level and a
     * device whose floor level lies outside that range is left out.
     */
    private void buildTransmitters() {
        Transmitter transmitter;

        transmittersByFloor = new ArrayList<>();
        for (int level = 0; level < plan.getLevels().size(); level++) {
            List<Transmitter> floorTransmitters = new ArrayList<>();

            for (PlanDevice router: plan.getDevices()) {
                if (router.getFloor().getLevel() == level) {
                    int x = (int) Math.ceil(toGridX(router.getPositionX(), cellSize));
                    int y = (int) Math.ceil(toGridY(router.getPositionY(), cellSize));

                    transmitter = new Transmitter(new GridPoint(x, y));
                    transmitter.setBand(router.getBand());
                    // applyWallLoss uses the floor level to choose which
                    // floor's walls attenuate this transmitter.
                    transmitter.setLevel(router.getFloor().getLevel());
                    floorTransmitters.add(transmitter);
                }
            }

            transmittersByFloor.add(floorTransmitters);
        }
    }

    /**
     * Same conversion as buildTransmitters for currentLevel only, with each position shifted by
     * the current origin right away.
     */
    private List<Transmitter> buildFloorTransmitters() {
        Transmitter transmitter;

        List<Transmitter> floorTransmitters = new ArrayList<>();
        for (PlanDevice router: plan.getDevices()) {
            if (router.getFloor().getLevel() == currentLevel) {
                int x = (int) Math.ceil(toGridX(router.getPositionX(), cellSize));
                int y = (int) Math.ceil(toGridY(router.getPositionY(), cellSize));

                transmitter = new Transmitter(new GridPoint(x, y));
                transmitter.setBand(router.getBand());
                transmitter.setLevel(router.getFloor().getLevel());
                transmitter.position.x -= originX;
                transmitter.position.y -= originY;
                floorTransmitters.add(transmitter);
            }
        }

        return floorTransmitters;
    }

    /**
     * Keeps an existing transmitter, together with its computed matrices, when a new one sits on
     * the same cell with the same frequency and power. Transmitters that no longer exist are
     * dropped.
     */
    private void replaceTransmitters(List<Transmitter> transmitters) {
        List<Transmitter> floorTransmitters = transmittersByFloor.get(currentLevel);

        List<Transmitter> replaced = new ArrayList<>();
        // The result follows the order of the new list, not of the stored one.
        for (Transmitter transmitter: transmitters) {
            boolean found = false;
            for (Transmitter storedTransmitter: floorTransmitters) {
                // Matching is by cell, frequency and power, so two alike devices on the same cell
                // both resolve to the first stored transmitter.
                if (storedTransmitter.position.x == transmitter.position.x && storedTransmitter.position.y == transmitter.position.y
                        && storedTransmitter.frequency == transmitter.frequency && storedTransmitter.txPower == transmitter.txPower) {
                    replaced.add(storedTransmitter);
                    found = true;
                    break;
                }
            }

            if (!found) replaced.add(transmitter);
        }

        transmittersByFloor.set(currentLevel, replaced);
    }

    /**
     * Compute the matrix and crop it to the renderer bounds
     */
    @Override
    public double[][] computeMatrix() {
        currentMatrix = computeCombinedMatrix();

        // When no level has signal, or the combined matrix does not reach the bounds' far corner,
        // a matrix of the bounds' size filled with -100 is used; otherwise subMatrix cuts it
        // between the bounds' corners.
        if (currentMatrix == null || currentMatrix.cols <= bounds.target.x || currentMatrix.rows <= bounds.target.y) {
            currentMatrix = new SignalMatrix(bounds.target.y + 1, bounds.target.x + 1);
            currentMatrix.fill(-100.0d);
        } else {
            currentMatrix = currentMatrix.subMatrix(bounds.source.y, bounds.target.y, bounds.source.x, bounds.target.x);
        }

        currentMatrix = currentMatrix.normalize();
        // Runs on the normalized, cropped values.
        if (getStrategy() != null && getStrategy().getType() == Strategy.Type.SINR) {
            toThroughput();
        }

        double[][] matrix = currentMatrix.toArray();
        // With updated false, the next setFloorPlan on unchanged bounds rebuilds the current
        // level's transmitters again.
        updated = false;

        return matrix;
    }

    /**
     * Under SINR each cell holds the throughput in Mb/s that its signal allows on a 20 MHz channel
     * (Shannon): the strongest signal against the noise floor plus the other APs of the level.
     */
    private void toThroughput() {
        // The noise floor in milliwatts, 10^(-9.5).
        final double noise = Math.pow(10.0d, NOISE_FLOOR / 10.0d);
        for (int r = 0; r < currentMatrix.rows; r++) {
            for (int c = 0; c < currentMatrix.cols; c++) {
                double strongest = 0, others = 0;
                // others collects every signal but the largest, since each step adds the smaller
                // of the running maximum and the new value; e.g. 4, 1 and 3 mW give strongest 4
                // and others 0 + 1 + 3 = 4.
                for (Transmitter transmitter: transmittersByFloor.get(currentLevel)) {
                    // Signal matrices span the whole grid, so the cropped cell (r, c) is read at
                    // its offset by the bounds' source corner.
                    double mW = Math.pow(10.0d, transmitter.signalMatrix.get(r + bounds.source.y, c + bounds.source.x) / 10.0d);
                    others += Math.min(strongest, mW);
                    strongest = Math.max(strongest, mW);
                }
                double sinr = Math.pow(10.0d, currentMatrix.get(r, c) / 10.0d) / (noise + others);
                // Shannon capacity in Mb/s; e.g. an SINR of 3 gives 20 * log2(4) = 40.
                currentMatrix.set(r, c, CHANNEL_WIDTH * Math.log(1.0d + sinr) / Math.log(2.0d));
            }
        }
    }

    /**
     * For each level, takes copy() of the first transmitter's signal matrix and combines the rest
     * into it; a level without transmitters gets null.
     */
    private void computeFloorMatrices() {
        SignalMatrix floorMatrix;

        floorMatrices = new ArrayList<>();
        for (int level = 0; level < plan.getLevels().size(); level++) {
            floorMatrix = null;
            for (Transmitter transmitter: transmittersByFloor.get(level)) {
                if (floorMatrix != null) {
                    floorMatrix.combine(transmitter.signalMatrix);
                } else {
                    floorMatrix = transmitter.signalMatrix.copy();
                }
            }

            floorMatrices.add(floorMatrix);
        }
    }

    /**
     * Refreshes floorMatrices, all levels on a full rebuild and only currentLevel otherwise, then
     * starts from a copy of the current level and adds the neighbouring levels.
     */
    private SignalMatrix computeCombinedMatrix() {
        SignalMatrix floorMatrix;

        System.currentTimeMillis();
        if (!enabled || boundsChanged) {
            computeFloorMatrices();
            // Set here so later calls take the incremental branch; setFloorPlan reads it too.
            enabled = true;
        } else {
            if (!updated) {
                floorMatrix = null;
                for (Transmitter transmitter: transmittersByFloor.get(currentLevel)) {
                    if (floorMatrix != null) {
                        floorMatrix.combine(transmitter.signalMatrix);
                    } else {
                        floorMatrix = transmitter.signalMatrix.copy();
                    }
                }

                floorMatrices.set(currentLevel, floorMatrix);
            }
        }

        if (floorMatrices.get(currentLevel) != null) {
            currentMatrix = floorMatrices.get(currentLevel).copy();
        } else {
            currentMatrix = null;
        }

        // The level above is attenuated by the default attenuation of the concrete slab code.
        if (floorMatrices.size() > currentLevel + 1 && floorMatrices.get(currentLevel + 1) != null) {
            SignalMatrix floorMatrix1 = floorMatrices.get(currentLevel + 1)
                .copy()
                .attenuate(Material.defaultAttenuation(Material.CONCRETE_SLAB.getCode()));

            if (currentMatrix != null) {
                // A neighbour whose getKey differs from the current matrix's is not merged at all.
                if (floorMatrix1.getKey() == currentMatrix.getKey()) {
                    currentMatrix.combine(floorMatrix1);
                }
            } else {
                // With no signal on the current level, the attenuated level above becomes the
                // result, and the level below may then combine into it.
                currentMatrix = floorMatrix1;
            }
        }

        // The level below is attenuated by the material of the current level, looked up with
        // findLevel(currentLevel).
        if (currentLevel > 0 && floorMatrices.get(currentLevel - 1) != null) {
            SignalMatrix floorMatrix2 = floorMatrices.get(currentLevel - 1)
                .copy()
                .attenuate(Material.defaultAttenuation(plan.findLevel(currentLevel).getMaterial().getCode()));

            if (currentMatrix != null) {
                if (floorMatrix2.getKey() == currentMatrix.getKey()) {
                    currentMatrix.combine(floorMatrix2);
                }
            } else {
                currentMatrix = floorMatrix2;
            }
        }

        return currentMatrix;
    }

    /**
     * Order matters: computeSignal multiplies by distanceMatrix and wallLossMatrix, which the
     * first two calls create.
     */
    private void computeTransmitter(Transmitter transmitter) {
        initGainGrid(transmitter);
        applyWallLoss(transmitter);
        computeSignal(transmitter);
    }

    private void computeSignal(Transmitter transmitter) {
        if (transmitter.frequency == 0) {
            transmitter.frequency = 2400000000L;
        }

        double f = 20.0d * Math.log10(transmitter.frequency);
        // log10(1) is 0, so base reduces to 20 * log10(frequency) - 147.56.
        double d = 20.0d * Math.log10(1.0d);
        double c = 147.56d;

        double base = f + d - c;

        // A grid-wide constant is passed through multiply with the antenna matrix built from
        // distances, then with the wall-loss matrix; txPower is added last.
        SignalMatrix target = grid.createMatrix().fill(base);
        SignalMatrix antenna = MatrixBuilder.from(transmitter.distanceMatrix.copy())
            .setGain(antennaGain * 10.0d)
            .setOffset(antennaOffset);

        // apply gain
        target = target.multiply(antenna);

        // apply walls
        target = target.multiply(transmitter.wallLossMatrix);

        // The transmitter's own cell is zeroed before and after adding txPower, so it ends at 0
        // rather than at txPower.
        target.set(transmitter.position.y, transmitter.position.x, 0);
        transmitter.signalMatrix = grid.createMatrix().fill(transmitter.txPower);
        transmitter.signalMatrix = transmitter.signalMatrix.add(target);
        // cancel transmit on current position
        transmitter.signalMatrix.set(transmitter.position.y, transmitter.position.x, 0);
    }

    /**
     * Each wall not lying along the grid border is drawn into its own matrix, extended by its
     * traced shadow from the transmitter and combined into wallLossMatrix. visitedKeys is cleared
     * per transmitter, so shared end points are detected only among this transmitter's walls.
     */
    private void applyWallLoss(Transmitter transmitter) {
        transmitter.wallLossMatrix = grid.createMatrix();
        visitedKeys = new ArrayList<>();
        for (LineSegment wall: wallsByFloor.get(transmitter.level)) {
            // Both ends on x = 0, x = maxX, y = 0 or y = maxY means the wall runs along the border
            // and casts nothing inside.
            if ((wall.getStart().x == 0 && wall.getEnd().x == 0)
                        || (wall.getStart().x == maxX && wall.getEnd().x == maxX)
                        || (wall.getStart().y == 0 && wall.getEnd().y == 0)
                        || (wall.getStart().y == maxY && wall.getEnd().y == maxY)) {
                continue;
            }

            SignalMatrix result = grid.createMatrix();
            result = rasterizeWall(result, wall);
            result.combine(traceWallPath(transmitter.position, wall, result));
            transmitter.wallLossMatrix.combine(result);
        }
    }

    /**
     * End points already traced for the current transmitter, as "x,y" strings.
     */
    private List<String> visitedKeys;
    /**
     * For each wall end point, extends the ray from the source through it to the grid edge and
     * walks it cell by cell, marking empty cells past the wall; then flood-fills between the two
     * edge points so the region behind the wall is covered.
     */
    private SignalMatrix traceWallPath(GridPoint source, LineSegment wall, SignalMatrix matrix) {
        boolean collisionStart;
        int visitedX, visitedY;

        List<GridPoint> collisions = new ArrayList<>();
        List<GridPoint> matches = new ArrayList<>();
        collisions.add(wall.getStart());
        collisions.add(wall.getEnd());

        for (GridPoint p2: collisions) {
            int x0 = source.x;
            int y0 = source.y;

            int x1 = p2.x;
            int y1 = p2.y;

            int sx = x0 < x1 ? 1 : -1;
            int sy = y0 < y1 ? 1 : -1;

        	collisionStart = false;
        	visitedX = 0;
        	visitedY = 0;

            // An end point already used by an earlier wall, such as a corner joining two walls,
            // marks its ray with 1e-5 instead of the wall weight, and its own cell is set to 1e-11
            // when the walk ends.
            if (visitedKeys.contains(x1 + "," + y1)) {
            	collisionStart = true;
            	// keep the wall end point before it is projected to the edge
            	visitedX = x1;
            	visitedY = y1;
            } else {
            	visitedKeys.add(x1 + "," + y1);
            }

            // Points already on the border are the ray's end; others are moved along y = ax + b to
            // the edge the ray heads for. Only a coordinate that differs from the source is
            // replaced, so a ray along a row or column keeps its fixed coordinate.
            if (x1 != 0 && x1 != maxX && y1 != 0 && y1 != maxY) {
                // y = ax + b
                double a = slope(source, p2);
                double b = intercept(source, a);
                GridPoint value = intersectEdge(a, b, sx, sy);

                if (x1 != x0) x1 = (int) Math.rint(value.x);
                if (y1 != y0) y1 = (int) Math.rint(value.y);
            }

            matches.add(new GridPoint(x1, y1));
            // A source sitting on the edge point has no path to walk, but the point still counts
            // as a match.
            if (x0 == x1 && y0 == y1) {
				continue;
			}

            int dx = Math.abs(x1 - x0);
            int dy = Math.abs(y1 - y0);

            // Bresenham stepping: err balances the x and y steps so each move picks the cell
            // nearest the true line.
            int err = dx - dy;
            int e2;

            double current, cumul, last;

            cumul = last = 0;
            while (true) {
                e2 = 2 * err;
                if (e2 > -dy) {
                    err = err - dy;
                    x0 = x0 + sx;
                }

                if (e2 < dx) {
                    err = err + dx;
                    y0 = y0 + sy;
                }

                // cumul becomes nonzero once the walk steps from an empty cell onto a wall cell,
                // so only empty cells after that first crossing are marked; cells between source
                // and wall stay 0.
                current = matrix.get(y0, x0);
                if (current != 0 && last == 0) {
                	cumul += current;
                	last   = current;
                } else if (current == 0) {
                	if (!collisionStart) {
                		if (cumul != 0) matrix.set(y0, x0, wall.getWeight());
                	} else {
                		if (cumul != 0) matrix.set(y0, x0, 1e-5d);
                	}

                	last   = 0;
                }

                if (x0 == x1 && y0 == y1) {
                	if (collisionStart) {
                		matrix.set(visitedY, visitedX, 1e-11d);
                	}

                	break;
                }
            }
    	}

        GridPoint a, b;

        // The two edge points, in wall start then end order.
        a = matches.get(0);
        b = matches.get(1);
        // Edge points within two cells of each other in both x and y leave no room to fill, so
        // only the ray marks are kept.
        if (
            (a.x == b.x || a.x == b.x - 1 || a.x == b.x + 1 || a.x == b.x - 2 || a.x == b.x + 2)
         && (a.y == b.y || a.y == b.y - 1 || a.y == b.y + 1 || a.y == b.y - 2 || a.y == b.y + 2)
         ) {
         	return matrix;
        }

        // The seed is the midpoint of the edge points. When they share a column or row, it moves
        // one cell away from the source, except at the grid's first or last column or row; e.g. a
        // = (10, 0), b = (10, 23), source x 4 give seed (11, 11).
        GridPoint seed = new GridPoint(a.x, a.y);
        if (a.x != b.x) {
        	seed.x = ((b.x - a.x) / 2) + a.x;
        } else {
        	if (b.y != a.y && seed.x != 0 && seed.x < this.grid.width - 1) {
        		if (source.x > a.x) {
        			seed.x--;
        		} else {
        			seed.x++;
        		}
        	}
        }

        if (b.y != a.y) {
        	seed.y = ((b.y - a.y) / 2) + a.y;
        } else {
        	if (a.x != b.x && seed.y != 0 && seed.y < this.grid.height - 1) {
        		if (source.y > a.y) {
        			seed.y--;
        		} else {
        			seed.y++;
        		}
        	}
        }

        if (seed.x < 0) seed.x = 0;
        if (seed.y < 0) seed.y = 0;

        if (seed.x > maxX) seed.x = maxX;
        if (seed.y > maxY) seed.y = maxY;

        // The fill spreads only through cells still 0, so the wall cells and ray marks bound it.
        return floodFill(seed.x, seed.y, wall.getWeight(), matrix);
    }

    /**
     * Scanline fill: each popped point walks left to the first nonzero cell, then fills rightwards
     * up to the next nonzero cell or maxX, pushing one seed per run of empty cells in the rows
     * above and below. A weight of zero or less pushes no seeds and fills only the starting run.
     */
    private SignalMatrix floodFill(int x, int y, double weight, SignalMatrix matrix) {
    	GridPoint point;

        boolean spanAbove, spanBelow;

        Stack<GridPoint> stack = new Stack<>();
        stack.add(new GridPoint(x, y));

 		while(!stack.isEmpty()) {
 			point = stack.pop();

	 		x = point.x;
	 		y = point.y;

	        while(x >= 0 && matrix.get(y, x) == 0) x--;
	        x++;

	        spanAbove = false;
	        spanBelow = false;

	        while(x <= this.maxX && matrix.get(y, x) == 0) {
	        	matrix.set(y, x, weight);

	            if(!spanAbove && y > 0 && matrix.get(y - 1, x) == 0 && weight > 0) {
	                stack.push(new GridPoint(x, y - 1));
	                spanAbove = true;
	            } else if(spanAbove && y > 0 && matrix.get(y - 1, x) != 0) {
	                spanAbove = false;
	            }

	            if(!spanBelow && y < this.maxY && matrix.get(y + 1, x) == 0 && weight > 0) {
	                stack.push(new GridPoint(x, y + 1));
	                spanBelow = true;
	            } else if(spanBelow && y < this.maxY && matrix.get(y + 1, x) != 0) {
	                spanBelow = false;
	            }

	            x++;
	        }
 		}

 		return matrix;
 	}

    /**
     * Returns where y = ax + b leaves the grid in the ray's direction: the side edge (x = maxX for
     * sx 1, x = 0 for sx -1) when y there lies in 0 to maxY, otherwise y = maxY for sy 1 or y = 0
     * for sy -1. E.g. a = 0.5, b = 2, sx = sy = 1 and maxX = maxY = 20 give (20, 12).
     */
    private GridPoint intersectEdge(double a, double b, int sx, int sy) {
        switch (sx) {
            case 1:
                switch (sy) {
                    case 1:
                        double y = a * maxX + b;
                        if (y <= maxY && y >= 0.0f) {
                            return new GridPoint(maxX, (int) Math.round(y));
                        }

                        return new GridPoint((int) Math.round((maxY - b) / a), maxY);
                    case -1:
                        y = a * maxX + b;
                        if (y <= maxY && y >= 0.0f) {
                            return new GridPoint(maxX, (int) Math.round(y));
                        }

                        return new GridPoint((int) Math.round((-b) / a), 0);
                }
                break;
            case -1:
                switch (sy) {
                    case 1:
                        double y = a * 0 + b;
                        if (y <= maxY && y >= 0.0f) {
                            return new GridPoint(0, (int) Math.round(y));
                        }

                        return new GridPoint((int) Math.round((maxY - b) / a), maxY);
                    case -1:
                        y = a * 0 + b;
                        if (y <= maxY && y >= 0.0f) {
                            return new GridPoint(0, (int) Math.round(y));
                        }

                        return new GridPoint((int) Math.round((-b) / a), 0);
                }
                break;
        }

        return null;
    }

    /**
     * Equal x values divide by zero in double arithmetic, giving an infinity or NaN rather than an
     * exception.
     */
    private double slope(GridPoint p1, GridPoint p2) {
        return (double) ((double) (p2.y - p1.y) / ((double) p2.x - p1.x));
    }

    private double intercept(GridPoint p, double slope) {
        return (double) ((double) p.y - (slope * (double) p.x));
    }

    /**
     * Each cell's distance from the transmitter, scaled from cells to plan units by cellSize.
     */
    private void initGainGrid(Transmitter transmitter) {
        double distance;

        transmitter.distanceMatrix = grid.createMatrix();
        for (int x = 0; x < grid.width; x++) {
            for (int y = 0; y < grid.height; y++) {
                distance = transmitter.position.distanceTo(new GridPoint(x, y)) * grid.cellSize;
                transmitter.distanceMatrix.set(y, x, distance);
            }
        }
    }

    /**
     * Sets every cell from start to end, both included, to the wall's weight; a zero-length wall
     * marks one cell. E.g. (0, 0) to (3, 1) marks (0, 0), (1, 0), (2, 1) and (3, 1).
     */
    private SignalMatrix rasterizeWall(SignalMatrix matrix, LineSegment wall) {
        int x0 = wall.getStart().x;
        int y0 = wall.getStart().y;

        int x1 = wall.getEnd().x;
        int y1 = wall.getEnd().y;

        matrix.set(y0, x0, wall.getWeight());
        if (x0 == x1 && y0 == y1) {
        	return matrix;
        }

        int dx = Math.abs(x1 - x0);
        int dy = Math.abs(y1 - y0);

        int err = dx - dy;
        int e2;

        int sx = x0 < x1 ? 1 : -1;
        int sy = y0 < y1 ? 1 : -1;

        while (true) {
            e2 = 2 * err;
            if (e2 > -dy) {
                err = err - dy;
                x0 = x0 + sx;
            }

            if (e2 < dx) {
                err = err + dx;
                y0 = y0 + sy;
            }

            if (x0 == x1 && y0 == y1) {
                break;
            }

            matrix.set(y0, x0, wall.getWeight());
        }

        matrix.set(y1, x1, wall.getWeight());

        return matrix;
    }

    /**
     * Returns fractional cells; callers round up with Math.ceil.
     */
    private double toGridX(double value, double scale) {
        return value / scale;
    }

    private double toGridY(double value, double scale) {
        return value / scale;
    }

    /**
     * Each transmitter's band comes from its device in the builders, not from this call.
     */
    @Override
    public void setBand(Band band) {
    }

    @Override
    public void setStandard(RadioStandard standard) { }

    /**
     * computeMatrix reads getStrategy() on every call instead.
     */
    @Override
    protected void onStrategyChanged(Strategy strategy) { }

    /**
     * Called when a map screen closes: the next plan, maybe another building's, is rebuilt in full
     * from its first level.
     */
    @Override
    public void reset() {
        // With enabled false, the next setFloorPlan and computeCombinedMatrix take the
        // full-rebuild path even when the bounds match.
        enabled = false;
        currentLevel = 0;
    }

}
