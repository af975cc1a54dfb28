package wtf.casper.amethyst.core.database;

import com.google.gson.Gson;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.ReplaceOptions;

import dev.dejvokep.boostedyaml.block.implementation.Section;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;

/**
 * Objects of one type, kept as documents in a MongoDB collection.
 */
public class MongoDatabase<T> {

    private static final Gson GSON = new Gson();

    private final MongoCollection<Document> collection;
    private final Class<T> type;

    /**
     * @param settings The section naming the {@code uri}, {@code database} and {@code collection}.
     * @param type The type of the objects.
     */
    public MongoDatabase(Section settings, Class<T> type) {
        this.type = type;
        this.collection = MongoClients.create(settings.getString("uri"))
                .getDatabase(settings.getString("database"))
                .getCollection(settings.getString("collection"));
    }

    /**
     * Reads every document in the collection into one list, in the order the server returns them.
     */
    public List<T> getAllObjects() {
        List<T> objects = new ArrayList<>();
        for (Document document : collection.find()) {
            // Each document goes through JSON into the type, so fields match by name, and JSON
            // fields the type lacks are ignored.
            objects.add(GSON.fromJson(document.toJson(), type));
        }
        return objects;
    }

    /**
     * Replaces the document that matches the filters with the object, or inserts it when none does.
     */
    public void upsertObject(T object, List<DatabaseFilter> filters) {
        // A document must match every filter, because they are joined with and. With upsert on,
        // the object is inserted as a new document when none matches.
        collection.replaceOne(
                Filters.and(filters.stream().map(filter -> Filters.eq(filter.key(), filter.value())).toList()),
                Document.parse(GSON.toJson(object)),
                new ReplaceOptions().upsert(true));
    }
}
