/*
 * Orders list entities by their order value, ascending; items that are not Entity fail the cast.
 */
package com.zenletor.logic.presenters;

import com.zenletor.db.Entity;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class EntityOrderComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T first, T second) {
      Entity firstEntity = (Entity)first;
      Integer firstOrder = Integer.valueOf(firstEntity.getOrder());
      Entity secondEntity = (Entity)second;
      return ComparisonsKt.compareValues(firstOrder, Integer.valueOf(secondEntity.getOrder()));
   }
}
