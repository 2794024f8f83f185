package de.talnolor.data;

import android.util.SparseArray;

public class SparseGrid {

	private String name;
	private String code;
	private int width;
	private int height;
	private SparseArray<SparseArray<GridCell>> cells;

	public SparseGrid(String name, String code, int width, int height) {
		this.name = name;
		this.code = code;
		this.width = width;
		this.height = height;
		// Every column from 0 to width-1 gets its row array here, so cells.get(x) is never null
		// within the bounds.
		cells = new SparseArray<SparseArray<GridCell>>(width);
		for (int i = 0; i < width; i++) {
			cells.put(i, new SparseArray<GridCell>(height));
		}
	}

	/**
	 * Add a key to the grid.
	 *
	 * @param key the key
	 * @return whether the key was correctly added or not
	 */
	public boolean addEntry(GridKey key) {
		int x = key.getX();
		int y = key.getY();
		if (x >= width || y >= height || x < 0 || y < 0) {
			return false;
		}
		// An empty slot yields the key's default cell. The put stores it, so later keys for the
		// same slot add to that cell.
		GridCell cell = cells.get(x).get(y,
				key.getDefaultCell());
		boolean b = cell.add(key.getValue());
		cells.get(x).put(y, cell);
		return b;
	}

	/**
	 * @return the grid name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the grid width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @return the grid height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @param x a position on the x-axis
	 * @param y a position on the y-axis
	 * @return the Gridcell on [x,y]
	 */
	public GridCell getCell(int x, int y) {
		// There is no bounds check: an x outside the columns throws, and an empty slot returns
		// null.
		return cells.get(x)
				.get(y);
	}

}
