/*
 * Unit checks on EZEntityID and its segment classes, run in the host. An entity ID is an ordered
 * list of segments: lookup by type returns the first match, and equality and hashing depend on
 * both the segments and their order, so IDs work as map keys. Each segment class has its own
 * equality rule, shown by which constructor arguments change the result and which don't. Further
 * tests cover isOfType chains, getAdapter answering only for the segment's exact class, display
 * names, and an incomplete AAUTO job segment that matches any job of its name.
 */
package com.ez.workspace.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ez.internal.id.EZEntityID;
import com.ez.internal.id.EZSegment;
import com.ez.workspace.model.segments.EZProjectIDSg;
import com.ez.workspace.model.segments.EZSourceAAUTOJobIDSg;
import com.ez.workspace.model.segments.EZSourceCLFileIDSg;
import com.ez.workspace.model.segments.EZSourceDatasetIDSg;
import com.ez.workspace.model.segments.EZSourceIncludeIDSg;
import com.ez.workspace.model.segments.EZSourceJobCA7IDSg;
import com.ez.workspace.model.segments.EZSourceJobIDSg;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;
import com.ez.workspace.model.segments.EZSourceResourceIDSg;
import com.ez.workspace.model.segments.EZSourceScreenIDSg;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Entity IDs and their segments, one test per rule family.
 */
@RunWith(HostRunner.class)
public class SegmentsTest {

	/**
	 * Adds the segments in the given order; the order is part of the ID, since swapping two
	 * segments gives a different key.
	 */
	private static EZEntityID id(EZSegment... segments) {
		EZEntityID id = new EZEntityID();
		for (EZSegment segment : segments) {
			id.addSegment(segment);
		}
		return id;
	}

	@Test
	public void entityIdsKeepOrderedSegmentsAndWorkAsKeys() {
		EZSourceCLFileIDSg file = new EZSourceCLFileIDSg("F1");
		EZSourceProgramIDSg program = new EZSourceProgramIDSg("P1");
		EZEntityID id = id(program, file);
		assertSame(program, id.getSegment(EZSourceProgramIDSg.class));
		// Lookup by a supertype returns the first segment that is an instance of it; the program
		// segment was added first.
		assertSame("the first segment of the type", program, id.getSegment(EZSourceResourceIDSg.class));
		assertNull(id.getSegment(EZProjectIDSg.class));

		Map<EZEntityID, String> jobs = new HashMap<>();
		jobs.put(id, "job");
		// An ID built again from equal segments in the same order finds the entry; changing the
		// order or the file name does not.
		assertEquals("job", jobs.get(id(new EZSourceProgramIDSg("P1"), new EZSourceCLFileIDSg("F1"))));
		assertNull("a segment's number is its position", jobs.get(id(new EZSourceCLFileIDSg("F1"), new EZSourceProgramIDSg("P1"))));
		assertNull(jobs.get(id(new EZSourceProgramIDSg("P1"), new EZSourceCLFileIDSg("F2"))));
	}

	@Test
	public void equalityPerClass() {
		assertEquals(new EZSourceCLFileIDSg("A"), new EZSourceCLFileIDSg("A"));
		assertNotEquals(new EZSourceCLFileIDSg("A"), new EZSourceProgramIDSg("A"));
		// Job segments ignore the fourth argument ("M1" against "M2") but differ when the third
		// argument differs (2 against 3).
		assertEquals(new EZSourceJobIDSg("J", 1, 2, "M1"), new EZSourceJobIDSg("J", 1, 2, "M2"));
		assertNotEquals(new EZSourceJobIDSg("J", 1, 2, "M"), new EZSourceJobIDSg("J", 1, 3, "M"));
		// When both screens have a third argument (7), the second argument is ignored; when the
		// third is null, "MS1" against null makes the screens differ.
		assertEquals("map ids decide", new EZSourceScreenIDSg("S", "MS1", 7, 1, null), new EZSourceScreenIDSg("S", "MS2", 7, 1, null));
		assertEquals("else the map sets", new EZSourceScreenIDSg("S", null, null, 1, null), new EZSourceScreenIDSg("S", null, null, 1, null));
		assertNotEquals(new EZSourceScreenIDSg("S", "MS1", null, 1, null), new EZSourceScreenIDSg("S", null, null, 1, null));
		// An include with a null name differs from a named one.
		assertNotEquals("an include without a name", new EZSourceIncludeIDSg(null, 1), new EZSourceIncludeIDSg("I", 1));
	}

