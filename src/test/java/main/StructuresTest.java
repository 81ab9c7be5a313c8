/*
 * Drives the plug-in end to end through Server, which each test builds over a JUnit temporary
 * folder and feeds text lines standing for Steve's commands, clicks, block edits, teleports and
 * waits. play joins the text each line returned, and mark and savedHut build on it to select or
 * save a fixed two-block area. Calling start again over the same folder acts as a restart, so only
 * plugins/Structures/config.yml carries state over, and the tests read it back with SnakeYAML.
 */
package main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Loads the plug-in through the stand-in server, as the run does, and plays Steve's input. */
class StructuresTest {
	/**
	 * One folder per test, shared by each start call in it, so a later start sees the earlier
	 * config.
	 */
	@TempDir
	File dir;

	private Server start() throws Exception {
		return new Server(getClass().getClassLoader(), dir);
	}

	private static String play(Server s, String... lines) {
		StringBuilder said = new StringBuilder();
		for (String line : lines)
			said.append(s.input(line));
		return said.toString();
	}

	private File configFile() {
		return new File(dir, "plugins/Structures/config.yml");
	}

	private Map<?, ?> config() throws Exception {
		try (Reader in = new FileReader(configFile())) {
			return new Yaml().load(in);
		}
	}

	/** An operator marks the corners of a stone block and a wool block with data 3. */
	private static String mark(Server s) {
		// Corners (1,64,1) and (2,65,2) span a 2 by 2 by 2 box of 8 positions, only these two not
		// air.
		return play(s, "op", "set 1 64 1 STONE", "set 2 65 2 WOOL 3", "/structures select", "left 1 64 1", "right 2 65 2");
	}

	/** Marks those blocks and saves them, without air, as hut. */
	private Server savedHut() throws Exception {
		Server s = start();
		mark(s);
		play(s, "/structures save hut false");
		return s;
	}

	@Test
	void startWritesTheDefaultConfigOnlyWhenNoneExists() throws Exception {
		start();
		assertEquals("RequiresOp: false\n", new String(Files.readAllBytes(configFile().toPath())));
		Files.write(configFile().toPath(), "RequiresOp: true\n".getBytes());
		// This start must keep the edited file, not rewrite the default.
		start();
		assertEquals(true, config().get("RequiresOp"));
	}

	@Test
	void helpShowsTerminateToOperatorsOnlyAndFollowsAnUnknownSubCommand() throws Exception {
		Server s = start();
		String help = play(s, "/structures");
		assertTrue(help.contains("Sub-Commands") && help.contains("paste StructureName"));
		assertFalse(help.contains("terminate"));
		assertTrue(play(s, "op", "/STRUCTURES").contains("Structures terminate"));
		// An unknown sub-command gives the error line, then the full help.
		assertTrue(play(s, "/structures jump").startsWith("§cUnknown command.\n§2§lThis Plugin"));
	}

	@Test
	void selectGivesTheToolThatMarksCorners() throws Exception {
		Server s = start();
		assertEquals("", play(s, "op", "left 1 64 1"));
		assertEquals("§e First Position set To (1.0, 64.0, 1.0).\n", play(s, "/structures select", "left 1 64 1"));
	}

	@Test
	void markingBothCornersCountsTheBlocksForAnyPlayer() throws Exception {
		String marked = play(start(), "/structures select", "left 1 64 1", "right 2 65 2");
		// 8 is the whole box, air included: 2 × 2 × 2.
		assertTrue(marked.endsWith("Second Position set To (2.0, 65.0, 2.0).\n§cBlocks Count Total of (8)\n"));
	}

	@Test
	void saveStoresBlocksRelativeToThePlayer() throws Exception {
		Server s = start();
		assertTrue(play(s, "/structures save hut false").contains("You need to specify a selection"));
		mark(s);
		assertTrue(play(s, "/structures save hut maybe").contains("Invalid argument 'maybe'"));
		assertTrue(play(s, "/structures save hut").contains("Usage : /structures save"));
		assertFalse(config().containsKey("hut"));
		// Offsets are block minus player block position: from (1,64,0), the stone at (1,64,1)
		// becomes (0,0,1) and the wool at (2,65,2) becomes (1,1,2).
		play(s, "tp 1.5 64 0.7", "/structures save hut false", "/structures save all true");
		List<?> hut = (List<?>) config().get("hut");
		assertEquals("Steve", hut.get(0));
		// Sets, since only the saver's name has a fixed place.
		assertEquals(new HashSet<>(Arrays.asList("Steve", "x=0.0,y=0.0,z=1.0,type=STONE,data=0",
				"x=1.0,y=1.0,z=2.0,type=WOOL,data=3")), new HashSet<>(hut));
		// With air, all keeps the 8 positions plus the name: 9 entries.
		assertEquals(9, ((List<?>) config().get("all")).size());
	}

