package com.eldalin.richtexteditor;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * The registrar. No key scheme ships with this code, so no key registers this copy: the first
 * selection in an editor tells the user, once, in the shell's title, that the copy is
 * unregistered.
 */
final class L {

	/** The key given by the program. */
	private static String registrationKey;

	/** The shell that shows the notice. */
	private final Shell shell;

	/** Set once the notice is shown. */
	private boolean noticeShown = false;

	/**
	 * Constructor.
	 * @param shell The shell that shows the notice.
	 */
	L(final Shell shell) {
		this.shell = shell;
	}

	/**
	 * Keeps the registration key.
	 * @param key The key.
	 */
	static synchronized void B(final String key) {
		registrationKey = key;
	}

	/**
	 * Called on each tool or menu selection. The selection goes on after the notice.
	 * @param widget The selected item.
	 */
	void A(final Widget widget) {
		// The flag limits the notice to once per instance. A disposed shell leaves the flag unset.
		if (!this.noticeShown && !this.shell.isDisposed()) {
			this.noticeShown = true;
			// The notice is appended, so the shell's current title is kept.
			this.shell.setText(this.shell.getText() + M.A("Registrar.UnregisteredNotice"));
		}
	}
}
