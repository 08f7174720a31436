/*
 * Drives the plug-in's actions inside a running workbench and checks what they did through two
 * files: the properties request, which field and fields read back, and the log, whose new lines
 * awaitLog polls for. setUp clears the request, resets the install-folder preference and marks how
 * many log lines already exist, so every later log check looks only past that mark. endSurveyor
 * closes a server that a test left running, so the next test starts with it stopped. Delegates are
 * found in the extension registry by label and called in the workbench's order, with selections
 * passed through the Remote Systems view. Modal dialogs are answered by timers scheduled before
 * the step that opens them, because that step does not return until the dialog closes.
 */
package com.evtenia.surveyor.wdsc.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Properties;

import javax.swing.SwingUtilities;

import com.evtenia.surveyor.wdsc.JDialogPlus;
import com.evtenia.surveyor.wdsc.PageCloseListener;
import com.evtenia.surveyor.wdsc.SurveyorPlugin;
import com.evtenia.surveyor.wdsc.SurveyorPluginConstants;
import com.evtenia.surveyor.wdsc.SurveyorServer;
import com.ibm.etools.systems.dstore.core.model.DataElement;
import com.ibm.etools.systems.subsystems.IRemoteFile;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.Converter;
import org.eclipse.swt.internal.gtk.GDK;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.internal.gtk3.GTK3;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.host.RemoteSystems;

/**
 * One test a job, in the workbench: each calls the delegate that plugin.xml names for the label as the
 * workbench calls it, with the selection taken from the Remote Systems view, and reads back the request
 * written to "<user.home>\surveyor.properties" and what the Surveyor stand-in logged.
 */
class SurveyorJobsTest {

	/**
	 * The install folder that a launch should succeed with, given to the run as a system property;
	 * setUp puts it into the preference before each test.
	 */
	static final String INSTALL = System.getProperty("surveyor.install");
	static final String INSTALL_KEY = "svrInstallDirectory";
	/**
	 * The request whose properties, each prefixed "wdscSvrPlugin.", field reads.
	 */
	static final Path REQUEST = Path.of(SurveyorPluginConstants.USR_HOME_DIR + "\\surveyor.properties");
	/**
	 * The log that awaitLog reads; the lines it already holds before each test are counted in
	 * logged and skipped.
	 */
	static final Path LOG = Path.of(SurveyorPluginConstants.USR_HOME_DIR, "surveyor.log");
	/**
	 * Class names as the object contributions give them in objectClass; delegate matches them
	 * exactly.
	 */
	static final String DATA_ELEMENT = "com.ibm.etools.systems.dstore.core.model.DataElement";
	static final String REMOTE_FILE = "com.ibm.etools.systems.subsystems.IRemoteFile";

	/**
	 * JUnit makes a new instance for each test, so these are looked up again for every test.
	 */
	final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	final IPreferenceStore store = SurveyorPlugin.getDefault().getPreferenceStore();
	/** The log's lines before the test. */
	int logged;

	@BeforeEach
	void setUp() throws IOException {
		// Makes sure the home folder exists, so the log can be written there, and log() gives an
		// empty list rather than failing while it is missing.
		Files.createDirectories(LOG.getParent());
		// Removes the previous test's request, so field reads only what this test's actions write,
		// and a missing file shows that nothing was sent.
		Files.deleteIfExists(REQUEST);
		// Each test starts with the install folder set, since the first launch test and the
		// preference test change it.
		store.setValue(INSTALL_KEY, INSTALL);
		// Marks the log's current end: awaitLog and the start count look only at lines after it.
		logged = log().size();
	}

	/** Ends a stand-in that the test started, with the ExitApplication request that a closing page sends. */
	@AfterEach
	void endSurveyor() throws Exception {
		// Only if a delegate started the server: closing the page sends ExitApplication, and the
		// test waits for it to be logged before marking the server stopped here.
		if (SurveyorServer.getInstance().isRunning()) {
			new PageCloseListener().pageClosed(window.getActivePage());
			awaitLog("Feature=ExitApplication");
			SurveyorServer.getInstance().setRunning(false);
		}
	}

