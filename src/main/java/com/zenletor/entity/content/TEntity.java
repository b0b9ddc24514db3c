/*
 * Points at one entity id together with its order within a TContentList.
 */
package com.zenletor.entity.content;

public class TEntity {

    public long entityId;

    public int order;


}
