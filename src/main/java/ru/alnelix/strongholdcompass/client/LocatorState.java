/*
 * Triangulates a target by intersecting two horizontal lines of sight, each given by a recorded
 * position and yaw. It formats the result as X/Z coordinates, plus the same point divided by 8.
 * State is the two observations plus the last formatted results; recording either observation
 * clears those results, and reset() clears everything. calculate() returns a failure message
 * instead of throwing in four cases: a point is missing, the lines are nearly parallel, they meet
 * at under five degrees, or the intersection lies behind either position.
 */
package ru.alnelix.strongholdcompass.client;

import java.util.Locale;

import net.minecraft.network.chat.Component;

final class LocatorState {
    /**
     * The threshold compares the cross product of two unit directions, which equals the sine of
     * the angle between them.
     */
    private static final double PARALLEL_EPSILON = 1.0E-6;
    private static final double MINIMUM_ANGLE_DEGREES = 5.0;

    private Observation first;
    private Observation second;
    private String latestStronghold;
    private String latestNetherPortal;

    /**
     * The first call fills the first observation; every later call overwrites the second until
     * reset() clears both.
     */
    ActionResult recordNext(double x, double z, float yaw) {
        return first == null
                ? recordFirst(x, z, yaw)
                : recordSecond(x, z, yaw);
    }

    ActionResult recordFirst(double x, double z, float yaw) {
        first = new Observation(x, z, yaw);
        latestStronghold = null;
        latestNetherPortal = null;
        return ActionResult.success(Component.translatable("message.strongholdcompass.recorded_first", first.summary()));
    }

    ActionResult recordSecond(double x, double z, float yaw) {
        second = new Observation(x, z, yaw);
        latestStronghold = null;
        latestNetherPortal = null;
        return ActionResult.success(Component.translatable("message.strongholdcompass.recorded_second", second.summary()));
    }

    ActionResult calculate() {
        if (first == null || second == null) {
            return ActionResult.failure(Component.translatable("message.strongholdcompass.need_two_points"));
        }

        double yaw1 = Math.toRadians(first.yaw());
        double yaw2 = Math.toRadians(second.yaw());
        // Unit direction from yaw: yaw 0 gives (0, 1), pointing toward +Z, and yaw 90 gives (−1,
        // 0), pointing toward −X.
        Vector direction1 = new Vector(-Math.sin(yaw1), Math.cos(yaw1));
        Vector direction2 = new Vector(-Math.sin(yaw2), Math.cos(yaw2));
        double denominator = cross(direction1, direction2);
        if (Math.abs(denominator) < PARALLEL_EPSILON) {
            return ActionResult.failure(Component.translatable("message.strongholdcompass.parallel_directions"));
        }

        // The absolute value of the dot product gives the angle between the lines regardless of
        // facing, in the range 0–90. Yaws 0 and 178 pass the parallel check (cross ≈ 0.035) but
        // yield 2°, which is rejected.
        double angle = Math.toDegrees(Math.acos(clamp(Math.abs(dot(direction1, direction2)), -1.0, 1.0)));
        if (angle < MINIMUM_ANGLE_DEGREES) {
            return ActionResult.failure(Component.translatable("message.strongholdcompass.angle_too_small", format(angle)));
        }

        // Intersect both lines of sight; the point must lie ahead along each of them
        Vector delta = new Vector(second.x() - first.x(), second.z() - first.z());
        // These come from solving first + t1·d1 = second + t2·d2 with 2D cross products. Because
        // the directions are unit length, t1 and t2 are distances in blocks along each ray.
        double firstRayDistance = cross(delta, direction2) / denominator;
        double secondRayDistance = cross(delta, direction1) / denominator;
        if (firstRayDistance <= 0.0 || secondRayDistance <= 0.0) {
            return ActionResult.failure(Component.translatable("message.strongholdcompass.intersection_behind"));
        }

        double overworldX = first.x() + direction1.x() * firstRayDistance;
        double overworldZ = first.z() + direction1.z() * firstRayDistance;
        latestStronghold = "X=" + Math.round(overworldX) + ", Z=" + Math.round(overworldZ);
        // Dividing by 8 gives the matching point at one-eighth scale. For example, X=1000 becomes
        // X=125.
        latestNetherPortal = "X=" + Math.round(overworldX / 8.0) + ", Z=" + Math.round(overworldZ / 8.0);
        return ActionResult.success(Component.translatable("message.strongholdcompass.calculated", latestStronghold, format(angle)));
    }

    void reset() {
        first = null;
        second = null;
        latestStronghold = null;
        latestNetherPortal = null;
    }

    String latestStronghold() {
        return latestStronghold;
    }

    String latestNetherPortal() {
        return latestNetherPortal;
    }

    String firstSummary() {
        return first == null
                ? Component.translatable("message.strongholdcompass.not_recorded").getString()
                : first.summary();
    }

    String secondSummary() {
        return second == null
                ? Component.translatable("message.strongholdcompass.not_recorded").getString()
                : second.summary();
    }

    boolean hasFirst() {
        return first != null;
    }

    boolean hasSecond() {
        return second != null;
    }

    private static double cross(Vector left, Vector right) {
        return left.x * right.z - left.z * right.x;
    }

    private static double dot(Vector left, Vector right) {
        return left.x * right.x + left.z * right.z;
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static String format(double value) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the system locale.
        return String.format(Locale.ROOT, "%.1f", value);
    }

    private record Observation(double x, double z, float yaw) {
        String summary() {
            // Coordinates are rounded to whole blocks and yaw to one decimal for display.
            return Component.translatable("message.strongholdcompass.observation", Math.round(x), Math.round(z), format(yaw)).getString();
        }
    }

    private record Vector(double x, double z) {
    }

    record ActionResult(boolean success, Component message) {
        static ActionResult success(Component message) {
            return new ActionResult(true, message);
        }

        static ActionResult failure(Component message) {
            return new ActionResult(false, message);
        }
    }
}
