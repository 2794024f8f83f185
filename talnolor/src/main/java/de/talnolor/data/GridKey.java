package de.talnolor.data;

/**
 * One entry for a cell of a {@link SparseGrid}: its column, row and text.
 */
public class GridKey {

	private int column;
	private int row;
	private String text;

	public GridKey setColumn(Integer column) {
		this.column = column != null ? column : 0;
		return this;
	}

	public GridKey setRow(Integer row) {
		this.row = row != null ? row : 0;
		return this;
	}

	public GridKey setText(String text) {
		this.text = text;
		return this;
	}

	public int getX() {
		return column;
	}

	public int getY() {
		return row;
	}

	public String getValue() {
		return text;
	}

	/** The cell a slot gets for its first entry. */
	public GridCell getDefaultCell() {
		return new GridCell();
	}
}
