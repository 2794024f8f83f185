package de.talnolor.data;

/**
 * Limits a train search to some products or a text in the journey's name.
 */
public class SearchFilter {

    private String products;
    private String text;

    public SearchFilter(String products, String text) {
        this.products = products;
        this.text = text;
    }

    public String getProducts() {
        return products;
    }

    public String getText() {
        return text;
    }
}
