// Stand-in for Realm (its native library is Android-only and can't run on a JVM): the members the
// app calls, over objects kept in memory per class and written as JSON to one file in the app's
// files folder on each commit; Realm.init loads that file.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Gson GSON = new Gson();
    private static final Realm INSTANCE = new Realm();

    private static File file;
    private static Map<Class<?>, List<RealmObject>> tables;

    public static void init(Context context) {
        file = new File(context.getFilesDir(), "default.realm");
        tables = new LinkedHashMap<>();
        if (!file.exists()) {
            return;
        }
        try (Reader reader = new FileReader(file)) {
            for (Map.Entry<String, JsonElement> table : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                Class<?> type = Class.forName(table.getKey());
                for (JsonElement object : table.getValue().getAsJsonArray()) {
                    table(type).add((RealmObject) GSON.fromJson(object, type));
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Can't read " + file, e);
        }
    }

    public static Realm getDefaultInstance() {
        // One shared instance for every thread, unlike Realm, which keeps instances per thread.
        return INSTANCE;
    }

    private static List<RealmObject> table(Class<?> type) {
        return tables.computeIfAbsent(type, key -> new ArrayList<>());
    }

    /**
     * Does nothing here, unlike Realm, which opens a write transaction and refuses copyToRealm and
     * delete outside one.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
        JsonObject json = new JsonObject();
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            JsonArray objects = new JsonArray();
            for (RealmObject object : table.getValue()) {
                objects.add(GSON.toJsonTree(object));
            }
            json.add(table.getKey().getName(), objects);
        }
        try (Writer writer = new FileWriter(file)) {
            GSON.toJson(json, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Can't write " + file, e);
        }
    }

    /**
     * Stores the object; as in Realm, a primary key that is already stored is refused.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        List<RealmObject> table = table(object.getClass());
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                Object key = valueOf(object, field.getName());
                for (RealmObject stored : table) {
                    if (key.equals(valueOf(stored, field.getName()))) {
                        throw new IllegalArgumentException("Primary key value already exists: " + key);
                    }
                }
            }
        }
        table.add(object);
        // Returns the given object itself, unlike Realm, which returns a separate managed copy.
        return object;
    }

    static Object valueOf(RealmObject object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>((List<E>) table(type));
    }

    public void delete(Class<? extends RealmObject> type) {
        table(type).clear();
    }
}
