/*
 * Collects text entries for one grid cell and carries its display settings, plus an optional
 * action that opens another app. Entries go in through add and come out of getText joined as one
 * text. setAppAction sets the provider, the app and the click action together.
 */
package de.talnolor.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of a {@link SparseGrid}. Its text is the entries added to it, one per line.
 */
public class GridCell {

	/**
	 * Holds only non-empty entries, in the order they were added.
	 */
	private final List<String> values = new ArrayList<String>();
	private int drawableResource;
	private int layoutResource;
	/**
	 * Weight and column span both start at 1, so an untouched cell takes one column with weight 1.
	 */
	private float weight = 1f;
	private int columnSpan = 1;
	private ClickAction clickAction;
	private String provider;
	private App app;

	/** Adds an entry; answers false for an empty one. */
	public boolean add(String value) {
		// Null and empty entries are refused, so getText never gets a blank line from them.
		if (value == null || value.length() == 0) {
			return false;
		}
		// ArrayList.add answers true, so every accepted entry answers true, duplicates included.
		return values.add(value);
	}

	public String getText() {
		StringBuilder text = new StringBuilder();
		for (String value : values) {
			// A line break goes before every entry but the first. Example: entries "A" and "B"
			// give "A\nB", and no entries give "".
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(value);
		}
		return text.toString();
	}

	public int getDrawableResource() {
		return drawableResource;
	}

	public void setDrawableResource(int drawableResource) {
		this.drawableResource = drawableResource;
	}

	public int getLayoutResource() {
		return layoutResource;
	}

	public void setLayoutResource(int layoutResource) {
		this.layoutResource = layoutResource;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public int getColumnSpan() {
		return columnSpan;
	}

	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

	public ClickAction getClickAction() {
		return clickAction;
	}

	public String getProvider() {
		return provider;
	}

	public App getApp() {
		return app;
	}

	/** Makes the cell open another app of the given provider. */
	public void setAppAction(String provider, String packageName) {
		// All three fields are set together, and the click target is the package name itself.
		this.provider = provider;
		this.app = new App(packageName);
		this.clickAction = new ClickAction(packageName);
	}

	public static class ClickAction {

		private final String target;

		public ClickAction(String target) {
			this.target = target;
		}

		public String getTarget() {
			return target;
		}
	}

	public static class App {

		private final String packageName;

		public App(String packageName) {
			this.packageName = packageName;
		}

		public String getPackageName() {
			return packageName;
		}
	}
}
