/*
 * Orders candidate sizes, given as {width, height} arrays, by weighted distance from a target,
 * smallest first.
 */
package camera;

import java.util.Comparator;

public final class SizeComparator implements Comparator {
    public final int[] target;

    public SizeComparator(int[] target) {
        this.target = target;
    }

    // Weighted distance to the target; undershoot and overshoot cost differently per dimension.
    public final int scoreDistance(int[] size) {
        int[] target = this.target;
        // For target {1280,720}, size {1920,1080} scores 640*3 + 360*1 = 2280, and an exact match
        // scores 0.
        int widthScore = target[0] > size[0] ? (target[0] - size[0]) * 2 : (size[0] - target[0]) * 3;
        return widthScore + (target[1] > size[1] ? (target[1] - size[1]) * 4 : (size[1] - target[1]) * 1);
    }

    @Override
    public final int compare(Object first, Object second) {
        return scoreDistance((int[]) first) - scoreDistance((int[]) second);
    }
}
