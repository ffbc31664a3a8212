/*
 * Runs client commands against a separate server process, started once for the class in a
 * temporary area and stopped after all tests. Every command takes ClientAdapter's exported stub so
 * that the server can call back. The helpers run a command and read its result map, poll
 * conditions, and reach an analysis job's private state by reflection. The tests cover the
 * shared-project lifecycle and its denial reasons, pending requests released through ClientAdapter
 * callbacks, and ClientAliveThread pinging servers, closing the projects of one that stops, and
 * keeping its server entries. Projects created on the class server stay there for later tests.
 */
package com.ez.workspace.tests;

import static com.ez.mu.itf.RequestConstants.AnalysisRequestReturnKeys.ANALYSIS_KEY_REQUEST_ID;
import static com.ez.mu.itf.RequestConstants.AnalysisRequestReturnKeys.RETURN_DENIED_REASON;
import static com.ez.mu.itf.RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_ERROR_CODE;
import static com.ez.mu.itf.RequestConstants.AnalysisRequestReturnKeys.RETURN_KEY_STATUS;
import static com.ez.mu.itf.RequestConstants.RequestStatus.STATUS_ACTIVE;
import static com.ez.mu.itf.RequestConstants.RequestStatus.STATUS_DENIED;
import static com.ez.mu.itf.RequestConstants.RequestStatus.STATUS_ERROR;
import static com.ez.mu.itf.RequestConstants.RequestStatus.STATUS_PENDING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ez.example.ExampleAnalysis;
import com.ez.example.ExampleCreateSharedCommand;
import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.utils.Pair;
import com.ez.mu.itf.Client;
import com.ez.mu.itf.Client.NotificationType;
import com.ez.mu.itf.RequestConstants.AnalysisRequestKeys;
import com.ez.mu.itf.RequestConstants.AnalysisRequestReturnKeys;
import com.ez.mu.itf.RequestConstants.RequestErrorType;
import com.ez.workspace.Activator;
import com.ez.workspace.analysis.EZAnalysisType;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.launcher.StandInServer;
import com.ez.workspace.model.EZWorkspace;
import com.ez.workspace.mu.client.ClientAdapter;
import com.ez.workspace.mu.client.ClientAliveThread;
import com.ez.workspace.mu.client.Utils;
import com.ez.workspace.mu.client.commands.AbstractAnalysisCommand;
import com.ez.workspace.mu.client.commands.CancelledCommand;
import com.ez.workspace.mu.client.commands.ChangeProjectDBCommand;
import com.ez.workspace.mu.client.commands.CloseSharedCommand;
import com.ez.workspace.mu.client.commands.Command;
import com.ez.workspace.mu.client.commands.DeleteProjectCommand;
import com.ez.workspace.mu.client.commands.FinishedCommand;
import com.ez.workspace.mu.client.commands.ImportSharedCommand;
import com.ez.workspace.mu.client.commands.OpenSharedCommand;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.server.UnicastRemoteObject;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IProject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Shared-project commands, server liveness and the client callback against the stand-in analysis
 * server, in its own JVM.
 */
@RunWith(HostRunner.class)
public class ServerTest {

	/**
	 * The loopback address in textual form, used as the server host in commands and as the key
	 * checked in the alive thread's servers map.
	 */
	private static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();

	/**
	 * Each server's workspace is a subfolder of this directory, "server" or "dying", so tests can
	 * check the project folders on disk.
	 */
	private static File area;

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		area = Files.createTempDirectory("ez-servers").toFile();
		// The ez.bundles system property must name the bundles directory the server process is
		// started from.
		server = StandInServer.start(new File(System.getProperty("ez.bundles")), new File(area, "server"));
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	private static Client client() {
		return ClientAdapter.getClient().getClientStub();
	}

	/**
	 * Executes the command, then returns its result map keyed by AnalysisRequestReturnKeys.
	 */
	private static EnumMap<AnalysisRequestReturnKeys, Object> run(Command command) {
		command.execute();
		return command.getResult();
	}

	private static Object status(Command command) {
		return run(command).get(RETURN_KEY_STATUS);
	}

	static void await(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about 10 seconds, then evaluates once more inside the
		// assertion, so the message is reported if the condition never holds.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(what, condition.getAsBoolean());
	}