	@Test
	void launchSurveyorStartsTheProgramAndShowsWhyItCouldNot() throws Exception {
		// With the install folder from setUp, the launch succeeds and the log gets a bare "start"
		// line, which is trimmed before comparing.
		runFromMenu("Launch Surveyor", item("CUSTLIB"));
		assertEquals("start", awaitLog("start").trim());

		// Pointing the preference at the home folder makes the launch fail. The answer is
		// scheduled first because the error dialog blocks until OK is pressed, and the dialog's
		// label texts are collected into message.
		store.setValue(INSTALL_KEY, SurveyorPluginConstants.USR_HOME_DIR);
		StringBuilder message = new StringBuilder();
		answer("Error", "OK", message);
		runFromMenu("Launch Surveyor", item("CUSTLIB"));
		assertTrue(message.toString().contains("Surveyor.exe"), message.toString());
	}

	@Test
	void toolbarActionsSendTheConnectionAndStartSurveyorOnce() throws Exception {
		// The first toolbar action starts the server with -WDSCPlugin2 and then sends the request,
		// carrying the host and user of the connection that the item belongs to.
		runFromMenu("SQL Editor", item("CUSTMAST"));
		assertEquals("SQLEditor", field("Feature"));
		assertEquals("DEV400", field("IP"));
		assertEquals("QPGMR", field("UserID"));
		assertEquals("LAUNCH SQL EDITOR", field("SQLStatementType"));
		awaitLog("start -WDSCPlugin2");
		awaitLog("Feature=SQLEditor IP=DEV400 UserID=QPGMR");

		runFromMenu("TN5250", item("TEST400"));
		assertEquals("TN5250", field("Feature"));
		assertEquals("TEST400", field("IP"));
		awaitLog("Feature=TN5250 IP=TEST400 UserID=TESTER");
		// Counts the "start" lines past the mark: the second action reuses the running server, so
		// there is exactly one.
		assertEquals(1, log().stream().skip(logged).filter(line -> line.startsWith("start")).count());
	}

	@Test
	void aboutPlugInOpensTheAboutWindowWithItsImage() throws Exception {
		// About Plug-in takes no selection, so an empty one is passed. Its window does not block
		// the call, so shell can find it open right after.
		runFromMenu("About Plug-in", null);
		Shell about = shell("About Surveyor/400");
		assertTrue(controls(about).stream().anyMatch(c -> c instanceof Label && ((Label) c).getImage() != null));
		// OK must dispose the shell, not only hide it.
		press(about, "OK");
		assertTrue(about.isDisposed());
	}

	@Test
	void resetAsksSurveyorToExitOnlyOnYes() throws Exception {
		// Starts the server, so that Reset has something to exit.
		runFromMenu("SQL Editor", item("CUSTMAST"));
		awaitLog("Feature=SQLEditor");
		runFromMenu("About Plug-in", null);
		Shell about = shell("About Surveyor/400");

		// The question box is native and waits for an answer, so answerQuestion is scheduled
		// before Reset is pressed.
		answerQuestion(true);
		press(about, "Reset");
		assertEquals("ExitApplication", field("Feature"));
		awaitLog("Feature=ExitApplication");
		assertFalse(SurveyorServer.getInstance().isRunning());
		// Moves the mark past the exit, so the next awaitLog can only match a new start made after
		// Reset.
		logged = log().size();
		runFromMenu("TN5250", item("CUSTMAST"));
		awaitLog("start -WDSCPlugin2");

		// Deleting the request lets the No answer be checked: no file afterwards means no
		// ExitApplication was written.
		Files.delete(REQUEST);
		answerQuestion(false);
		press(about, "Reset");
		assertFalse(Files.exists(REQUEST));
		press(about, "OK");
	}

