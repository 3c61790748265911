package app.ui;

/**
 * Receives two int values when a selection happens.
 */
public interface SelectionListener {
  void onSelected(int n, int m);
}
