// Stand-in for Minecraft 1.20.1's DimensionDataStorage: saved data cached by name and kept as
// NAME.json in the dimension's data folder (compounds as objects, lists as arrays, strings as strings).
package net.minecraft.world.level.storage;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;
import standin.Json;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    /** Cached, else read back from the folder, else created. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) this.cache.computeIfAbsent(name, ignored -> {
            // Reads NAME.json as plain JSON, unlike the game, which reads NAME.dat as gzipped NBT
            // with the data under a "data" key.
            JsonElement json = Json.read(file(name), JsonElement.class);
            return json == null ? create.get() : load.apply((CompoundTag) fromJson(json));
        });
    }

    /** Writes every dirty saved data to the folder. */
    public void save() {
        this.cache.forEach((name, data) -> {
            if (data.isDirty()) {
                // The compound is written as it is, unlike the game, which wraps it under a "data"
                // key with the data version and compresses it.
                Json.write(file(name), toJson(data.m_7176_(new CompoundTag())));
                data.setDirty(false);
            }
        });
    }

    private Path file(String name) {
        return this.folder.resolve(name + ".json");
    }

    private static JsonElement toJson(Tag tag) {
        if (tag instanceof CompoundTag compound) {
            JsonObject object = new JsonObject();
            compound.entries().forEach((key, value) -> object.add(key, toJson(value)));
            return object;
        }
        if (tag instanceof ListTag list) {
            JsonArray array = new JsonArray();
            list.forEach(value -> array.add(toJson(value)));
            return array;
        }
        return new JsonPrimitive(((StringTag) tag).value());
    }

    private static Tag fromJson(JsonElement json) {
        if (json.isJsonObject()) {
            CompoundTag compound = new CompoundTag();
            json.getAsJsonObject().entrySet().forEach(entry -> compound.m_128365_(entry.getKey(), fromJson(entry.getValue())));
            return compound;
        }
        if (json.isJsonArray()) {
            ListTag list = new ListTag();
            json.getAsJsonArray().forEach(element -> list.add(fromJson(element)));
            return list;
        }
        return new StringTag(json.getAsString());
    }
}
