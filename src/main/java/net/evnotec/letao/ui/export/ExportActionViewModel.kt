/*
 * Loads wallet exchange data from the bundled exchange_data.json on an AppExecutors task, off the
 * main thread, so results are published with postValue. A successful parse posts the entry at
 * index 1 to product. A failure while parsing or indexing posts a fixed error text to message.
 */
package net.evnotec.letao.ui.export

import android.content.res.AssetManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.AppExecutors
import net.evnotec.letao.repository.ExchangeRepository
import net.evnotec.letao.util.JsonParser
import net.evnotec.letao.vo.ExchangeProduct

class ExportActionViewModel : ViewModel() {
    private val repository = ExchangeRepository()
    val message = MutableLiveData<String>()
    val product = MutableLiveData<ExchangeProduct>()

    /**
     * 兑换数据加载
     */
    fun loadExchangeData(assetManager: AssetManager) {
        AppExecutors.execute(object : AppExecutors.Task {
            override fun run() {
                // Opening and reading the asset happen before the try, so only parsing and
                // indexing failures reach message.
                val jsonData = String(assetManager.open("exchange_data.json").readBytes())
                try {
                    val list = JsonParser.parseList(jsonData, ExchangeProduct::class.java)
                    // The list needs at least two entries; a shorter list throws here and is
                    // reported through message.
                    product.postValue(list[1])
                } catch (e: Exception) {
                    message.postValue("加载错误")
                }
            }
        })
    }
}