	@Test
	void objectActionsSendTheSelectedObject() throws Exception {
		// Edit on a member takes its library and source file from its source "LIB/FILE", its name
		// as Member, MBR as the type, and the attribute from the first word of its value.
		runOnObject(DATA_ELEMENT, "Edit", item("CUSTINQ"));
		assertEquals("FileEditor", field("Feature"));
		// fields joins the values with blanks, so one string checks several keys; a key that was
		// not sent shows as "null".
		assertEquals("CUSTLIB QSRC CUSTINQ MBR RPGLE", fields("Library", "Object", "Member", "ObjectType", "ObjectAttribute"));
		awaitLog("Feature=FileEditor IP=DEV400 UserID=QPGMR Library=CUSTLIB Object=QSRC ObjectType=MBR Member=CUSTINQ");

		runOnObject(DATA_ELEMENT, "Select", item("CUSTMAST"));
		assertEquals("SQLEditor SELECT CUSTLIB CUSTMAST *FILE PF-DTA",
				fields("Feature", "SQLStatementType", "Library", "Object", "ObjectType", "ObjectAttribute"));

		runOnObject(DATA_ELEMENT, "Properties", item("CUSTLIB"));
		// A library has no object name, so the empty Object value leaves two blanks between
		// CUSTLIB and *LIB.
		assertEquals("ObjectProperties CUSTLIB  *LIB", fields("Feature", "Library", "Object", "ObjectType"));

		runOnObject(DATA_ELEMENT, "Edit Data Area", item("CUSTCTL"));
		assertEquals("EditDataArea CUSTLIB CUSTCTL *DTAARA", fields("Feature", "Library", "Object", "ObjectType"));
	}

	@Test
	void ifsActionsSendThePath() throws Exception {
		// IFS items are IRemoteFile, so the contributions for that class are searched; the path is
		// sent as IFSPath along with the connection's host and user.
		runOnObject(REMOTE_FILE, "Edit Authority", item("/home/qpgmr/orders.csv"));
		assertEquals("EditAuthorityIFS DEV400 QPGMR /home/qpgmr/orders.csv", fields("Feature", "IP", "UserID", "IFSPath"));
		awaitLog("Feature=EditAuthorityIFS IP=DEV400");

		runOnObject(REMOTE_FILE, "Properties", item("/home/qpgmr/orders.csv"));
		assertEquals("IFSProperties", field("Feature"));
	}

	@Test
	void preferencePageStoresTheInstallFolderThatTheLaunchUses() throws Exception {
		// Emptying the preference first makes the launch below depend only on what the page
		// stores.
		store.setValue(INSTALL_KEY, "");
		PreferenceDialog dialog = openPreferences();
		// text gives the page's first Text field, which here is the install folder.
		text(dialog).setText(INSTALL);
		// Apply and Close must write the field into the store and close the dialog.
		press(dialog.getShell(), "Apply and Close");
		assertEquals(INSTALL, store.getString(INSTALL_KEY));
		runFromMenu("Fast Path", item("DEV400"));
		awaitLog("Feature=SurveyorFastPath IP=DEV400");

		dialog = openPreferences();
		// The page's default for the folder is empty; the dialog is then closed without applying.
		press(dialog.getShell(), "Restore Defaults");
		assertEquals("", text(dialog).getText());
		dialog.close();
	}

	@Test
	void closingThePageAsksARunningSurveyorToExit() throws Exception {
		// With no server running, closing the page writes no request.
		new PageCloseListener().pageClosed(window.getActivePage());
		assertFalse(Files.exists(REQUEST));

		runFromMenu("SQL Editor", item("CUSTMAST"));
		awaitLog("Feature=SQLEditor");
		new PageCloseListener().pageClosed(window.getActivePage());
		assertEquals("ExitApplication", field("Feature"));
		awaitLog("Feature=ExitApplication");
	}

