// Stand-in for Minecraft 1.20.1 (not available here): a registered (or direct) value and its tags.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T m_203334_();

    Optional<ResourceKey<T>> m_203543_();

    boolean m_203656_(TagKey<T> tag);

    static <T> Holder<T> m_205709_(T value) {
        return new Direct<>(value);
    }

    // A direct holder has no id, so it is in no tag.
    record Direct<T>(T value) implements Holder<T> {
        public T m_203334_() {
            return this.value;
        }

        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.empty();
        }

        public boolean m_203656_(TagKey<T> tag) {
            return false;
        }
    }

    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
        public T m_203334_() {
            return this.value;
        }

        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.of(this.key);
        }

        public boolean m_203656_(TagKey<T> tag) {
            return tag.contains(this.key.m_135782_());
        }
    }
}
