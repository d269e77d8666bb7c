// Stand-in for paging-runtime-ktx 2.x (not served by any registry): the toLiveData extension,
// which builds a LiveData<PagedList> through paging-runtime's LivePagedListBuilder.
package androidx.paging

fun <Key, Value> DataSource.Factory<Key, Value>.toLiveData(
    pageSize: Int, initialLoadKey: Key? = null,
    boundaryCallback: PagedList.BoundaryCallback<Value>? = null,
    fetchExecutor: java.util.concurrent.Executor? = null
): androidx.lifecycle.LiveData<PagedList<Value>> {
    val b = LivePagedListBuilder(this, pageSize).setInitialLoadKey(initialLoadKey).setBoundaryCallback(boundaryCallback)
    if (fetchExecutor != null) b.setFetchExecutor(fetchExecutor)
    return b.build()
}
