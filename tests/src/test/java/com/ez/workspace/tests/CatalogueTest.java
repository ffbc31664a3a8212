/*
 * Checks the workspace's catalogue of analysis types and its categories, view-source contributors,
 * input filters and the graph jobs it hands out per entity. The contributed types are read at
 * startup; the test expects none of them to be registered, since the licence check refuses them.
 * catalogueQueries adds its own types to the live registered list, queries it, and removes them in
 * finally so other tests see the list unchanged. Each type the helper builds has one input type,
 * whose context class and equals flag decide which inputs it accepts.
 */
package com.ez.workspace.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ez.example.ExampleAnalysis;
import com.ez.example.ExampleGoToSource;
import com.ez.example.ExampleInput;
import com.ez.example.ExampleInputFilter;
import com.ez.example.ExampleNature;
import com.ez.example.ExampleProject;
import com.ez.internal.analysis.config.context.IgnoreContext;
import com.ez.internal.analysis.config.inputs.AnalysisInputType;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.model.EZProxy;
import com.ez.internal.model.EZProxyIDSg;
import com.ez.workspace.analysis.EZAnalysisType;
import com.ez.workspace.analysis.category.ICategory;
import com.ez.workspace.analysis.filters.BlockerAnalysisFilter;
import com.ez.workspace.gotosource.IGoToSourceService;
import com.ez.workspace.model.CategoryManager;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.model.InputResourceFilter;
import com.ez.workspace.model.segments.EZSourceProgramIDSg;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;

/**
 * The analysis catalogue, categories, view-source contributors and graph jobs.
 */
@RunWith(HostRunner.class)
public class CatalogueTest {

	private final EZWorkspace ws = EZWorkspace.getInstance();

	/**
	 * With equals true, the type accepts an input only when the input's context is the given
	 * class. With equals false, it accepts inputs whose context is another class. So an input with
	 * ExampleProject context fits inProject but not elsewhere, and IgnoreContext fits any input
	 * that has a context.
	 */
	private static EZAnalysisType type(String id, String variant, Class<?> context, boolean equals) {
		EZAnalysisType type = new EZAnalysisType();
		type.setId(id);
		type.setName(id);
		type.setClazz(ExampleAnalysis.class);
		type.setVariant(variant);
		AnalysisInputType input = new AnalysisInputType();
		input.setInput(ExampleInput.class);
		input.setContext(context);
		input.setEquals(equals);
		type.addInputType(input);
		return type;
	}

	@Test
	public void contributionsLoadedAtStart() throws Exception {
		// The licence check refuses every contributed analysis, so the registered list starts
		// empty.
		assertTrue("the licence check refuses every analysis", ws.getRegisteredAnalysisTypes().isEmpty());
		assertFalse(ws.hasAnalysis(ExampleAnalysis.class.getName()));

		CategoryManager categories = ws.getCategoryManager();
		ICategory top = categories.getCategory("com.ez.example.analyses");
		assertTrue(categories.getTopCategories().contains(top));
		assertNotNull(top.getImageDescriptor().createImage(false));
		// The top category has exactly one child, graphs, and a category without children gives
		// null rather than an empty collection.
		Collection<ICategory> children = categories.getEntries("com.ez.example.analyses");
		assertEquals(List.of(categories.getCategory("com.ez.example.graphs")), List.copyOf(children));
		assertNull(categories.getEntries("com.ez.example.graphs"));

		Collection<IGoToSourceService> first = ws.getViewSourceContributors();
		Collection<IGoToSourceService> second = ws.getViewSourceContributors();
		assertTrue(first.iterator().next() instanceof ExampleGoToSource);
		// Each call creates new contributor instances, so the two calls never share an object.
		assertNotSame(first.iterator().next(), second.iterator().next());
	}

