package com.zenletor.db;

import io.realm.RealmObject;

/**
 * Entity that combines tvEpisodeID or movieID in one table.
 * Supposed use: entities in list
 */
public class Entity extends RealmObject {
    /**
     * Holds the id of the owning ContentList, kept by value rather than as a link.
     */
    private long listId;
    /**
     * Id of a film or episode; which one depends on the owning list's type.
     */
    private long entityId;
    /**
     * Sort position inside the list.
     */
    private int order;

    public Entity() {
    }

    public int getOrder() {
        return order;
    }

    public long getEntityId() {
        return entityId;
    }

    public long getListId() {
        return listId;
    }

    public void setEntityId(final long entityId) {
        this.entityId = entityId;
    }

    public void setListId(final long listId) {
        this.listId = listId;
    }

    public void setOrder(final int order) {
        this.order = order;
    }
}
