/** Stand-in for Minecraft's HolderSet: the holders of a tag. */
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    final class Named<T> implements HolderSet<T> {
        private final List<Holder<T>> contents = new ArrayList<>();

        /**
         * Drops the tag key, which Minecraft's Named keeps.
         */
        public Named(TagKey<T> key, List<T> values) {
            values.forEach(v -> contents.add(Holder.direct(v)));
        }

        @Override public Iterator<Holder<T>> iterator() { return contents.iterator(); }
    }
}
