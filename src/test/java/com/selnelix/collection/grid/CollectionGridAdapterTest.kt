/*
 * Checks that submitItems stores the new list before it announces the change: an observer reading
 * itemCount inside onItemRangeInserted must already see 2, and exactly one insertion is announced.
 */
package com.selnelix.collection.grid

import androidx.recyclerview.widget.RecyclerView
import com.selnelix.corecomponents.view.collections.CollectionAssetUiModel
import com.selnelix.corecomponents.view.factory.ViewPresenterFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CollectionGridAdapterTest {

    @Test
    fun aListOfAnotherSizeIsHeldWhenItsChangesAreAnnounced() {
        // A dynamic proxy implements the factory and answers every call with null; the test binds
        // no views and only watches data changes.
        val factory = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ViewPresenterFactory::class.java)) { _, _, _ -> null } as ViewPresenterFactory
        val adapter = CollectionGridAdapter(presenterFactory = factory)
        val countsAnnounced = mutableListOf<Int>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                countsAnnounced.add(adapter.itemCount)
            }
        })

        adapter.submitItems(listOf(TitleItem("Films"), GridItem(CollectionAssetUiModel(id = "alien"))))

        // An adapter that notified before swapping its list would record 0 here.
        assertEquals(listOf(2), countsAnnounced)
    }
}
