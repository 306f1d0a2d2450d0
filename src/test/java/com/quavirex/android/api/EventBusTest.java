/*
 * Exercises the process-wide EventBus: observe(class) hands out a stream for a key, and post
 * delivers an event to observers of its exact class. dispatch delivers to a key given by the
 * caller, and removeInactive drops subjects that no longer have observers. getInstance is shared
 * by every test, so each test uses its own nested event classes to keep registrations apart.
 */
package com.quavirex.android.api;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    static class Base {
    }

    static class Sub extends Base {
    }

    static class Kept {
    }

    static class Gone {
    }

    static class Busy {
    }

    @Test
    public void postReachesObserversOfTheExactClass() {
        EventBus bus = EventBus.getInstance();
        List<Object> base = new CopyOnWriteArrayList<>();
        List<Object> sub = new CopyOnWriteArrayList<>();
        // One observer on Base and two separate observers on Sub.
        bus.observe(Base.class).subscribe(base::add);
        bus.observe(Sub.class).subscribe(sub::add);
        bus.observe(Sub.class).subscribe(sub::add);

        Base b = new Base();
        Sub s = new Sub();
        bus.post(b);
        bus.post(s);
        // Posting a Sub does not reach Base observers, so delivery goes by exact class, not by
        // type hierarchy. Each of the two Sub observers received s once.
        assertEquals(List.of(b), base);
        assertEquals(List.of(s, s), sub);

        // dispatch goes by the key, whatever the event is.
        Sub bySub = new Sub();
        // The key is the class name string: dispatching by the name reaches Base's observers with
        // a Sub, while the Class object as key reaches none of them, so the second Base never
        // enters the list.
        bus.dispatch(Base.class.getName(), bySub);
        bus.dispatch(Base.class, new Base());
        assertEquals(List.of(b, bySub), base);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void removeInactiveDropsSubjectsWithoutObservers() throws Exception {
        EventBus bus = EventBus.getInstance();
        List<Object> kept = new CopyOnWriteArrayList<>();
        bus.observe(Kept.class).subscribe(kept::add);
        Disposable dropped = bus.observe(Kept.class).subscribe(kept::add);
        // Gone's only observer is disposed at once, and one of Kept's two is disposed, leaving one
        // live observer on Kept.
        bus.observe(Gone.class).subscribe().dispose();
        dropped.dispose();

        // The private subscribers map is read by reflection; it is keyed by class name, with one
        // list of subjects per key.
        Field field = EventBus.class.getDeclaredField("subscribers");
        field.setAccessible(true);
        Map<Object, List<?>> subscribers = (Map<Object, List<?>>) field.get(bus);
        bus.removeInactive();
        // Pruning finishes asynchronously, so this polls for up to five seconds until Gone's key
        // is gone and Kept's list is down to one.
        long end = System.currentTimeMillis() + 5000;
        while ((subscribers.containsKey(Gone.class.getName()) || subscribers.get(Kept.class.getName()).size() > 1) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertNull(subscribers.get(Gone.class.getName()));
        assertEquals(1, subscribers.get(Kept.class.getName()).size());
        bus.post(new Kept());
        // Only the surviving observer gets the event, once.
        assertEquals(1, kept.size());
    }

    @Test
    public void postWhileInactiveSubjectsAreRemoved() throws Exception {
        EventBus bus = EventBus.getInstance();
        List<Object> got = new CopyOnWriteArrayList<>();
        bus.observe(Busy.class).subscribe(got::add);
        // Each round makes 200 subjects nobody subscribes to, prunes them, then posts 200 events.
        // The one real subscriber must receive all 50 × 200 = 10000, so pruning must never drop it
        // or lose a post.
        for (int round = 0; round < 50; round++) {
            for (int i = 0; i < 200; i++) {
                bus.observe(Busy.class);
            }
            bus.removeInactive();
            for (int i = 0; i < 200; i++) {
                bus.post(new Busy());
            }
        }
        assertEquals(50 * 200, got.size());
    }
}
