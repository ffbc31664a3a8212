/*
 * Runs ExampleAnalysis from the workbench against a local server and checks what the server logs,
 * which dialogs the user is asked, what the audit file gains and how the analysis jobs end. The
 * class setup starts the server in a temporary folder, points the client's settings at it, creates
 * one project shared through the server and one local project, and keeps the server up until the
 * last test. Each run goes through execute on its own thread, with a latch released by the
 * analysis's finish listener. hold and release keep a second request open on the same project, so
 * a new request comes back pending. Tests that repoint the client restore the server port in
 * finally, because later tests rely on it.
 */
package com.ez.workspace.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ez.eclient.configuration.service.DefaultConfigurationService;
import com.ez.example.ExampleAnalysis;
import com.ez.example.ExampleCreateSharedCommand;
import com.ez.example.ExampleMultipleAnalysis;
import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mu.itf.Client.NotificationType;
import com.ez.mu.itf.RequestConstants.AnalysisRequestKeys;
import com.ez.workspace.Activator;
import com.ez.workspace.analysis.AbstractAnalysis;
import com.ez.workspace.analysis.EZAnalysisType;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.launcher.StandInServer;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.mu.client.ClientAdapter;
import com.ez.workspace.mu.client.commands.AbstractAnalysisCommand;
import com.ez.workspace.mu.client.commands.FinishedCommand;
import com.ibm.audit.service.AuditService;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PlatformUI;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * An analysis contributed by a product plug-in, run shared and local from the workbench against
 * the stand-in server, with its audit trail.
 */
@RunWith(HostRunner.class)
public class AnalysisRunTest {

	/**
	 * The loopback address as text, which every command and the project creation use, so the
	 * server is always reached on this machine.
	 */
	private static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();

	private static StandInServer server;

	private static File area;

	private static IProject shared;

	private static IProject local;

	private final EZWorkspace ws = EZWorkspace.getInstance();

