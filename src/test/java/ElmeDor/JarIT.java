/*
 * Checks the jar that packaging left in target. Exactly one jar must exist, and its plugin.yml,
 * read with SnakeYAML, must name ExplosiveEggs, declare an elmedor command and give a main class
 * found in the jar. Every entry must lie under META-INF, plugin.yml or the ElmeDor, TorlaLio and
 * Utils packages.
 */
package ElmeDor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

/** The jar that mvn package makes, checked by failsafe once it is made. */
class JarIT {

	@Test
	void jarHoldsPluginYmlAndThePluginsOwnClassesOnly() throws Exception {
		File[] jars = new File("target").listFiles((folder, name) -> name.endsWith(".jar"));
		assertEquals(1, jars.length);
		try (JarFile jar = new JarFile(jars[0])) {
			Map<String, Object> description = new Yaml().load(jar.getInputStream(jar.getEntry("plugin.yml")));
			assertEquals("ExplosiveEggs", description.get("name"));
			assertTrue(((Map<?, ?>) description.get("commands")).containsKey("elmedor"));
			List<String> names = Collections.list(jar.entries()).stream().map(JarEntry::getName).collect(Collectors.toList());
			// A main of a.b.Main must be found as a/b/Main.class.
			assertTrue(names.contains(((String) description.get("main")).replace('.', '/') + ".class"));
			assertTrue(names.contains("TorlaLio/BoardLine.class") && names.contains("Utils/ItemUtils.class"));
			for (String name : names)
				assertTrue(name.matches("META-INF/.*|plugin\\.yml|(ElmeDor|TorlaLio|Utils)/.*"), name);
		}
	}
}
