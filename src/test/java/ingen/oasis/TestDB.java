/*
 * Prepares each test and drives the Swing windows it opens. context points the program at an
 * in-memory H2 database in Oracle mode and logs in as TESTER. It then deletes every row of every
 * PUBLIC table and closes all windows, so each test starts empty. exec writes rows through the
 * same login's connection. The other helpers find windows by title and components by type and
 * predicate, click on the event thread, and run actions on modal dialogs from side threads,
 * because a modal dialog blocks the thread that opened it.
 */
package ingen.oasis;

import istad.chs.UserContext;
import istad.chs.UserLogin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Test helper: the program's own database on an in-memory H2, emptied for each test, and
 * look-ups of the windows and controls the program shows.
 */
public class TestDB
{
	public static UserContext context() throws Exception
	{
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, so the
		// schema survives between tests and only its rows are cleared.
		System.setProperty("oasis.db.url", "jdbc:h2:mem:oasis;MODE=Oracle;DB_CLOSE_DELAY=-1");
		System.setProperty("oasis.user", "TESTER");
		// Cleared so a value set earlier in the JVM does not carry into this test.
		System.clearProperty("oasis.access.denied");
		UserContext context = UserLogin.getContext();
		Connection conn = context.getAnyConnection();
		List<String> tables = new ArrayList<>();
		// All table names are collected before any DELETE, because executing on the same Statement
		// closes its open ResultSet.
		try (Statement stmt = conn.createStatement();
			ResultSet res = stmt.executeQuery("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC'"))
		{
			while (res.next()) tables.add(res.getString(1));
			for (String strTable : tables) stmt.execute("DELETE FROM " + strTable);
		}
		// The commit makes the deletions take effect even when the connection does not
		// auto-commit; exec commits for the same reason.
		conn.commit();
		closeWindows();
		return context;
	}

	public static void exec(String strSQL, Object... params) throws Exception
	{
		Connection conn = UserLogin.getContext().getAnyConnection();
		try (PreparedStatement ps = conn.prepareStatement(strSQL))
		{
			for (int n = 0; n < params.length; n++)
			{
				Object o = params[n];
				// Parameters are bound 1-based, and a java.util.Date is passed as a Timestamp so
				// that its time of day is kept.
				ps.setObject(n + 1, o instanceof Date ? new Timestamp(((Date)o).getTime()) : o);
			}
			ps.executeUpdate();
		}
		conn.commit();
	}

	public static Date daysAgo(double dDays)
	{
		// 86,400,000 ms is one day, so daysAgo(1.5) is 129,600,000 ms before now; fractions of a
		// day are allowed.
		return new Date(System.currentTimeMillis() - (long)(dDays * 86400000L));
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Polls every 20 ms for up to 10 seconds, then fails with an AssertionError.
		long lEnd = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > lEnd) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/**
	 * The visible window titled with the text, else the first whose title starts with it, or null.
	 */
	public static Window window(String strTitle)
	{
		Window wFirst = null;
		for (Window w : Window.getWindows())
		{
			// Only Frame and Dialog carry titles; other windows get null and are never matched.
			String str = w instanceof Frame ? ((Frame)w).getTitle() : w instanceof java.awt.Dialog ? ((java.awt.Dialog)w).getTitle() : null;
			if (w.isVisible() && str != null && str.equals(strTitle)) return w;
			// Only the first visible prefix match is kept, and an exact match found later in the
			// list still wins over it.
			if (w.isVisible() && str != null && str.startsWith(strTitle) && wFirst == null) wFirst = w;
		}
		return wFirst;
	}

	/**
	 * Answers the next file chooser shown in a window of that title with the file.
	 */
	public static void chooseFile(String strTitle, java.io.File file)
	{
		new Thread(() -> {
			try
			{
				// Runs on its own thread because the chooser's dialog blocks the thread that
				// showed it. It waits until both the window and a JFileChooser inside it exist,
				// and an interrupt ends the wait quietly.
				waitFor(() -> window(strTitle) != null && find((Container)window(strTitle), javax.swing.JFileChooser.class, c -> true) != null);
				javax.swing.JFileChooser fc = find((Container)window(strTitle), javax.swing.JFileChooser.class, c -> true);
				// The selection and approval run on the event thread, as Swing components require.
				javax.swing.SwingUtilities.invokeLater(() -> {
					fc.setSelectedFile(file);
					fc.approveSelection();
				});
			}
			catch (InterruptedException e)
			{
			}
		}).start();
	}

	public interface WindowAction
	{
		void run(Window w) throws Exception;
	}

	/**
	 * Runs the action on the next window of that title from another thread, as a user would on a
	 * modal dialog; a failed action closes the window. Gives the failure, checked by assertDriven.
	 */
	public static Throwable[] drive(String strTitle, WindowAction action)
	{
		// A one-element array lets the lambda record the failure. drive returns before the window
		// even exists, so read the array with assertDriven only after the call that showed and
		// closed the window.
		Throwable[] failure = { null };
		new Thread(() -> {
			try
			{
				waitFor(() -> window(strTitle) != null);
				action.run(window(strTitle));
			}
			catch (Throwable t)
			{
				failure[0] = t;
				Window w = window(strTitle);
				// Disposing the window releases the test thread if a modal call there is still
				// waiting on it.
				if (w != null) javax.swing.SwingUtilities.invokeLater(w::dispose);
			}
		}).start();
		return failure;
	}

	public static void assertDriven(Throwable[] failure)
	{
		if (failure[0] != null) throw new AssertionError(failure[0]);
	}

	/**
	 * Clicks the button with the caption that the window shows.
	 */
	public static void click(Window w, String strCaption) throws Exception
	{
		// Only a button that is showing can match, so hidden buttons with the same caption are
		// skipped.
		javax.swing.AbstractButton cmd = find(w, javax.swing.AbstractButton.class, b -> strCaption.equals(b.getText()) && b.isShowing());
		// invokeAndWait does not return until the click has been handled. A click that opens a
		// modal dialog therefore blocks here until the dialog closes, which is why drive or
		// chooseFile must be started first.
		javax.swing.SwingUtilities.invokeAndWait(cmd::doClick);
	}

	/**
	 * Selects the table's row and double-clicks it.
	 */
	public static void doubleClick(javax.swing.JTable tbl, int nRow) throws Exception
	{
		javax.swing.SwingUtilities.invokeAndWait(() -> {
			tbl.setRowSelectionInterval(nRow, nRow);
			// Listeners are called directly with a synthetic event of click count 2 at point
			// (1,1), so a listener must use the selection, not the point, to find the row.
			for (java.awt.event.MouseListener ml : tbl.getMouseListeners())
				ml.mouseClicked(new java.awt.event.MouseEvent(tbl, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
		});
	}

	public static void closeWindows()
	{
		// Disposes every window the JVM knows, visible or not.
		for (Window w : Window.getWindows()) w.dispose();
	}

	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test)
	{
		// Searches depth first and returns the first match in component order; the container
		// passed in is never tested itself.
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child) && test.test((T)child)) return (T)child;
			if (child instanceof Container)
			{
				T t = find((Container)child, type, test);
				if (t != null) return t;
			}
		}
		return null;
	}
}
