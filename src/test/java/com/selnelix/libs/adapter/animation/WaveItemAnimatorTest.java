/*
 * Joins a MoreLikeThisAdapter and a WaveItemAnimator in both directions and gives the adapter a
 * single item. It lays out a RecyclerView by hand at 800 by 1200 pixels and checks the row before
 * and after the animator's stop(), then taps the row.
 */
package com.selnelix.libs.adapter.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.libs.adapter.AdapterItem;
import com.selnelix.libs.morelikethis.MoreLikeThisAdapter;
import com.selnelix.libs.morelikethis.MoreLikeThisItem;

import de.sky.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WaveItemAnimatorTest {

    /**
     * The next-best-action list joins its adapter and animator this way: rows stay hidden and
     * unbound until the animator starts a pass, then they are bound and shown, and a tap reaches
     * the list's listener.
     */
    @Test
    public void rowsAreBoundAndShownOnceTheAnimatorStartsAPass() {
        // The activity supplies the context that the list, the adapter and the animator inflate
        // and measure with.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);

        MoreLikeThisAdapter adapter = new MoreLikeThisAdapter(activity);
        WaveItemAnimator animator = new WaveItemAnimator(activity, layoutManager);
        // Both links are set: the animator notifies the adapter, and the adapter consults the
        // animator as its hook.
        animator.setNotifier(adapter);
        adapter.setAnimationHook(animator);
        MoreLikeThisItem item = new MoreLikeThisItem();
        item.setImageUrl("Drama");
        adapter.setItems(Collections.<AdapterItem>singletonList(item));
        // A one-element array lets the lambda record the tapped position; -1 means no tap has
        // arrived.
        int[] clicked = {-1};
        adapter.setOnItemClickListener((position, viewType) -> clicked[0] = position);

        list.setAdapter(adapter);
        // The list is never added to the activity's window, so it has no view holders until it is
        // measured and laid out by hand.
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        TextView title = holder.itemView.findViewById(R.id.title);
        // Before any pass the row exists but is hidden and its title is unbound.
        assertEquals(View.INVISIBLE, holder.itemView.getVisibility());
        assertTrue(TextUtils.isEmpty(title.getText()));

        // After stop(), a second layout is expected to bind and show the row.
        animator.stop();
        layOut(list);
        // Fetched again because a new layout may hand position 0 to a different holder.
        holder = list.findViewHolderForAdapterPosition(0);
        title = holder.itemView.findViewById(R.id.title);
        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
        assertEquals("Drama", title.getText().toString());

        // The tap on the row's view is expected to reach the list's listener with adapter position
        // 0.
        holder.itemView.performClick();
        assertEquals(0, clicked[0]);
    }

    private static void layOut(RecyclerView list) {
        // Exact specs fix the size, so the one row always falls inside the laid-out area.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
    }
}
