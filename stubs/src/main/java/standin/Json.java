// Stand-in host helper: the plain JSON files the stand-in world keeps in its folder, and deep copies.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;

public final class Json {
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private Json() {
    }

    public static void write(Path file, Object value) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(value));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The file's content, or null when the file is absent. */
    public static <T> T read(Path file, Type type) {
        try {
            return Files.exists(file) ? GSON.fromJson(Files.readString(file), type) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A copy sharing nothing with the value, as data that crossed the network would be. */
    public static <T> T copy(Object value, Type type) {
        return GSON.fromJson(GSON.toJson(value), type);
    }
}
