// Stand-in for Realm's Android database (its library loads Android-only native code and needs a
// Gradle bytecode transformer, so it cannot run on a JVM): an in-memory store per configuration.
package io.realm;

import android.content.Context;

import java.io.Closeable;

public class Realm implements Closeable {

    private static RealmConfiguration defaultConfiguration;
    private final RealmConfiguration configuration;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    // The real library loads its native code here; the in-memory store needs nothing.
    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.setDefaultConfiguration() first.");
        }
        return new Realm(defaultConfiguration);
    }

    // Changes are made in place, so there is nothing to commit or roll back.
    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        configuration.objects.add(object);
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, configuration.objects);
    }

    @Override
    public void close() {
    }
}
