// Stand-in for SeizeRecyclerView (not served): where a bound item sits in the parent adapter and in its seize adapter.
package com.wangjie.seizerecyclerview;

public class SeizePosition {
    private final int sourcePosition;
    private final int subPosition;
    private final int subSourcePosition;

    public SeizePosition(int sourcePosition, int subPosition, int subSourcePosition) {
        this.sourcePosition = sourcePosition;
        this.subPosition = subPosition;
        this.subSourcePosition = subSourcePosition;
    }

    public int getSourcePosition() {
        return sourcePosition;
    }

    public int getSubPosition() {
        return subPosition;
    }

    public int getSubSourcePosition() {
        return subSourcePosition;
    }
}