	@Test
	public void catalogueQueries() throws Exception {
		// This is the live list, not a copy: the added types are seen by the queries, and
		// filterAnalysis(null) returns the list itself.
		List<EZAnalysisType> live = ws.getRegisteredAnalysisTypes();
		EZAnalysisType any = type("any", null, IgnoreContext.class, false);
		EZAnalysisType inProject = type("inProject", "v1", ExampleProject.class, true);
		EZAnalysisType elsewhere = type("elsewhere", "v2", ExampleProject.class, false);
		live.addAll(List.of(any, inProject, elsewhere));
		try {
			ExampleInput fromProject = new ExampleInput(null, ExampleProject.class);
			ExampleInput fromNature = new ExampleInput(null, ExampleNature.class);
			assertEquals(List.of(any, inProject), ws.getSpecificAnalysisType(fromProject));
			assertEquals(List.of(any, elsewhere), ws.getSpecificAnalysisType(fromNature));
			// An input with no context class matches no type, not even the one with IgnoreContext.
			assertEquals(List.of(), ws.getSpecificAnalysisType(new ExampleInput(null, null) {
			}));
			// Returns the first type in list order that accepts the input and has the class, so
			// any comes before elsewhere. With variant v1 the result is null, because inProject
			// does not accept fromNature.
			assertSame(any, ws.getSpecificAnalysisType(fromNature, ExampleAnalysis.class));
			assertSame(elsewhere, ws.getSpecificAnalysisType(fromNature, ExampleAnalysis.class, "v2"));
			assertNull(ws.getSpecificAnalysisType(fromNature, ExampleAnalysis.class, "v1"));
			assertSame(inProject, ws.getSpecificAnalysisType(fromProject, "inProject"));
			assertNull(ws.getSpecificAnalysisType(fromProject, "elsewhere"));
			assertSame(elsewhere, ws.getAnalysisById("elsewhere"));
			assertTrue(ws.hasAnalysis(ExampleAnalysis.class.getName()));
			// Drops the listed IDs and keeps the order of the rest.
			assertEquals(List.of(any, elsewhere), ws.filterAnalysis(List.of("inProject")));
			assertSame(live, ws.filterAnalysis(null));
			// Two types built with the same arguments are equal and hash alike.
			assertEquals("equal types are one in a set", 1, new HashSet<>(List.of(inProject, type("inProject", "v1", ExampleProject.class, true))).size());

			assertSame(inProject, ((ExampleAnalysis) inProject.getImplementorInstance()).getType());
			assertTrue(inProject.acceptsInputTypes(List.of(fromProject)));
			// Every input must be accepted: fromNature fails inProject, so the pair fails, and an
			// object that is not an input fails too.
			assertFalse(inProject.acceptsInputTypes(List.of(fromProject, fromNature)));
			assertFalse(inProject.acceptsInputTypes(List.of("not an input")));
			assertTrue(any.acceptsInputTypes(List.of(fromNature)));
		} finally {
			live.removeAll(List.of(any, inProject, elsewhere));
		}
	}

