/*
 * Reads the aapt-generated R.java of each build and parses it with a regex. Every int id it lists
 * is compared with the field of the same name in the compiled committed R class, inner class by
 * inner class.
 */
package com.rennetra.autotrafego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Every id that aapt gives the build's resources must be the one the committed R.java holds. */
public class ResourceIdsTest {

	/**
	 * Group 1 captures an inner class name such as id or layout; groups 2 and 3 capture a field
	 * name and its hex value.
	 */
	private static final Pattern LINE = Pattern.compile(
			"class (\\w+) \\{|int (\\w+)=(0x[0-9a-f]+);");

	private static void assertSameIds(String packagePath, String rClass) throws Exception {
		Path generated = Paths.get("target/generated-r", packagePath, "R.java");
		Matcher m = LINE.matcher(new String(Files.readAllBytes(generated), "UTF-8"));
		String type = null;
		int compared = 0;
		while (m.find()) {
			if (m.group(1) != null) {
				type = m.group(1);
			} else {
				// type holds the latest class name seen, so each field is looked up in the nested
				// class rClass$type.
				int committed = Class.forName(rClass + "$" + type).getField(m.group(2)).getInt(null);
				assertEquals(type + "." + m.group(2), Integer.decode(m.group(3)).intValue(), committed);
				compared++;
			}
		}
		// Fails when no id was parsed, so an empty or unmatched file cannot pass.
		assertTrue(compared > 0);
	}

	@Test
	public void autoTrafegoIdsMatchCommittedR() throws Exception {
		assertSameIds("com/rennetra/autotrafego", "com.rennetra.autotrafego.R");
	}

	@Test
	public void halloweenIdsMatchCommittedR() throws Exception {
		assertSameIds("com/rennetra/autotrafego/halloween", "com.rennetra.autotrafego.halloween.R");
	}
}
