// Stand-in for Realm's configuration: it owns the in-memory store of the Realm stand-in.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmConfiguration {

    final List<RealmObject> objects = new ArrayList<>();

    public static class Builder {

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
