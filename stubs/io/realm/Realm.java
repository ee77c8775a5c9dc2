// Stand-in for Realm's database (io.realm:realm-android-library), whose native library does not load on the JVM: keeps objects in memory per
// configuration, a store for each database file of the app's files directory (as Realm's files are).
package io.realm;

import android.content.Context;

import java.io.File;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<String, List<Object>> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    static File directory;

    final List<Object> objects;
    private boolean closed;

    private Realm(List<Object> objects) {
        this.objects = objects;
    }

    public static void init(Context context) {
        // Another files directory is another app's data: its default database is its own.
        if (defaultConfiguration == null || !context.getFilesDir().equals(directory)) {
            directory = context.getFilesDir();
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(defaultConfiguration);
    }

    /**
     * Schema version and migration are ignored here; Realm runs the migration when the stored
     * version is older.
     */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        List<Object> objects = STORES.get(configuration.getPath());
        if (objects == null) {
            objects = new ArrayList<>();
            STORES.put(configuration.getPath(), objects);
        }
        return new Realm(objects);
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Returns the same object, not a managed copy as Realm does, and needs no write transaction,
     * unlike Realm.
     */
    public <E> E copyToRealm(E object) {
        synchronized (objects) {
            manage(object);
        }
        return object;
    }

    public void insertOrUpdate(Collection<?> list) {
        synchronized (objects) {
            for (Object object : list) {
                manage(object);
            }
        }
    }

    private void manage(Object object) {
        if (!objects.contains(object)) {
            objects.add(object);
        }
        if (object instanceof RealmObject) {
            ((RealmObject) object).realm = this;
        }
    }

    void remove(Object object) {
        synchronized (objects) {
            objects.remove(object);
        }
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (objects) {
            transaction.execute(this);
        }
    }

    /**
     * Runs on the calling thread before returning; Realm runs it on a background thread.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        try {
            executeTransaction(transaction);
        } catch (RuntimeException e) {
            onError.onError(e);
            return;
        }
        onSuccess.onSuccess();
    }

    public void refresh() {
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    public interface Transaction {

        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
