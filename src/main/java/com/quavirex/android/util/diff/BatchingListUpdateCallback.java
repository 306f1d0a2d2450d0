/*
 * Buffers list updates and merges consecutive inserts, removes or changes on touching ranges into
 * one event for the target. eventType marks the pending kind: 0 none, 1 insert, 2 remove, 3
 * change. A pending event is sent when a different or unmergeable event arrives, before any move,
 * or on dispatchLastEvent, which callers must call after the last update.
 */
package com.quavirex.android.util.diff;

public class BatchingListUpdateCallback implements ListUpdateCallback {
    int eventType = 0;
    int eventPosition = -1;
    int eventCount = -1;
    Object eventPayload = null;
    final ListUpdateCallback target;

    public BatchingListUpdateCallback(ListUpdateCallback target) {
        this.target = target;
    }

    public void dispatchLastEvent() {
        int type = this.eventType;
        if (type != 0) {
            if (type == 1) {
                this.target.onInserted(this.eventPosition, this.eventCount);
            } else if (type == 2) {
                this.target.onRemoved(this.eventPosition, this.eventCount);
            } else if (type == 3) {
                this.target.onChanged(this.eventPosition, this.eventCount, this.eventPayload);
            }
            this.eventPayload = null;
            this.eventType = 0;
        }
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        int end;
        // Changes merge when ranges touch or overlap and the payload is the same object; e.g.
        // pending position 5 count 3 plus a change at 7 count 4 gives position 5, count 6.
        if (this.eventType == 3 && position <= (end = this.eventPosition + this.eventCount) && (position + count) >= this.eventPosition && this.eventPayload == payload) {
            this.eventPosition = Math.min(position, this.eventPosition);
            this.eventCount = Math.max(end, position + count) - this.eventPosition;
            return;
        }
        dispatchLastEvent();
        this.eventPosition = position;
        this.eventCount = count;
        this.eventPayload = payload;
        this.eventType = 3;
    }

    @Override
    public void onInserted(int position, int count) {
        // An insert merges when it lands inside or right after the pending range; e.g. pending
        // insert at 2 count 3 plus insert at 5 count 2 becomes position 2, count 5.
        if (this.eventType == 1 && position >= this.eventPosition && position <= this.eventPosition + this.eventCount) {
            this.eventCount += count;
            this.eventPosition = Math.min(position, this.eventPosition);
            return;
        }
        dispatchLastEvent();
        this.eventPosition = position;
        this.eventCount = count;
        this.eventType = 1;
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        dispatchLastEvent();
        this.target.onMoved(fromPosition, toPosition);
    }

    @Override
    public void onRemoved(int position, int count) {
        if (this.eventType == 2 && this.eventPosition >= position && this.eventPosition <= position + count) {
            this.eventCount += count;
            this.eventPosition = position;
            return;
        }
        dispatchLastEvent();
        this.eventPosition = position;
        this.eventCount = count;
        this.eventType = 2;
    }
}