	@Test
	void pasteRebuildsAroundThePlayer() throws Exception {
		Server s = savedHut();
		// Saved from (0,64,0), the hut's offsets are (1,0,1) and (2,1,2), so pasting from here
		// lands at (11,64,11) and (12,65,12).
		play(s, "tp 10 64 10");
		assertTrue(play(s, "/structures paste ghost").contains("ghost Doesn't exist!"));
		assertTrue(play(s, "/structures paste hut 1.5").contains("Please use a full number."));
		assertTrue(play(s, "/structures paste").contains("Wrong Syntax!"));
		assertTrue(play(s, "/structures paste hut", "wait 3").contains("Structure Pasted!"));
		assertEquals("STONE 0\nWOOL 3\n", play(s, "get 11 64 11", "get 12 65 12"));
	}

	@Test
	void pasteWithTicksPlacesOneBlockAtATime() throws Exception {
		Server s = savedHut();
		play(s, "tp 20 64 20");
		// Matches two blocks 10 ticks apart: 20 ticks, one second at the game's 20 ticks a second.
		assertTrue(play(s, "/structures paste hut 10").contains("ready in §2§l1§e§l Seconds"));
		String half = play(s, "wait 10", "get 21 64 21", "get 22 65 22");
		// Either block may come first.
		assertTrue(Arrays.asList("AIR 0\nWOOL 3\n", "STONE 0\nAIR 0\n").contains(half));
		assertEquals("STONE 0\nWOOL 3\n", play(s, "wait 10", "get 21 64 21", "get 22 65 22"));
		assertTrue(play(s, "wait 10").contains("Structure Pasted!"));
		// The two pastes overlap in time; after 20 ticks both must be whole.
		play(s, "tp 40 64 40", "/structures paste hut 5", "tp 50 64 50", "/structures paste hut", "wait 20");
		assertEquals("STONE 0\nWOOL 3\nSTONE 0\nWOOL 3\n", play(s, "get 41 64 41", "get 42 65 42", "get 51 64 51", "get 52 65 52"));
	}

	@Test
	void listNamesEachStructureWithItsBlocksAndSaver() throws Exception {
		String list = play(savedHut(), "/structures save all true", "/structures list");
		assertTrue(list.contains("-- hut §c§l(2) Blocks §3§LBy §bSteve"));
		// 8 counts positions, leaving out the name among the 9 entries.
		assertTrue(list.contains("-- all §c§l(8) Blocks"));
	}

	@Test
	void requiresOpRefusesOthersAfterARestart() throws Exception {
		Server s = start();
		assertTrue(play(s, "/structures requiresop true").contains("not allowed"));
		assertTrue(play(s, "op", "/structures requiresop yes").contains("Usage : /structures requiresop"));
		play(s, "/structures requiresop true");
		assertEquals(true, config().get("RequiresOp"));
		s = start();
		// The new server reads RequiresOp true from the file, so a non-operator is refused.
		assertEquals("§4You are not allowed to use this command.\n", play(s, "/structures select"));
		assertEquals("", play(s, "op", "/structures select", "deop", "left 1 64 1"));
		assertTrue(play(s, "op", "/structures list").contains("Structures List"));
	}

	@Test
	void terminateRemovesEveryStructure() throws Exception {
		Server s = savedHut();
		play(s, "/structures terminate");
		assertEquals("RequiresOp: false\n", new String(Files.readAllBytes(configFile().toPath())));
		assertEquals("§2§lStructures List:\n", play(s, "/structures list"));
		assertTrue(play(s, "/structures paste hut").contains("Doesn't exist!"));
	}

	@Test
	void savedStructuresSurviveARestart() throws Exception {
		savedHut();
		// The saving server is dropped; the hut returns only through the file.
		assertTrue(play(start(), "/structures list").contains("-- hut §c§l(2) Blocks"));
	}
}