	@BeforeClass
	public static void serverAndProjects() throws Exception {
		// Holds the server's data folder and every settings folder that useServer makes.
		area = Files.createTempDirectory("ez-run").toFile();
		// The ez.bundles system property must name an existing folder, because start is given it
		// as a File.
		server = StandInServer.start(new File(System.getProperty("ez.bundles")), new File(area, "server"));
		// Configures the client before any analysis runs; the commands below are instead given the
		// port directly.
		useServer(server.getPort());
		// Creates the project on the server, and createLocalProject then makes its workspace copy;
		// the pending tests hold this project.
		ExampleCreateSharedCommand create = new ExampleCreateSharedCommand(HOST, ClientAdapter.getClient().getClientStub(),
				server.getPort(), "shared");
		create.execute();
		shared = create.createLocalProject(null);
		// An ez project with one file, a.cbl, that the server does not know, so its runs go
		// through the local licence check.
		local = Projects.ez("local", "a.cbl");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	/**
	 * Points the client's servers configuration at one default server on this machine, or at none.
	 */
	private static void useServer(Integer port) throws Exception {
		// A fresh folder on every call. With a null port it stays empty, so the client finds no
		// configured server.
		File settings = Files.createTempDirectory(area.toPath(), "settings").toFile();
		if (port != null) {
			StandInServer.configure(settings, port);
		}
		// The client reads its servers configuration from the folder this property names, so
		// changing it switches the server for the analyses that follow.
		System.setProperty(DefaultConfigurationService.SETTINGS_FOLDER_PROPERTY, settings.getPath());
	}

	private static EZAnalysisType type() {
		// A new type on each call. setClazz makes getImplementorInstance return an
		// ExampleAnalysis, which the callers cast.
		EZAnalysisType type = new EZAnalysisType();
		type.setId("com.ez.example.callgraph");
		type.setName("Call graph");
		type.setClazz(ExampleAnalysis.class);
		return type;
	}

	private static ExampleAnalysis analysis(IProject project) {
		ExampleAnalysis analysis = (ExampleAnalysis) type().getImplementorInstance();
		// The only input is the project's model ID, so equal projects give equal inputs.
		analysis.setInputs(List.of(EZWorkspace.getInstance().getProjID(project)));
		return analysis;
	}

	/**
	 * The thread of the last {@link #execute}: it ends once the analysis has scheduled its job.
	 */
	private static Thread executing;

	/**
	 * Executes the analysis off the UI thread, as an action's job would.
	 *
	 * @return a latch released when the analysis tells its finish listeners
	 */
	private static CountDownLatch execute(AbstractAnalysis analysis) {
		// Registered before the thread starts, so a run that finishes at once still counts the
		// latch down.
		CountDownLatch finished = new CountDownLatch(1);
		analysis.registerFinishListener(a -> finished.countDown());
		// Kept in executing so tests can join it, which means the analysis has scheduled its job.
		executing = new Thread(analysis::execute, "execute");
		executing.start();
		return finished;
	}

	private static long auditLines() throws Exception {
		File file = AuditService.getAuditFile();
		// Gives 0 while the file does not exist yet, so the first audited run in a fresh area
		// still adds exactly one.
		return file.isFile() ? Files.readAllLines(file.toPath()).size() : 0;
	}

	private static Integer hold(String project) {
		// Sends a call-graph request for the project directly, outside any analysis, and returns
		// the request ID the server assigns. Until release is called with that ID, the tests
		// expect a new request on the same project to come back pending.
		AbstractAnalysisCommand command = new AbstractAnalysisCommand(HOST, server.getPort(),
				ClientAdapter.getClient().getClientStub(), AnalysisType.CALL_GRAPH);
		command.addInput(AnalysisRequestKeys.ANALYSIS_KEY_PROJECT_NAME, Set.of(project));
		command.execute();
		return (Integer) command.getResult().get(com.ez.mu.itf.RequestConstants.AnalysisRequestReturnKeys.ANALYSIS_KEY_REQUEST_ID);
	}

	private static void release(Integer request) {
		// Ends a held request, so a request waiting on the same project can go ahead.
		new FinishedCommand(HOST, server.getPort(), ClientAdapter.getClient().getClientStub(), request, AnalysisType.CALL_GRAPH).execute();
	}

	private static boolean shown(String viewId) {
		// A one-element array, because the lambda cannot assign a local variable. The page is read
		// through syncExec because it must be read on the UI thread, and only the first window's
		// active page is searched.
		boolean[] shown = new boolean[1];
		Display.getDefault().syncExec(() -> shown[0] = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage()
				.findViewReference(viewId) != null);
		return shown[0];
	}

	@Test
	public void sharedActiveRunsAuditsAndFinishes() throws Exception {
		// The audit file outlives each test, so this test asserts the growth from this count
		// rather than a total.
		long audits = auditLines();
		ExampleAnalysis analysis = analysis(shared);
		// Names the view the run should show; the next assertion finds that view open.
		analysis.addContextValue(AbstractAnalysis.SOURCE_VIEW_ID_KEY, "com.ez.analysis.display.view.ReportsView");
		assertTrue(execute(analysis).await(20, TimeUnit.SECONDS));
		assertTrue(shown("com.ez.analysis.display.view.ReportsView"));
		ExampleAnalysis again = analysis(shared);
		// Equal inputs make the second analysis equal to the first, and the message expects it to
		// find the first run's job entry.
		assertEquals("the second run finds the first one's job entry", analysis, again);
		assertTrue(execute(again).await(20, TimeUnit.SECONDS));
		String log = server.log();
		for (ExampleAnalysis run : List.of(analysis, again)) {
			// Matched exactly as the server writes it; the REQUEST_FINISHED line has two spaces
			// where the create line has its project list.
			assertTrue(log, log.contains("requestAnalysis CALL_GRAPH [shared] " + run.getRequestID() + " -> STATUS_ACTIVE"));
			assertTrue(log, log.contains("requestAnalysis REQUEST_FINISHED  " + run.getRequestID() + " -> STATUS_ACTIVE"));
		}
		List<String> trail = Files.readAllLines(AuditService.getAuditFile().toPath());
		// One audit line per run: two runs give audits + 2.
		assertEquals(audits + 2, trail.size());
		// EventPOJO writes time, code, name and projects separated by tabs, so the last line ends
		// with code 100, CALL_GRAPH and the project name.
		assertTrue(trail.get(trail.size() - 1).endsWith("\t100\tCALL_GRAPH\tshared"));
	}

	@Test
	public void pendingWaitsForTheServersCallback() throws Exception {
		long audits = auditLines();
		// Taken before the analysis runs, so its request comes back pending.
		Integer holder = hold("shared");
		ExampleAnalysis analysis = analysis(shared);
		CountDownLatch finished = execute(analysis);
		try {
			// Workbench.answer presses Wait on the dialog with that title; a non-null result means
			// the dialog was shown.
			assertNotNull(Workbench.answer("Request pending", "Wait"));
			Thread.sleep(500);
			// Half a second later the latch still stands at 1, so the job is blocked rather than
			// finished.
			assertEquals("the job waits", 1, finished.getCount());
		} finally {
			// Released in finally, so a failed assertion does not leave the project held for the
			// tests that follow.
			release(holder);
		}
		assertTrue(finished.await(20, TimeUnit.SECONDS));
		// REQUEST_EXECUTED is the server's callback that lets the waiting job run once the holder
		// is gone.
		assertTrue(server.log().contains("notification REQUEST_EXECUTED " + analysis.getRequestID()));
		assertTrue(server.log().contains("requestAnalysis REQUEST_FINISHED  " + analysis.getRequestID() + " -> STATUS_ACTIVE"));
		assertEquals("a run after a wait is audited", audits + 1, auditLines());
	}

	@Test
	public void pendingCancelledByTheUser() throws Exception {
		Integer holder = hold("shared");
		try {
			ExampleAnalysis analysis = analysis(shared);
			CountDownLatch finished = execute(analysis);
			// Cancel ends the run while the holder is still open, and the finish listener still
			// fires.
			assertNotNull(Workbench.answer("Request pending", "Cancel"));
			assertTrue(finished.await(20, TimeUnit.SECONDS));
			assertTrue(analysis.wasCancelled());
			assertTrue(server.log().contains("requestAnalysis REQUEST_CANCELLED  " + analysis.getRequestID() + " -> STATUS_ACTIVE"));
		} finally {
			release(holder);
		}
	}

	@Test
	public void cancelFromTheProgressMonitorIsSentOnce() throws Exception {
		Integer holder = hold("shared");
		try {
			// Whatever cancelWaitingJob does, the holder is released in finally.
			cancelWaitingJob();
		} finally {
			release(holder);
		}
	}

	/**
	 * The job is looked up once the analysis has made and scheduled it, and cancelled once it runs:
	 * it reports RUNNING while only about to run, has its thread once it runs, and only then does a
	 * cancel reach its canceling().
	 */
	private void cancelWaitingJob() throws Exception {
		ExampleAnalysis analysis = analysis(shared);
		CountDownLatch finished = execute(analysis);
		assertNotNull(Workbench.answer("Request pending", "Wait"));
		// When the execute thread has ended, the job exists and is scheduled, so it can be looked
		// up.
		executing.join(20000);
		AbstractAnalysisJob job = ServerTest.job(analysis);
		// Until the job has its thread, a cancel would not reach its canceling().
		ServerTest.await("the job runs", () -> job.getThread() != null);
		job.cancel();
		assertTrue(finished.await(20, TimeUnit.SECONDS));
		// Waits for the job itself to end, since the latch can be released before the job returns
		// and the log is counted next.
		job.join();
		String cancelled = "requestAnalysis REQUEST_CANCELLED  " + analysis.getRequestID() + " ";
		// Exactly one cancel line. The trailing space in the search text stops request 12 from
		// also matching a line for request 123.
		assertEquals(1, count(server.log(), cancelled));
	}

	/**
	 * The server denies a pending request whose job waits: the job ends cancelled and the analysis
	 * is not told it finished. The test holds the job's rule, so the job waits to run, and its wait
	 * object, so the server's callback stays in endWait until the job has run.
	 */
	@Test
	public void aDenialWhileTheJobWaitsCancelsIt() throws Exception {
		Integer holder = hold("shared");
		ExampleAnalysis analysis = analysis(shared);
		// Looked up before execute, so the test can take the job's rule before the job is
		// scheduled.
		AbstractAnalysisJob job = ServerTest.job(analysis);
		IJobManager jobs = Job.getJobManager();
		// Taken by the test thread, so the scheduled job cannot start until endRule is called.
		jobs.beginRule(job.getRule(), null);
		try {
			execute(analysis);
			assertNotNull(Workbench.answer("Request pending", "Wait"));
			executing.join(20000);
			synchronized (job.getWaitObj()) {
				// Sends the denial straight to the client stub, as the server's callback would.
				ClientAdapter.getClient().getClientStub().notification(NotificationType.REQUEST_DENIED, analysis.getRequestID());
				// Waits until the callback sits in endWait, which blocks on the wait object this
				// thread holds.
				ServerTest.await("the callback releases the job", () -> ServerTest.endWait(analysis));
				// The rule is freed while the monitor is still held, so the job runs and ends
				// while the callback is still blocked.
				jobs.endRule(job.getRule());
				assertTrue(job.join(20000, null));
			}
			assertEquals(IStatus.CANCEL, job.getResult().getSeverity());
			// No REQUEST_FINISHED line for the denied request, which shows the analysis was not
			// told it finished.
			assertEquals(server.log(), 0, count(server.log(), "REQUEST_FINISHED  " + analysis.getRequestID() + " "));
		} finally {
			// currentRule is non-null only when the try stopped before endRule, so the rule is
			// never ended twice.
			if (jobs.currentRule() != null) {
				jobs.endRule(job.getRule());
			}
			// Both the denied request and the holder are released, so no request stays open on the
			// shared project.
			release(analysis.getRequestID());
			release(holder);
		}
	}

	@Test
	public void deniedAndErrorAnswersAreShown() throws Exception {
		ExampleAnalysis denied = analysis(local);
		// Marks the local project as shared although the server has no such project, so the server
		// denies the request.
		Projects.property(local, com.ez.workspace.mu.client.Utils.buildProjectSharedPropertyName("local"), true);
		try {
			execute(denied);
			String message = Workbench.answer("Request denied", null);
			assertTrue(message, message.contains("does not exist on the server"));
		} finally {
			// null removes the property and makes the project local again.
			Projects.property(local, com.ez.workspace.mu.client.Utils.buildProjectSharedPropertyName("local"), null);
		}

		int closed;
		// Port 0 gets a free port, and closing the socket leaves nothing listening on it, so the
		// configured server cannot be reached.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		useServer(closed);
		try {
			execute(analysis(shared));
			assertNotNull("the server is down", Workbench.answer("Analysis error", null));
		} finally {
			// Points the client back at the running server for the tests that follow.
			useServer(server.getPort());
		}
	}

	@Test
	public void localRunsAreLicensedByTheServer() throws Exception {
		long audits = auditLines();
		// With no server configured, a local run is refused with a licence validation failure.
		useServer(null);
		try {
			execute(analysis(local));
			String message = Workbench.answer("Request denied", null);
			assertTrue(message, message.contains("License validation failed."));
		} finally {
			useServer(server.getPort());
		}
		// Now the server answers the licence check for the local run and denies it.
		ExampleAnalysis refused = analysis(local);
		execute(refused);
		String message = Workbench.answer("Request denied", null);
		assertTrue(message, message.contains("this client is not licensed"));
		assertTrue(server.log().contains("requestAnalysis VERIFY_LICENSE_FOR_LOCAL_ANALYSIS   -> STATUS_DENIED Client is not licensed."));
		// Reads the private field job by reflection; null shows that a refused run never makes a
		// job.
		assertNull("no job", Projects.field(ExampleAnalysis.class, "job", refused));
		assertEquals("no audit event", audits, auditLines());
		// The useDummy system property must stay unset.
		assertFalse(Boolean.getBoolean("useDummy"));
	}

	@Test
	public void aFailureInsideExecuteIsReported() throws Exception {
		// A synchronized list, since the log listener may be called from another thread than the
		// test's.
		List<IStatus> logged = Collections.synchronizedList(new ArrayList<>());
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		try {
			// An analysis with no inputs set. Its execute fails, which should bring up the error
			// dialog and log an ERROR status for the Activator's plug-in.
			execute((ExampleAnalysis) type().getImplementorInstance());
			assertNotNull(Workbench.answer("execution stopped", null));
			assertTrue(logged.stream().anyMatch(s -> s.getSeverity() == IStatus.ERROR && Activator.PLUGIN_ID.equals(s.getPlugin())));
		} finally {
			// Removed in finally, so this listener does not collect statuses in other tests.
			Platform.removeLogListener(listener);
		}
	}

	private static int count(String text, String part) {
		// split with limit -1 keeps the trailing empty piece, so matches = pieces − 1. For example
		// "x a x" split on "x" gives ["", " a ", ""], three pieces and two matches. part is read
		// as a regular expression; the texts passed here use only letters, digits, underscores and
		// spaces.
		return text.split(part, -1).length - 1;
	}

	@Test
	public void multipleAnalysisKeepsAJobAndACancelPerRequest() throws Exception {
		ExampleMultipleAnalysis multiple = new ExampleMultipleAnalysis();
		multiple.setType(type());
		((Set<Object>) Projects.field(AbstractAnalysis.class, "inpProjNameSet", multiple)).add("shared");
		// A first run with nothing held ends active and finished.
		assertTrue(execute(multiple).await(20, TimeUnit.SECONDS));
		Integer active = multiple.getRequestID();
		assertTrue(server.log().contains("requestAnalysis REQUEST_FINISHED  " + active + " -> STATUS_ACTIVE"));

		// two requests pending at once: the first is cancelled from its job, the second released
		Integer holder = hold("shared");
		Integer[] requests = new Integer[2];
		AbstractAnalysisJob[] jobs = new AbstractAnalysisJob[2];
		try {
			for (int i = 0; i < 2; i++) {
				// Cleared before each run, so each execute makes a new request.
				multiple.clearAnalysis();
				execute(multiple);
				assertNotNull(Workbench.answer("Request pending", "Wait"));
				executing.join(20000);
				requests[i] = multiple.getRequestID();
				// Calls the private getJob(Integer) by reflection to get the job kept for that one
				// request.
				jobs[i] = (AbstractAnalysisJob) Projects.call(multiple, AbstractAnalysis.class, "getJob", new Class<?>[] { Integer.class },
						requests[i]);
				AbstractAnalysisJob job = jobs[i];
				ServerTest.await("the job runs", () -> job.getThread() != null);
			}
			// One analysis, two requests, two separate jobs.
			assertNotSame(jobs[0], jobs[1]);
			// Only the first job is cancelled; the second stays waiting until the holder is
			// released in finally.
			jobs[0].cancel();
			// Job.NONE means the job is no longer scheduled, waiting or running.
			ServerTest.await("the cancelled job ends", () -> jobs[0].getState() == org.eclipse.core.runtime.jobs.Job.NONE);
		} finally {
			release(holder);
		}
		ServerTest.await("the released job ends", () -> jobs[1].getState() == org.eclipse.core.runtime.jobs.Job.NONE);
		// Cancellation is recorded per request ID: the first request is cancelled and the second
		// is not.
		assertTrue(multiple.wasCancelled(requests[0]));
		assertFalse(multiple.wasCancelled(requests[1]));
		String log = server.log();
		// Each request gets exactly one end line: a cancel for the first and a finish for the
		// second.
		assertEquals(log, 1, count(log, "REQUEST_CANCELLED  " + requests[0] + " "));
		assertEquals(log, 0, count(log, "REQUEST_CANCELLED  " + requests[1] + " "));
		assertEquals(log, 0, count(log, "REQUEST_FINISHED  " + requests[0] + " "));
		assertEquals(log, 1, count(log, "REQUEST_FINISHED  " + requests[1] + " "));
	}

	@Test
	public void scopesAndEquality() throws Exception {
		ExampleAnalysis a = analysis(shared);
		ExampleAnalysis b = analysis(shared);
		// Two analyses of the same project are equal; one of another project is not.
		assertEquals(a, b);
		assertNotEquals(a, analysis(local));

		IAdaptable sharedProject = new IAdaptable() {
			@Override
			public <T> T getAdapter(Class<T> adapter) {
				// Adapts only to EZEntityID, with the shared project's ID; any other class gives
				// null.
				return adapter == EZEntityID.class ? adapter.cast(EZWorkspace.getInstance().getProjID(shared)) : null;
			}
		};
		List<String> tasks = new ArrayList<>();
		// The scope calls run on the UI thread through syncExec.
		Display.getDefault().syncExec(() -> {
			// Scope 1 takes the given elements, and checkScopeStatus names one task per project,
			// so one project gives one task name.
			a.setScope(1, Set.of(sharedProject));
			a.checkScopeStatus(new NullProgressMonitor() {
				@Override
				public void setTaskName(String name) {
					tasks.add(name);
				}
			});
			// Scope 0 with null covers every workspace project, as the element count below shows.
			b.setScope(0, null);
		});
		assertEquals(List.of("Checking project shared"), tasks);
		assertEquals(1, a.getScope()[0].getElements().length);
		assertEquals(ws.getProjectIDs().length, b.getScope()[0].getElements().length);
		assertNotEquals("other scopes", a, b);
		IWorkingSet[] sets = a.getScope();
		// Scope 2 keeps the given array itself, and equal scopes make the analyses equal again.
		b.setScope(2, sets);
		assertSame(sets, b.getScope());
		assertEquals(a, b);
		// Scope 7 is not a handled value, so getScope gives null.
		b.setScope(7, sets);
		assertEquals(null, b.getScope());

		// Once the scope is marked shared, the audit values read "shared", CALL_GRAPH and 100,
		// which are the values the audit line carries.
		a.scopeIsShared();
		assertEquals("shared", a.getProjectNames4Audit());
		assertEquals("CALL_GRAPH", a.getOperationName());
		assertEquals(Integer.valueOf(100), a.getOperationCode());
	}
}
