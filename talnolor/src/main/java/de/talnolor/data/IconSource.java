package de.talnolor.data;

/**
 * Something that is shown as an icon: a product, an attribute or a remark.
 */
public interface IconSource {

	/** Name of the icon resource. */
	String getResourceName();

	/** Readable description, e.g. for accessibility. */
	String getDescription();
}
