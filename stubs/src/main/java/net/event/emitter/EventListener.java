// Stand-in for the event emitter's listener (net.event.emitter.EventListener), which no registry
// serves: the one callback that an emitted event's listeners implement.
package net.event.emitter;

public interface EventListener {
    void call(Object... args);
}
