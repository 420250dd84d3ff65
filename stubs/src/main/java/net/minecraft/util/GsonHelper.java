// Stand-in for Minecraft's GsonHelper (JSON reading for the data and asset files).
package net.minecraft.util;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/** Reads JSON files into maps, lists, strings, doubles, booleans and nulls (through Gson). */
public final class GsonHelper {

    @SuppressWarnings("unchecked")
    public static Map<String, Object> parse(String json) {
        return new Gson().fromJson(json, Map.class);
    }

    /**
     * Every .json file under the class path directory {@code root} (in folders and jars), keyed by
     * its path below root, e.g. "everything_hates_you/lang/de_de.json" for root "assets".
     */
    public static Map<String, Map<String, Object>> listJson(String root) {
        Map<String, Map<String, Object>> found = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(GsonHelper.class.getClassLoader().getResources(root))) {
                URI uri = url.toURI();
                Path dir;
                if (uri.getScheme().equals("jar")) {
                    FileSystem fs;
                    try {
                        fs = FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException e) {
                        fs = FileSystems.getFileSystem(uri);
                    }
                    dir = fs.getPath(root);
                } else {
                    dir = Path.of(uri);
                }
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                        String rel = dir.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                        found.put(rel, parse(Files.readString(file, StandardCharsets.UTF_8)));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
