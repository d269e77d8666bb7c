/*
 * Keeps one paged product listing for the sub-category last set by setQueryId. Each new id makes
 * the repository build a fresh listing, and pagedList, networkState and refreshState switch to
 * that listing's streams, leaving the previous one's.
 */
package net.evnotec.letao.ui.material

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import net.evnotec.letao.repository.MaterialProductRepository
import net.evnotec.letao.vo.ShoppingGuide

class MaterialGuideViewModel : ViewModel() {
    private val repository: MaterialProductRepository = MaterialProductRepository()
    private val subCategoryId = MutableLiveData<Long>()
    var selectedIndex = 0
    val listing = Transformations.map(subCategoryId) {
        repository.productListing(it)
    }
    val pagedList = Transformations.switchMap(listing) { it.pagedList }!!
    val networkState = Transformations.switchMap(listing) { it.networkState }!!
    val refreshState = Transformations.switchMap(listing) { it.refreshState }!!
    val guideIdMap = hashMapOf<String, Int>()
    val guideNames = arrayListOf<String>()

    fun setQueryId(id: Long?) {
        // A null id, or the id already set, changes nothing, so calling setQueryId(7) twice builds
        // only one listing.
        if (id != null && subCategoryId.value != id) {
            subCategoryId.value = id
        }
    }

    /**
     * Appends without clearing. A repeated name overwrites its id in guideIdMap but is added to
     * guideNames a second time.
     */
    fun addChildGuides(guide: ShoppingGuide?) {
        guide?.children?.forEach {
            guideIdMap[it.name] = it.id
            guideNames.add(it.name)
        }
    }
}