	@Test
	void busyDialogTakesTheMouseAndEscapeHidesIt() throws Exception {
		// The Swing work runs on the event dispatch thread. invokeAndWait rethrows a failed
		// assertion wrapped in an InvocationTargetException, so the test still fails.
		SwingUtilities.invokeAndWait(() -> {
			JDialogPlus dialog = new JDialogPlus((Frame) null, "Busy");
			dialog.setSize(200, 100);
			dialog.setVisible(true);
			dialog.setBusy(true);
			Component glass = dialog.getGlassPane();
			assertTrue(glass.isVisible());
			assertEquals(Cursor.WAIT_CURSOR, glass.getCursor().getType());
			assertTrue(glass.getMouseListeners().length > 0);
			// The glass pane must be the deepest component at a point inside the dialog, so that
			// it receives the clicks instead of the dialog's own controls.
			assertEquals(glass, SwingUtilities.getDeepestComponentAt(dialog.getRootPane(), 50, 50));

			// Escape is sent to the root pane, and the dialog must hide even while it is busy.
			dialog.getRootPane().dispatchEvent(new KeyEvent(dialog.getRootPane(), KeyEvent.KEY_PRESSED,
					System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
			assertFalse(dialog.isVisible());
			dialog.dispose();
		});
	}

	@Test
	void sourcesAndValuesGiveLibraryFileAndAttribute() {
		// A source without a slash gives the whole string as the library. getFileFromSource then
		// also gives the whole string, since indexOf's -1 plus one is 0.
		assertEquals("CUSTLIB", SurveyorPlugin.getLibFromSource("CUSTLIB/QSRC"));
		assertEquals("QSRC", SurveyorPlugin.getFileFromSource("CUSTLIB/QSRC"));
		// The attribute is the value's first word after trimming: "PF-DTA CUSTOMER MASTER" gives
		// "PF-DTA", a one-word value is returned whole, and an empty value gives "", whatever the
		// type.
		assertEquals("PF-DTA", SurveyorPlugin.getObjectAttribute("PF-DTA CUSTOMER MASTER", "*FILE"));
		assertEquals("RPGLE", SurveyorPlugin.getObjectAttribute("RPGLE", "MBR"));
		assertEquals("", SurveyorPlugin.getObjectAttribute("", "*LIB"));
	}

	@Test
	void memberTypesAreSentAsMembersAndOtherTypesAsObjects() throws Exception {
		// The new elements share CUSTINQ's DataStore, so the action finds the same connection for
		// them.
		DataElement member = (DataElement) item("CUSTINQ");
		// A type in lower case with blanks around it, " sqlrpgle ", is still sent as MBR.
		runOnObject(DATA_ELEMENT, "Edit", new DataElement(member.getDataStore(), "ORDUPD", "SQLRPGLE Update", " sqlrpgle ", "CUSTLIB/QSRC"));
		assertEquals("CUSTLIB QSRC ORDUPD MBR", fields("Library", "Object", "Member", "ObjectType"));
		// An empty type and value with a "LIB/FILE" source also give MBR.
		runOnObject(DATA_ELEMENT, "Edit", new DataElement(member.getDataStore(), "NOTES", "", "", "CUSTLIB/QSRC"));
		assertEquals("CUSTLIB QSRC NOTES MBR", fields("Library", "Object", "Member", "ObjectType"));
		// A *PGM whose source is only the library is sent as an object with an empty Member:
		// "CUSTLIB ORDPGM  *PGM".
		runOnObject(DATA_ELEMENT, "Edit", new DataElement(member.getDataStore(), "ORDPGM", "RPGLE Orders", "*PGM", "CUSTLIB"));
		assertEquals("CUSTLIB ORDPGM  *PGM", fields("Library", "Object", "Member", "ObjectType"));
	}

	// ---- the workbench's side: delegates, selection and dialogs

	/** Runs the action-set action of that label as the workbench does: init, selectionChanged, run. */
	void runFromMenu(String label, Object item) throws Exception {
		// The Action is a bare anonymous subclass because Action is abstract; the delegate only
		// needs something to pass back to selectionChanged and run.
		IWorkbenchWindowActionDelegate delegate = (IWorkbenchWindowActionDelegate) delegate("org.eclipse.ui.actionSets", null, label);
		IAction action = new Action(label) {
		};
		delegate.init(window);
		delegate.selectionChanged(action, select(item));
		delegate.run(action);
	}

	/** Runs the object contribution's action of that label as the workbench does: setActivePart, selectionChanged, run. */
	void runOnObject(String objectClass, String label, Object item) throws Exception {
		IObjectActionDelegate delegate = (IObjectActionDelegate) delegate("org.eclipse.ui.popupMenus", objectClass, label);
		IAction action = new Action(label) {
		};
		ISelection selection = select(item);
		// select has just shown the Remote Systems view, so it is the active part passed here.
		delegate.setActivePart(action, window.getActivePage().getActivePart());
		delegate.selectionChanged(action, selection);
		delegate.run(action);
	}

	/**
	 * Looks through every contribution to the extension point, filtered by objectClass when one is
	 * given, and creates the first action whose label matches from its class attribute. Each call
	 * creates a new delegate, so no state carries over between runs. fail throws; its return only
	 * satisfies the compiler.
	 */
	static Object delegate(String point, String objectClass, String label) throws Exception {
		for (IConfigurationElement contribution : Platform.getExtensionRegistry().getConfigurationElementsFor(point))
			if (objectClass == null || objectClass.equals(contribution.getAttribute("objectClass")))
				for (IConfigurationElement action : contribution.getChildren("action"))
					if (label.equals(action.getAttribute("label")))
						return action.createExecutableExtension("class");
		return fail("no action " + label);
	}

	/** Selects the item in the Remote Systems view and gives back the view's selection. */
	ISelection select(Object item) throws Exception {
		// showView opens or activates the view, so its tree exists before anything is selected.
		IViewPart view = window.getActivePage().showView("stubs.host.remoteSystems");
		ISelectionProvider provider = view.getSite().getSelectionProvider();
		provider.setSelection(item == null ? StructuredSelection.EMPTY : new StructuredSelection(item));
		ISelection selection = provider.getSelection();
		// an element that the test made is not in the view's tree: it is handed on as the view hands its own
		return selection.isEmpty() && item != null ? new StructuredSelection(item) : selection;
	}

	/** The Remote Systems item with that name: a connection, a library, object or member, or an IFS path. */
	static Object item(String name) {
		// Searches breadth first: the deque is popped at its head and children are added at its
		// tail, so a name found nearer the top wins over a deeper duplicate. Elements match by
		// name, IFS files by path, connections by their string form.
		Deque<Object> items = new ArrayDeque<>(RemoteSystems.getChildren(null));
		while (!items.isEmpty()) {
			Object item = items.pop();
			if (name.equals(item instanceof DataElement ? ((DataElement) item).getName()
					: item instanceof IRemoteFile ? ((IRemoteFile) item).getAbsolutePath() : item.toString()))
				return item;
			items.addAll(RemoteSystems.getChildren(item));
		}
		return fail("no item " + name);
	}

	PreferenceDialog openPreferences() {
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(window.getShell(),
				"com.evtenia.surveyor.wdsc.preferences", null, null);
		// Without this, open would not return until the dialog closed.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	static Text text(PreferenceDialog dialog) {
		// Takes the first Text in the order controls gives, a parent before its children.
		Composite page = (Composite) ((PreferencePage) dialog.getSelectedPage()).getControl();
		return (Text) controls(page).stream().filter(Text.class::isInstance).findFirst().orElseThrow();
	}

	/** Schedules the answer to a modal dialog that the next step opens: its texts go to seen, then the button is pressed. */
	static void answer(String title, String button, StringBuilder seen) {
		// Display.getCurrent is null off the UI thread, so answer must be called there.
		Display display = Display.getCurrent();
		display.timerExec(100, new Runnable() {
			public void run() {
				Shell shell = shell(title);
				if (shell == null) {
					// Polls again after 100 ms until a visible shell with that title shows.
					display.timerExec(100, this);
					return;
				}
				controls(shell).stream().filter(Label.class::isInstance).forEach(c -> seen.append(((Label) c).getText()));
				press(shell, button);
			}
		});
	}

	/**
	 * Schedules the answer to the native question box that the next step opens: it is given the keyboard focus
	 * (no window manager does), then Return presses its first button, No, or Tab and Return its second, Yes.
	 */
	static void answerQuestion(boolean yes) {
		Display display = Display.getCurrent();
		display.timerExec(300, new Runnable() {
			public void run() {
				// The native question box is not an SWT Shell, so shell cannot find it; GTK's own
				// list of toplevel windows is searched for a visible GtkMessageDialog instead.
				long toplevels = GTK.gtk_window_list_toplevels();
				for (long item = toplevels; item != 0; item = OS.g_list_next(item)) {
					long window = OS.g_list_data(item);
					if (GTK.gtk_widget_get_visible(window)
							&& "GtkMessageDialog".equals(Converter.cCharPtrToJavaString(OS.G_OBJECT_TYPE_NAME(window), false)))
						GDK.gdk_window_focus(GTK3.gtk_widget_get_window(window), 0);
				}
				// The list from gtk_window_list_toplevels belongs to the caller and is freed here.
				OS.g_list_free(toplevels);
				// The keys are posted only after a further 300 ms, so the focus has had time to
				// move to the dialog.
				display.timerExec(300, () -> {
					if (yes)
						key(display, SWT.TAB);
					key(display, SWT.CR);
				});
			}
		});
	}

	/**
	 * Posts a key down and then a key up through the system's event queue, so they reach whichever
	 * window has the focus, native or not; the same Event is reused with only its type changed.
	 */
	static void key(Display display, char character) {
		Event event = new Event();
		event.type = SWT.KeyDown;
		event.keyCode = character;
		event.character = character;
		display.post(event);
		event.type = SWT.KeyUp;
		display.post(event);
	}

	/**
	 * Gives null rather than failing when nothing matches: answer polls on it, and the tests call
	 * it only once the window must already be open.
	 */
	static Shell shell(String title) {
		for (Shell shell : Display.getCurrent().getShells())
			if (!shell.isDisposed() && shell.isVisible() && title.equals(shell.getText()))
				return shell;
		return null;
	}

	/**
	 * Depth first, each parent before its children, including the children of nested composites.
	 */
	static List<Control> controls(Composite parent) {
		List<Control> all = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			all.add(child);
			if (child instanceof Composite)
				all.addAll(controls((Composite) child));
		}
		return all;
	}

	/**
	 * Removing "&" lets a label such as "&OK" match "OK". notifyListeners calls the listeners
	 * directly without a real click, and a missing button throws NoSuchElementException.
	 */
	static void press(Composite parent, String label) {
		Button button = (Button) controls(parent).stream()
				.filter(c -> c instanceof Button && label.equals(((Button) c).getText().replace("&", ""))).findFirst().orElseThrow();
		button.notifyListeners(SWT.Selection, new Event());
	}

	// ---- what was sent and what the stand-in logged

	static String field(String key) throws IOException {
		// Reads the request again on every call: a missing file throws NoSuchFileException, and a
		// key that is not there gives null.
		Properties request = new Properties();
		try (InputStream in = Files.newInputStream(REQUEST)) {
			request.load(in);
		}
		return request.getProperty("wdscSvrPlugin." + key);
	}

	static String fields(String... keys) throws IOException {
		List<String> values = new ArrayList<>();
		for (String key : keys)
			values.add(field(key));
		return String.join(" ", values);
	}

	static List<String> log() throws IOException {
		// A missing log counts as empty, so setUp's mark is 0 until the first line is written.
		return Files.exists(LOG) ? Files.readAllLines(LOG) : List.of();
	}

	/** Waits for the stand-in to log a line with that text since the test began, and gives it back. */
	String awaitLog(String text) throws Exception {
		// Polls up to 100 times at 100 ms intervals, about ten seconds, and returns the first
		// matching line after the mark.
		for (int i = 0; i < 100; i++) {
			List<String> lines = log();
			for (String line : lines.subList(logged, lines.size()))
				if (line.contains(text))
					return line;
			Thread.sleep(100);
		}
		return fail("not logged: " + text + " in " + log());
	}
}