	@Test
	public void inputFilters() throws Exception {
		IProject p = Projects.ez("filters", "a.cbl");
		EZEntityID resource = ws.getModelEntityID(p.getFile("a.cbl"));
		EZEntityID project = ws.getProjID(p);
		// An ID with the project and a program segment but no proxy segment.
		EZEntityID noProxy = new EZEntityID();
		noProxy.addSegment(project.getSegment(com.ez.workspace.model.segments.EZProjectIDSg.class));
		noProxy.addSegment(new EZSourceProgramIDSg("PRG1"));
		// A project ID with a proxy that has no resource.
		EZEntityID proxyWithoutResource = ws.newProjectID(ws.getPrjModel(p));
		proxyWithoutResource.addSegment(new EZProxyIDSg(new EZProxy(null)));
		// A proxy on a real file but no project segment.
		EZEntityID noProject = new EZEntityID();
		noProject.addSegment(new EZProxyIDSg(new EZProxy(p.getFile("a.cbl"))));

		InputResourceFilter filter = new InputResourceFilter();
		assertTrue(filter.checkAnalysisAvailability(List.of(new ExampleInput(resource, null))));
		// Any one of these IDs, null included, makes the filter reject the whole list, even though
		// the first input is fine.
		for (EZEntityID id : new EZEntityID[] { null, project, noProxy, proxyWithoutResource, noProject }) {
			assertFalse(String.valueOf(id), filter.checkAnalysisAvailability(List.of(new ExampleInput(resource, null), new ExampleInput(id, null))));
		}
		assertFalse(new BlockerAnalysisFilter().checkAnalysisAvailability(List.of(new ExampleInput(resource, null))));

		EZAnalysisType type = type("filtered", null, IgnoreContext.class, false);
		type.setInputFilterClazz(ExampleInputFilter.class);
		Properties params = new Properties();
		params.setProperty("maxInputs", "1");
		type.setParameters(params);
		// The instance is made once and then reused, and it reads maxInputs = 1 from the type's
		// parameters, so two inputs are too many.
		ExampleInputFilter paramFilter = (ExampleInputFilter) type.getInputFilterInstance();
		assertSame(paramFilter, type.getInputFilterInstance());
		assertTrue(paramFilter.checkAnalysisAvailability(List.of(new ExampleInput(resource, null))));
		assertFalse("more than maxInputs", paramFilter.checkAnalysisAvailability(
				List.of(new ExampleInput(resource, null), new ExampleInput(resource, null))));

		// The test plug-in's contribution that declares two filters. The private readInputFilter
		// is called on it by reflection; it keeps the first filter and that filter's parameters.
		IConfigurationElement twoFilters = Arrays.stream(Platform.getExtensionRegistry().getConfigurationElementsFor("com.ez.workspace.analysis"))
				.filter(e -> "com.ez.workspace.tests.twoFilters".equals(e.getAttribute("id"))).findFirst().get();
		EZAnalysisType read = new EZAnalysisType();
		Projects.call(ws, EZWorkspace.class, "readInputFilter", new Class<?>[] { EZAnalysisType.class, IConfigurationElement.class, Bundle.class },
				read, twoFilters, Platform.getBundle("com.ez.workspace.tests"));
		assertTrue("the first of two filters", read.getInputFilterInstance() instanceof ExampleInputFilter);
		assertEquals("1", read.getFilterParams().getProperty("maxInputs"));
	}

	@Test
	public void graphJobsShareOneRulePerEntityAndClass() throws Exception {
		EZEntityID one = ws.newProjectID(null);
		EZEntityID two = new EZEntityID();
		two.addSegment(new EZSourceProgramIDSg("PRG2"));
		// A new job on every call, but one rule for each pair of entity and job class.
		Job a = (Job) ws.getJob(one, SleepJob.class);
		Job b = (Job) ws.getJob(one, SleepJob.class);
		Job otherClass = (Job) ws.getJob(one, SleepJob.Other.class);
		Job otherEntity = (Job) ws.getJob(two, SleepJob.class);
		assertNotSame(a, b);
		assertSame(a.getRule(), b.getRule());
		assertNotSame(a.getRule(), otherClass.getRule());
		assertNotSame(a.getRule(), otherEntity.getRule());

		// All four jobs are scheduled before any is joined, so jobs whose rules differ can run at
		// the same time.
		for (Job job : List.of(a, b, otherClass, otherEntity)) {
			job.schedule();
		}
		for (Job job : List.of(a, b, otherClass, otherEntity)) {
			job.join();
		}
		assertFalse("one rule: never at the same time", SleepJob.overlap(a, b));
		// RUNS[job][0] holds the job's start time, so firstRun is whichever of a and b started
		// first; its run must overlap the other class's job and the other entity's job.
		Job firstRun = SleepJob.RUNS.get(a)[0] < SleepJob.RUNS.get(b)[0] ? a : b;
		assertTrue("another class runs beside", SleepJob.overlap(firstRun, otherClass));
		assertTrue("another entity runs beside", SleepJob.overlap(firstRun, otherEntity));

		// Once both jobs are removed, once with the class and once with null, the next getJob gets
		// a new rule.
		ws.removeJob(one, SleepJob.class, (SleepJob) a);
		ws.removeJob(one, null, (SleepJob) b);
		assertNotSame("a fresh rule once the jobs are removed", a.getRule(), ((Job) ws.getJob(one, SleepJob.class)).getRule());

		boolean[] shown = new boolean[1];
		// The view is searched on the UI thread in the first window's active page; a scheduled
		// graph job is expected to have opened it.
		Display.getDefault().syncExec(() -> shown[0] = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage()
				.findViewReference("com.ez.analysis.display.view.GraphsView") != null);
		assertTrue("a scheduled graph job shows the graphs view", shown[0]);
	}
}
