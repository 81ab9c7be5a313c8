// Stand-in for the game server's API.
// Keys are plain top-level names: this stand-in reads no nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();

	/** Reads the file, if any, over the defaults read from the plug-in's own config.yml. */
	public FileConfiguration(File file, InputStream defaultsIn) throws IOException {
		if (defaultsIn != null)
			try (InputStream in = defaultsIn) {
				read(in, defaults);
			}
		if (file.exists())
			try (InputStream in = Files.newInputStream(file.toPath())) {
				read(in, values);
			}
	}

	private static void read(InputStream in, Map<String, Object> into) {
		Map<?, ?> map = new Yaml().load(in);
		if (map != null)
			map.forEach((k, v) -> into.put(String.valueOf(k), v));
	}

	private Object get(String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public void set(String path, Object value) {
		// Keeps null as a value; Bukkit's set removes the key instead.
		values.put(path, value);
	}

	public Set<String> getKeys(boolean deep) {
		// Ignores deep; Bukkit's getKeys(true) lists nested paths too.
		return new LinkedHashSet<>(values.keySet());
	}

	public List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	public List<String> getStringList(String path) {
		List<String> strings = new ArrayList<>();
		// A missing or non-list path throws NullPointerException; Bukkit gives an empty list.
		getList(path).forEach(v -> strings.add(String.valueOf(v)));
		return strings;
	}

	public void save(File file) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(values, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
