// Stand-in for androidx.databinding.DataBinderMapper of the data-binding runtime (not served).
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Maps a layout (by id, or by the "layout/..._0" tag on its root) to the binding class made for it.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /**
     * The mappers of the libraries whose layouts this one does not cover.
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
