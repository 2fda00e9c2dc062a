package util.listener;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Listeners held by weak references, so that listening does not keep a listener alive. */
public class WeakListenerList<T> {

    private final List<WeakReference<T>> refs = new ArrayList<>();

    public synchronized void addListener(T listener) {
        refs.add(new WeakReference<>(listener));
    }

    public synchronized List<T> getListeners() {
        refs.removeIf(r -> r.refersTo(null));
        return refs.stream().map(Reference::get).filter(Objects::nonNull).toList();
    }
}
