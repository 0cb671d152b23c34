package app.course.list.adapter;

/**
 * Called by a paged list when its last rows come into view, so that the next page is loaded.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
