/*
 * Rebuilds a ColumnHeader's left icons, texts and right icons, in that order, on the UI thread.
 */
package de.talnolor.framework;

class RefreshTask implements Runnable {
	final ColumnHeader header;

	RefreshTask(ColumnHeader pHeader) {
		header = pHeader;
	}

	@Override
	public void run() {
		header.populateLeftIcons();
		header.populateTexts();
		header.populateRightIcons();
	}
}
