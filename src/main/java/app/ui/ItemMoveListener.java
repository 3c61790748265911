package app.ui;

/**
 * Told that a list item was dragged from one position to another.
 */
public interface ItemMoveListener {
  void onItemMoved(int fromPosition, int toPosition);
}