	@Test
	public void datasetEqualityUsesNameMemberAndNumberOnly() {
		// a and b differ in the second and fourth arguments yet are equal and hash alike, so the
		// set holds one element; a different member string, or the three-argument form, gives an
		// unequal segment.
		EZSourceDatasetIDSg a = new EZSourceDatasetIDSg("DS", 1, "MEM", 3);
		EZSourceDatasetIDSg b = new EZSourceDatasetIDSg("DS", 2, "MEM", 4);
		assertEquals(a, b);
		assertEquals("equal segments are one in a set", 1, new HashSet<>(List.of(a, b)).size());
		assertNotEquals(a, new EZSourceDatasetIDSg("DS", 1, "OTHER", 3));
		assertNotEquals(a, new EZSourceDatasetIDSg("DS", 1, 3));
		// In the string form of the constructor, a null generation gives 0 and "5" gives 5.
		assertEquals(Integer.valueOf(0), new EZSourceDatasetIDSg("DS", 1, (String) null).getGenerationNumber());
		assertEquals(Integer.valueOf(5), new EZSourceDatasetIDSg("DS", 1, "5").getGenerationNumber());
		// An anonymous subclass with the same values is not equal, so the runtime classes must
		// match exactly.
		assertNotEquals(a, new EZSourceDatasetIDSg("DS", 1, "MEM", 3) {
		});
	}

	@Test
	public void isOfTypeChainsThroughTheResourceSegment() {
		EZSourceJobIDSg job = new EZSourceJobIDSg("J", 1, 2, "M");
		assertTrue(job.isOfType(EZSourceJobIDSg.class));
		// A job segment counts as EZSourceJobCA7IDSg and as EZSourceResourceIDSg, but not as a
		// program; a project segment is not a resource.
		assertTrue(job.isOfType(EZSourceJobCA7IDSg.class));
		assertTrue(job.isOfType(EZSourceResourceIDSg.class));
		assertFalse(job.isOfType(EZSourceProgramIDSg.class));
		assertFalse(new EZProjectIDSg(null).isOfType(EZSourceResourceIDSg.class));
	}

	@Test
	public void segmentsAdaptToTheirOwnClassOnly() {
		EZSourceScreenIDSg screen = new EZSourceScreenIDSg("S", null, null, 1, null);
		// getAdapter returns the segment itself only for its own class, and null for a supertype
		// or Object.
		assertSame(screen, screen.getAdapter(EZSourceScreenIDSg.class));
		assertNull(screen.getAdapter(EZSourceResourceIDSg.class));
		EZSourceProgramIDSg program = new EZSourceProgramIDSg("P");
		assertSame(program, program.getAdapter(EZSourceProgramIDSg.class));
		assertNull(program.getAdapter(Object.class));
	}

	@Test
	public void namesToShow() {
		// A member is shown in parentheses after the job name. With a null member, or member "j"
		// for job "J", only the name is shown.
		assertEquals("J", new EZSourceJobIDSg("J", 1, 2, "j").getJobExpandedName());
		assertEquals("J (MEM)", new EZSourceJobIDSg("J", 1, 2, "MEM").getJobExpandedName());
		assertEquals("J", new EZSourceJobIDSg("J", 1, 2, null).getJobExpandedName());
		// The map set is printed before the screen name with a dash; "vt_null" and the empty
		// string print the bare name.
		assertEquals("MS1-SCR", new EZSourceScreenIDSg("SCR", "MS1", null, 1, null).getScreenNameToPrint());
		assertEquals("SCR", new EZSourceScreenIDSg("SCR", "vt_null", null, 1, null).getScreenNameToPrint());
		assertEquals("SCR", new EZSourceScreenIDSg("SCR", "", null, 1, null).getScreenNameToPrint());
	}

	@Test
	public void anIncompleteAautoJobMatchesAnyJobOfItsName() {
		// A null second argument marks the segment incomplete. It equals a complete segment of the
		// same name in both directions, while two complete segments with different numbers stay
		// unequal.
		EZSourceAAUTOJobIDSg incomplete = new EZSourceAAUTOJobIDSg("JOB", null);
		assertTrue(incomplete.isIncompleteSegment());
		assertEquals(incomplete, new EZSourceAAUTOJobIDSg("JOB", 5));
		assertEquals(new EZSourceAAUTOJobIDSg("JOB", 5), incomplete);
		assertNotEquals(new EZSourceAAUTOJobIDSg("JOB", 5), new EZSourceAAUTOJobIDSg("JOB", 6));
		assertNotEquals(incomplete, new EZSourceAAUTOJobIDSg("OTHER", 5));
	}
}
