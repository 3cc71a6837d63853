/*
 * Single-method callback contract; implementers supply onLoadMore.
 */
package dorlalin.ahmed.listener;

public interface PlaceListScrollListener {
    void onLoadMore();
}
