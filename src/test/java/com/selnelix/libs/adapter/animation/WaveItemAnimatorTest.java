package com.selnelix.libs.adapter.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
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
     * unbound until the animator starts a pass, then they are bound and shown.
     */
    @Test
    public void rowsAreBoundAndShownOnceTheAnimatorStartsAPass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        activity.setContentView(list, new FrameLayout.LayoutParams(800, 1200));

        MoreLikeThisAdapter adapter = new MoreLikeThisAdapter(activity);
        WaveItemAnimator animator = new WaveItemAnimator(activity, layoutManager);
        animator.setNotifier(adapter);
        adapter.setAnimationHook(animator);
        MoreLikeThisItem item = new MoreLikeThisItem();
        item.setImageUrl("Drama");
        adapter.setItems(Collections.<AdapterItem>singletonList(item));

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        TextView title = holder.itemView.findViewById(R.id.title);

        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.INVISIBLE, holder.itemView.getVisibility());
        assertTrue(TextUtils.isEmpty(title.getText()));

        animator.reset();
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
        assertEquals("Drama", title.getText().toString());
    }
}
