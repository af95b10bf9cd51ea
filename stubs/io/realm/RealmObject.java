// Stand-in for Realm's base class of stored models (Realm's native library can't run on a JVM).
package io.realm;

public abstract class RealmObject {
}
