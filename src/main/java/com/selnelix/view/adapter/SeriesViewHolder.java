package com.selnelix.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selnelix.downloads.presenter2.DownloadPresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * A row of a series' episode list: it publishes the item bound to it to the badge presenters that
 * watch the row, and keeps the download presenter of that item.
 */
public abstract class SeriesViewHolder extends RecyclerView.ViewHolder {

    private final SeriesSubject seriesSubject = new SeriesSubject();
    private DownloadPresenter presenter;

    public SeriesViewHolder(View itemView) {
        super(itemView);
    }

    public SeriesSubject getSeriesSubject() {
        return seriesSubject;
    }

    public DownloadPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(DownloadPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The items bound to the row; a new watcher first hears the item bound last.
     */
    public static class SeriesSubject extends Observable<Object> {

        private final BehaviorSubject<Object> items = BehaviorSubject.create();

        public void publish(Object item) {
            items.onNext(item);
        }

        @Override
        protected void subscribeActual(Observer<? super Object> observer) {
            items.subscribe(observer);
        }
    }
}
