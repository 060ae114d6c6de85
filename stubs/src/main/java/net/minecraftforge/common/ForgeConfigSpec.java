// Stand-in for Forge 47's ForgeConfigSpec: config values that can be read, set and reset to their
// default, as a server config is when a world is loaded.
package net.minecraftforge.common;

public class ForgeConfigSpec {
    public static class ConfigValue<T> {
        private final T defaultValue;
        private T value;

        public ConfigValue(T value) {
            this.defaultValue = value;
            this.value = value;
        }

        public void reset() {
            this.value = this.defaultValue;
        }

        public T get() {
            return this.value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        public IntValue(int value) {
            super(value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        public BooleanValue(boolean value) {
            super(value);
        }
    }
}
