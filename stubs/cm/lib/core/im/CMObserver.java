/*
 * Stand-in for the observer base class of the maker's core library, which is not published: it
 * keeps the registered listeners and x7 calls each of them.
 */
package cm.lib.core.im;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class CMObserver<T> {
    public final List<T> listeners = new CopyOnWriteArrayList<>();

    public void addListener(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    public void x7(Consumer<T> call) {
        for (T listener : listeners) {
            call.accept(listener);
        }
    }
}
