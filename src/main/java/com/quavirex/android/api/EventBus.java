/*
 * Process-wide publish/subscribe hub built on RxJava subjects. Each observe call creates a new
 * PublishSubject and files it in a list keyed by the event class name. post looks that name up
 * from the posted object's runtime class, and dispatch pushes the object to every subject in that
 * list. removeInactive prunes subjects that no longer have observers and drops keys whose lists
 * end up empty, sharing the instance lock with observe so the two can't interleave on that step.
 */
package com.quavirex.android.api;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

    /**
     * Keys are the String class names that observe and post pass in. Each value is a
     * CopyOnWriteArrayList, so dispatch and removeInactive iterate snapshots while subjects are
     * added or removed.
     */
    private ConcurrentHashMap<Object, List<PublishSubject>> subscribers;

    private static EventBus instance = null;

    private EventBus() {
        subscribers = new ConcurrentHashMap<>();
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock keeps two racing
     * threads from both constructing one.
     */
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


    /**
     * Every call returns a fresh subject, so two calls for the same class give two independent
     * streams that each receive every post.
     */
    public synchronized <T> Observable<T> observe(Class<T> eventClass) {
        // Subjects are grouped by the event class name
        List<PublishSubject> eventList = subscribers.get(eventClass.getName());
        if (eventList == null) {
            eventList = new CopyOnWriteArrayList<>();
            subscribers.put(eventClass.getName(), eventList);
        }
        PublishSubject<T> newEventSubject = PublishSubject.create();
        eventList.add(newEventSubject);
        return newEventSubject;
    }

    public void removeInactive() {
        // The sweep runs on an io thread and this method returns at once; the emitter never emits
        // and only carries the work off the caller's thread.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                // Drop inactive subjects, then event entries left without subjects
                for (Iterator<Map.Entry<Object, List<PublishSubject>>> entryIterator = subscribers.entrySet().iterator(); entryIterator.hasNext(); ) {
                    Map.Entry<Object, List<PublishSubject>> entry = entryIterator.next();
                    List<PublishSubject> list = entry.getValue();
                    Iterator<PublishSubject> subjectIterator = list.iterator();
                    while (subjectIterator.hasNext()) {
                        Subject subject = subjectIterator.next();
                        if (!subject.hasObservers()) {
                            // The list's iterator is a snapshot that cannot remove, so removal
                            // goes through the list itself while the loop still visits every
                            // element of the snapshot.
                            list.remove(subject);
                        }
                    }
                    // Under observe's lock, so a subject is never added to a list being removed
                    synchronized (EventBus.this) {
                        if (list.isEmpty()) {
                            entryIterator.remove();
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public void post(Object o) {
        // Matching is by exact runtime class name, so posting a subclass instance does not reach
        // observers registered for its superclass.
        String eventKey = o.getClass().getName();
        dispatch(eventKey, o);
    }

    public void dispatch(Object key, Object o) {
        List<PublishSubject> list = subscribers.get(key);
        // With no subjects for this key the event is dropped silently.
        if (list == null || list.isEmpty()) {
            return;
        }
        // onNext runs on the posting thread, one subject after another.
        for (Subject subscriber : list) {
            subscriber.onNext(o);
        }
    }
}
