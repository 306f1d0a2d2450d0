package com.quavirex.android.api;

import com.quavirex.android.d.b.f;
import com.quavirex.android.d.b.g;
import com.quavirex.android.d.b.h;
import com.quavirex.android.d.b.u.a_2;
import com.quavirex.android.d.b.u.b;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Subscribers are keyed by event class name. Each observe call adds a new entry to that name's
 * list, and the entry stays until removeInactive drops it.
 */
public class EventBus {

    private ConcurrentHashMap<Object, List<a_2>> subscribers;

    private static EventBus instance = null;

    private EventBus() {
        subscribers = new ConcurrentHashMap<>();
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }


    public <T> f<T> observe(Class eventClass) {
        // Subjects are grouped by the event class name
        List<a_2> eventList = subscribers.get(eventClass.getName());
        if (eventList == null) {
            eventList = new ArrayList<>();
            // A list is created on the first observe for a class name, and again after
            // removeInactive has removed an emptied entry.
            subscribers.put(eventClass.getName(), eventList);
        }
        a_2<T> newEventSubject = a_2.h();
        eventList.add(newEventSubject);
        return newEventSubject;
    }

    public void removeInactive() {
        f.a(new h<Object>() {
            @Override
            public void a(g<Object> emitter) {
                // Drop inactive subjects, then event entries left without subjects
                for (Iterator<Map.Entry<Object, List<a_2>>> entryIterator = subscribers.entrySet().iterator(); entryIterator.hasNext(); ) {
                    Map.Entry<Object, List<a_2>> entry = entryIterator.next();
                    List<a_2> list = entry.getValue();
                    Iterator<a_2> subjectIterator = list.iterator();
                    while (subjectIterator.hasNext()) {
                        b subject = subjectIterator.next();
                        if (!subject.g()) {
                            subjectIterator.remove();
                        }
                    }
                    if (list.isEmpty()) {
                        entryIterator.remove();
                    }
                }
            }
        }).b(com.quavirex.android.d.b.t.a_2.c()).e();
    }

    public void post(Object o) {
        // o must be non-null. Only the exact runtime class name is matched, so subscribers to a
        // superclass or interface of o receive nothing.
        String eventKey = o.getClass().getName();
        dispatch(eventKey, o);
    }

    /**
     * The key must equal what observe stored, which is a class name String. Any other key finds no
     * list and the call returns without doing anything.
     */
    public void dispatch(Object key, Object o) {
        List<a_2> list = subscribers.get(key);
        if (list == null || list.isEmpty()) {
            return;
        }
        for (b subscriber : list) {
            subscriber.a(o);
        }
    }
}
