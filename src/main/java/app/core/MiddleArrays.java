/*
 * Helpers that treat an int array as indexed around its center by adding length/2 to each index,
 * so a length-7 array allows indexes -3 through 3.
 */
package app.core;

public abstract class MiddleArrays {
    public static final int getMiddle(int[] $this$middle, int index) {
        return $this$middle[index + middleOffset($this$middle)];
    }

    public static int[] asIntArray(int[] $this$asList) {
        return $this$asList;
    }

    public static final int middleOffset(int[] $this$middleOffset) {
        return $this$middleOffset.length / 2;
    }

    public static final void setMiddle(int[] $this$middle, int index, int value) {
        $this$middle[index + middleOffset($this$middle)] = value;
    }
}
