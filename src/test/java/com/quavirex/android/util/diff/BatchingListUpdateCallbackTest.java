/*
 * Checks BatchingListUpdateCallback, which holds the last event, merges the next one of the same
 * kind into it when their ranges touch, and passes the held event to the recording callback only
 * when one that cannot merge arrives or dispatchLastEvent is called. Each event is recorded as a
 * line of text so whole sequences compare at once.
 */
package com.quavirex.android.util.diff;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BatchingListUpdateCallbackTest {

    private final List<String> events = new ArrayList<>();
    private final BatchingListUpdateCallback batching = new BatchingListUpdateCallback(new ListUpdateCallback() {
        @Override
        public void onInserted(int position, int count) {
            events.add("insert " + position + " " + count);
        }

        @Override
        public void onRemoved(int position, int count) {
            events.add("remove " + position + " " + count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            events.add("move " + fromPosition + " " + toPosition);
        }

        @Override
        public void onChanged(int position, int count, Object payload) {
            events.add("change " + position + " " + count + " " + payload);
        }
    });

    @Test
    public void adjacentEventsOfOneKindMerge() {
        batching.onInserted(3, 2);
        // An insert at 5 follows the held 3..4 directly, giving insert 3 3; the insert at 3 joins
        // at the front, giving insert 3 4.
        batching.onInserted(5, 1);
        batching.onInserted(3, 1);
        batching.onRemoved(5, 1);
        // Removing 2 at 3 ends where the held removal at 5 begins, so they merge into remove 3 3.
        batching.onRemoved(3, 2);
        batching.onChanged(2, 3, "p");
        // Changes with one payload merge when they touch or overlap: 2..4 and 4..7 give 2..7, then
        // 1 joins at the front for change 1 7.
        batching.onChanged(4, 4, "p");
        batching.onChanged(1, 1, "p");
        assertEquals(List.of("insert 3 4", "remove 3 3"), events);
        batching.dispatchLastEvent();
        // With nothing held, a second dispatch adds nothing.
        batching.dispatchLastEvent();
        assertEquals("change 1 7 p", events.get(2));
        assertEquals(3, events.size());
    }

    @Test
    public void otherEventsFlushThePendingOne() {
        batching.onInserted(0, 1);
        // Inserts at 0 and 5 do not touch, so each is passed on alone.
        batching.onInserted(5, 1);
        batching.onRemoved(2, 1);
        batching.onRemoved(9, 1);
        batching.onChanged(0, 1, "a");
        // Adjacent changes with different payloads stay separate; the later ones at 1 and 5 share
        // a payload but do not touch.
        batching.onChanged(1, 1, "b");
        batching.onChanged(5, 1, "b");
        batching.onMoved(1, 4);
        batching.onInserted(2, 1);
        batching.dispatchLastEvent();
        assertEquals(List.of("insert 0 1", "insert 5 1", "remove 2 1", "remove 9 1", "change 0 1 a",
                "change 1 1 b", "change 5 1 b", "move 1 4", "insert 2 1"), events);
    }
}