	static boolean endWait(ExampleAnalysis analysis) {
		try {
			// Reflection failures are wrapped in an unchecked exception so that this can be used
			// inside the BooleanSupplier lambdas given to await.
			return (Boolean) Projects.field(AbstractAnalysisJob.class, "endWait", job(analysis));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the analysis' job, through the analysis' own getJob
	 */
	static AbstractAnalysisJob job(ExampleAnalysis analysis) throws Exception {
		// getJob is private and looks the job up by the analysis' entity ID.
		return (AbstractAnalysisJob) Projects.call(analysis, ExampleAnalysis.class, "getJob", new Class<?>[] { EZEntityID.class },
				analysis.getID());
	}

	/**
	 * @return an analysis of the example's type, on the given input
	 */
	static ExampleAnalysis analysis(Object input) {
		// The type is assembled by hand with ExampleAnalysis as its class, so
		// getImplementorInstance creates an ExampleAnalysis; the input is wrapped in a one-element
		// list.
		EZAnalysisType type = new EZAnalysisType();
		type.setId("example.callgraph");
		type.setName("Call graph");
		type.setClazz(ExampleAnalysis.class);
		ExampleAnalysis analysis = (ExampleAnalysis) type.getImplementorInstance();
		analysis.setInputs(List.of(input));
		return analysis;
	}

	@Test
	public void sharedProjectCommandsAgainstTheServer() throws Exception {
		int port = server.getPort();
		ExampleCreateSharedCommand create = new ExampleCreateSharedCommand(HOST, client(), port, "shared1");
		Properties db = new Properties();
		db.setProperty("url", "jdbc:example");
		create.setDbProperties(db);
		assertEquals(STATUS_ACTIVE, status(create));
		// The local project made after an ACTIVE create is marked shared and owned, is registered
		// in the workspace, and has a folder in the server's workspace.
		IProject local = create.createLocalProject(null);
		assertTrue(Utils.isProjectShared(local) && Utils.isOwner(local));
		assertNotNull(EZWorkspace.getInstance().getProjID(local));
		assertTrue(new File(area, "server/shared1").isDirectory());

		// A second create with the same name is denied with the reason "project already exist".
		EnumMap<AnalysisRequestReturnKeys, Object> again = run(new ExampleCreateSharedCommand(HOST, client(), port, "shared1"));
		assertEquals(STATUS_DENIED, again.get(RETURN_KEY_STATUS));
		assertEquals("project already exist", again.get(RETURN_DENIED_REASON));
		assertEquals("Project not exist", run(new OpenSharedCommand(HOST, port, client(), "missing")).get(RETURN_DENIED_REASON));
		assertEquals(STATUS_ACTIVE, status(new OpenSharedCommand(HOST, port, client(), "shared1")));
		assertEquals(STATUS_ACTIVE, status(new ImportSharedCommand(HOST, port, client(), "shared1")));
		assertEquals(STATUS_ACTIVE, status(new ChangeProjectDBCommand(HOST, port, client(), "shared1", db)));
		assertEquals(STATUS_ACTIVE, status(new CloseSharedCommand(HOST, port, client(), "shared1")));

		// A second client exported on port 0, which lets RMI choose a port; the server refuses to
		// let it delete a project it doesn't own.
		Client other = (Client) UnicastRemoteObject.exportObject(new Client() {
			@Override
			public void notification(NotificationType type, Object param) {
			}
		}, 0);
		assertEquals("notOwner", run(new DeleteProjectCommand(HOST, port, other, "shared1")).get(RETURN_DENIED_REASON));
		DeleteProjectCommand delete = new DeleteProjectCommand(HOST, port, client(), "shared1");
		// With contents deleted, the server folder is gone and a later open reports "Project not
		// exist".
		delete.setDeleteContents(true);
		assertEquals(STATUS_ACTIVE, status(delete));
		assertFalse(new File(area, "server/shared1").exists());
		assertEquals("Project not exist", run(new OpenSharedCommand(HOST, port, client(), "shared1")).get(RETURN_DENIED_REASON));

		Command command = new OpenSharedCommand(HOST, port, client(), "any");
		// Without a licence request the server's workspace path is returned; with one, the answer
		// is null.
		assertEquals(new File(area, "server").getPath(), command.getServerWorkspace(false, null));
		assertNull("the licence server grants no licence", command.getServerWorkspace(true, new EnumMap<>(AnalysisRequestKeys.class)));
		assertTrue(server.log().contains("requestAnalysis CHANGE_PROJECT_DB_SETTINGS shared1  -> STATUS_ACTIVE"));

		int closed;
		// Binding port 0 gets a free port, and closing the socket at the end of the try block
		// leaves nothing listening there. The open command then reports STATUS_ERROR with the
		// exception stored under the error code.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		EnumMap<AnalysisRequestReturnKeys, Object> down = run(new OpenSharedCommand(HOST, closed, client(), "shared1"));
		assertEquals(STATUS_ERROR, down.get(RETURN_KEY_STATUS));
		assertTrue(down.get(RETURN_KEY_ERROR_CODE) instanceof Exception);
	}

	@Test
	public void pendingRequestsAreCalledBackWhenTheirProjectsAreFree() throws Exception {
		int port = server.getPort();
		ClientAdapter adapter = ClientAdapter.getClient();
		// The adapter in use is the contributed ContributedAdapter, whose specific list is checked
		// at the end of this test.
		assertEquals(ContributedAdapter.class, adapter.getClass());
		for (String name : new String[] { "x", "y" }) {
			assertEquals(STATUS_ACTIVE, status(new ExampleCreateSharedCommand(HOST, client(), port, name)));
		}
		AbstractAnalysisCommand unknown = new AbstractAnalysisCommand(HOST, port, client(), AnalysisType.CALL_GRAPH);
		// One unshared name denies the whole request.
		unknown.addInput(AnalysisRequestKeys.ANALYSIS_KEY_PROJECT_NAME, Set.of("x", "not shared"));
		assertEquals("Project not exist", run(unknown).get(RETURN_DENIED_REASON));
		AbstractAnalysisCommand first = new AbstractAnalysisCommand(HOST, port, client(), AnalysisType.CALL_GRAPH);
		first.addInput(AnalysisRequestKeys.ANALYSIS_KEY_PROJECT_NAME, Set.of("x"));
		assertEquals(STATUS_ACTIVE, status(first));
		Integer a = (Integer) first.getResult().get(ANALYSIS_KEY_REQUEST_ID);
		AbstractAnalysisCommand second = new AbstractAnalysisCommand(HOST, port, client(), AnalysisType.CALL_GRAPH);
		second.addInput(AnalysisRequestKeys.ANALYSIS_KEY_PROJECT_NAME, Set.of("x", "y"));
		// x is held by the first request, so a request on x and y waits as PENDING.
		assertEquals(STATUS_PENDING, status(second));
		Integer b = (Integer) second.getResult().get(ANALYSIS_KEY_REQUEST_ID);

		ExampleAnalysis waiting = analysis("waiting");
		// The analysis is registered under request b and keeps waiting until the server calls
		// back; finishing request a frees x and releases b.
		adapter.addPending(b, waiting);
		assertFalse(endWait(waiting));
		assertEquals(a, run(new FinishedCommand(HOST, port, client(), a, AnalysisType.CALL_GRAPH)).get(ANALYSIS_KEY_REQUEST_ID));
		await("the pending request is released", () -> endWait(waiting));

		AbstractAnalysisCommand third = new AbstractAnalysisCommand(HOST, port, client(), AnalysisType.CALL_GRAPH);
		third.addInput(AnalysisRequestKeys.ANALYSIS_KEY_PROJECT_NAME, Set.of("y"));
		// The now-active second request holds y, so a third request on y is pending; cancelling b
		// frees y.
		assertEquals(STATUS_PENDING, status(third));
		Integer c = (Integer) third.getResult().get(ANALYSIS_KEY_REQUEST_ID);
		assertEquals(STATUS_ACTIVE, status(new CancelledCommand(HOST, port, client(), b, AnalysisType.CALL_GRAPH)));
		Map<?, ?> early = (Map<?, ?>) Projects.field(ClientAdapter.class, "pendingNotFound", adapter);
		// The callback for c arrives before any analysis is registered, so the adapter keeps it in
		// pendingNotFound. addPending alone then leaves the wait open, and managePendingNotFound
		// delivers the kept result.
		await("an early result is kept", () -> early.containsKey(c));
		ExampleAnalysis late = analysis("late");
		adapter.addPending(c, late);
		assertFalse(endWait(late));
		adapter.managePendingNotFound(c, late);
		assertTrue(endWait(late));

		EnumMap<AnalysisRequestKeys, Object> unknownType = new EnumMap<>(AnalysisRequestKeys.class);
		// Request type 999 is not known to the server, so the answer carries ERROR_CORE_EXCEPTION.
		unknownType.put(AnalysisRequestKeys.ANALYSIS_KEY_REQUEST_TYPE, 999);
		assertEquals(RequestErrorType.ERROR_CORE_EXCEPTION, first.requestAnalysis(unknownType).get(RETURN_KEY_ERROR_CODE));

		// A REQUEST_EXECUTED notification whose parameter is not a request is passed to the
		// adapter's own handling, which records it in specific.
		client().notification(NotificationType.REQUEST_EXECUTED, "not a request");
		await("other notifications reach the adapter", () -> ((ContributedAdapter) adapter).specific.contains("not a request"));
	}

	@Test
	public void aliveThreadPingsServersAndClosesTheProjectsOfADeadOne() throws Exception {
		StandInServer dying = StandInServer.start(new File(System.getProperty("ez.bundles")), new File(area, "dying"));
		// This server is reached by the loopback host name, not by the address in HOST, so the
		// thread keeps it as a separate server entry from the class server.
		String dyingHost = InetAddress.getLoopbackAddress().getHostName();
		IProject lost = new ExampleCreateSharedCommand(dyingHost, client(), dying.getPort(), "lost").createLocalProject(null);
		IProject kept = new ExampleCreateSharedCommand(HOST, client(), server.getPort(), "kept").createLocalProject(null);

		ClientAliveThread thread = Activator.getDefault().getNotificationThread();
		Field timeout = ClientAliveThread.class.getDeclaredField("CLIENT_TIMEOUT");
		timeout.setAccessible(true);
		// CLIENT_TIMEOUT is set to 200 by reflection, and both projects are registered before the
		// interrupt; the test then waits until both server logs show isAlive.
		timeout.setInt(thread, 200);
		thread.register(lost);
		thread.register(kept);
		thread.interrupt();
		await("both servers are pinged", () -> {
			try {
				return dying.log().contains("isAlive") && server.log().contains("isAlive");
			} catch (Exception e) {
				return false;
			}
		});

		dying.stop();
		// Once the dying server stops, only its project is closed and the "Server not available"
		// message is answered; the other project stays open.
		await("the dead server's project is closed", () -> !lost.isOpen());
		assertTrue(kept.isOpen());
		assertNotNull(Workbench.answer("Server not available", null));
		Map<?, ?> toRemove = (Map<?, ?>) Projects.field(ClientAliveThread.class, "toRemove", thread);
		// A removal for a server no longer listed is dropped from toRemove, and the thread keeps
		// running.
		thread.unregister(lost, dyingHost);
		await("a removal for a server no longer listed is dropped", toRemove::isEmpty);
		assertTrue(thread.isAlive());

		Map<?, ?> servers = (Map<?, ?>) Projects.field(ClientAliveThread.class, "servers", thread);
		thread.register(new Pair<String, Object>(HOST, "custom1"));
		thread.register(new Pair<String, Object>(HOST, "custom2"));
		// The server entry stays while any custom registration is left, and is removed after the
		// last one is unregistered.
		thread.unregister(new Pair<String, Object>(HOST, "custom1"));
		assertTrue(servers.containsKey(HOST));
		thread.unregister(new Pair<String, Object>(HOST, "custom2"));
		assertFalse("the server of the last custom analysis is no longer notified", servers.containsKey(HOST));

		// Registering the host and port lists the server again; stopping the thread sends isDead
		// to it, as the server log shows.
		thread.register(HOST, server.getPort());
		await("the server is notified again", () -> servers.containsKey(HOST));
		thread.stopThread();
		assertTrue(server.log().contains("isDead"));
	}
}
